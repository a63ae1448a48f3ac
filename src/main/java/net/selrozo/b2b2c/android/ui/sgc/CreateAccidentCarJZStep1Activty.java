/*
 * First step of creating an accident-car record. The user picks a brand and model on another
 * screen, may pick a year and a displacement, and must give either a VIN or a photo before moving
 * on. Brand data is read from the application singleton on each resume, and year and displacement
 * arrive through picker callbacks. A captured or chosen photo is scaled, rotated, saved to a file
 * and uploaded, and the returned URL is kept in `imgUrl`. `gotoStep2` checks these values and
 * hands vin, imgUrl, year and displacement to the second step as intent extras.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.NewPhotoDialog;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.FileUtil;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview.DatePicker;
import net.selrozo.b2b2c.android.ui.dialog.DisplacementChooseDialog;
import net.selrozo.b2b2c.android.ui.home.ChooseBrandActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step1
 */
public class CreateAccidentCarJZStep1Activty extends Activity implements DisplacementChooseDialog.onSubmitListener {
    private NewPhotoDialog dialog;
    /**
     * Shared by `uploadZoomPath`, which shows it, and the callbacks that dismiss it: either the
     * empty-bitmap branch or the end of the upload response.
     */
    private ProgressDialog loadDialog;
    private String brandStr = "";
    /**
     * Stays empty until an upload returns a `file_url`; `gotoStep2` accepts a non-empty value in
     * place of a VIN.
     */
    private String imgUrl = "";
    // 相机
    protected static final int REQUEST_CODE_CAMERA = 2;
    // 本地上传
    protected static final int REQUEST_CODE_LOCAL = 3;
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.tv_vin)
    EditText tv_vin;
    @Bind(R.id.nextStep)
    LinearLayout nextStep;
    /**
     * Starts as the current calendar year as a string in `initDatePicker`, is replaced by any
     * picker selection, and is sent as the "year" extra.
     */
    private String dateTime;
    /**
     * Set only by `onDisubmit`; if no displacement is chosen, an empty string is sent to step 2.
     */
    private String displancement = "";
    private DatePicker dataPicker;
    /**
     * Created on the first tap of `tvPailiang` and reused afterwards.
     */
    private DisplacementChooseDialog displacementChooseDialog;
    @Bind(R.id.textTips)
    TextView textTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_accident_car_jz_step1);
        //软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //加入界面管理
        AppManager.getAppManager().addActivity(this);
        // Binding must follow `setContentView`, because the bound views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);

        SpannableString richText = new SpannableString("手动选择>>>");
        // The red span covers the whole appended string, and it is appended after any text the
        // layout already gives `textTips`.
        richText.setSpan(new ForegroundColorSpan(Color.RED), 0, richText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textTips.append(richText);

        initDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a brand chosen in the brand picker appears when the user
        // returns here. An empty value leaves the current label untouched.
        brandStr = MyShopApplication.getInstance().getVoiceBrand();
        if (!ShopHelper.isStrEmpty(brandStr)) {
            ((TextView) findViewById(R.id.tv_vehicle_model)).setText(brandStr);
        }
    }

    @Override
    public void onDisubmit(String type) {
        // Callback from `DisplacementChooseDialog`; it both stores the value for step 2 and shows
        // it in `tvPailiang`.
        displancement = type;
        ((TextView) findViewById(R.id.tvPailiang)).setText(type);
    }

    private void gotoStep2() {
        // All three brand values must be non-empty. After that, at least one of the trimmed VIN or
        // `imgUrl` is required. For example, a blank VIN with an uploaded photo still starts step
        // 2.
        if (ShopHelper.isEmpty(MyShopApplication.getInstance().getVoiceBrandOneID()) || ShopHelper.isEmpty(MyShopApplication.getInstance().getVoiceBrandTwoID()) || ShopHelper.isEmpty(MyShopApplication.getInstance().getVoiceBrand())) {
            ShopHelper.showMessage(this, "请选择品牌和车型！");
        } else {
            if (!ShopHelper.isEmpty(tv_vin.getText().toString().trim()) || !ShopHelper.isEmpty(imgUrl)) {
                Intent intent = new Intent(CreateAccidentCarJZStep1Activty.this, CreateAccidentCarJZStep2Activity.class);
                intent.putExtra("vin", tv_vin.getText().toString().trim());
                intent.putExtra("imgUrl", imgUrl);
                intent.putExtra("year", dateTime);
                intent.putExtra("displancement", displancement);
                startActivity(intent);
            } else {
                ShopHelper.showMessage(this, "VIN码(车架号)或图片必须填写一个");
            }
        }
    }

    @OnClick({R.id.btnBack, R.id.tv_vehicle_model, R.id.nextStep, R.id.tvChooseCate, R.id.tvYear, R.id.tvPailiang})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_vehicle_model:
                // The static marker is set before the brand picker starts; the chosen brand comes
                // back through the application object and is read in `onResume`.
                ChooseBrandActivity.thisActivity = "voice";
                startActivity(new Intent(CreateAccidentCarJZStep1Activty.this, ChooseBrandActivity.class));
                break;
            case R.id.nextStep:
                //下一步
                gotoStep2();
                break;
            case R.id.tvChooseCate:
                dialog = new NewPhotoDialog(CreateAccidentCarJZStep1Activty.this);
                dialog.show();
                break;
            case R.id.tvYear:
                // The current `dateTime` is passed so the picker opens at the year last chosen, or
                // at this year.
                dataPicker.selectDateDialog(v, dateTime);
                break;
            case R.id.tvPailiang:
                if (displacementChooseDialog == null) {
                    displacementChooseDialog = new DisplacementChooseDialog(this);
                }
                displacementChooseDialog.showPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the image asynchronously. A non-null bitmap is scaled by `width` (800 from both
     * callers) and saved as `morePic.jpg`, so each upload overwrites the same file. That file is
     * decoded again and passed to `ShopHelper.getPic` together with the original path, and the
     * path it returns is uploaded.
     */
    private void uploadZoomPath(final String path, final double width) {
        loadDialog = new ProgressDialog(CreateAccidentCarJZStep1Activty.this);
        loadDialog.setMessage("文件上传中，请稍后...");
        loadDialog.show();
        LoadImageUtil.loadBitmapByPath(path, new LoadImageUtil.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitmap, String imagePath) {
                if (imageBitmap != null) {
                    Bitmap bitmap1 = ShopHelper.zoomImage(imageBitmap, width);
                    String newPath = FileUtil.saveBitMapToFile(CreateAccidentCarJZStep1Activty.this, "morePic.jpg", bitmap1, true);
                    // The scaled bitmap is no longer needed once written to disk, so its memory is
                    // released before the file is decoded again.
                    bitmap1.recycle();
                    //图片翻转
                    Bitmap zoomBitMap = BitmapFactory.decodeFile(newPath);
                    String RotatePath = ShopHelper.getPic(CreateAccidentCarJZStep1Activty.this, zoomBitMap, newPath, path);

                    uploadImage(RotatePath);
                } else {
                    loadDialog.dismiss();
                    ShopHelper.showMessage(CreateAccidentCarJZStep1Activty.this, "图片内容为空，请重新选择");
                }
            }
        });
    }

    private void uploadImage(String path) {
        HashMap<String, String> dataMap = new HashMap<>();
        // The request carries the login key as form field "key" and the image as multipart part
        // "file".
        dataMap.put("key", MyShopApplication.getInstance().getLoginKey());
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("file", new File(path));
        String uploadUrl = "https://www.shop.example/mobile/index.php?act=sns_album&op=file_upload_shop";
        RemoteDataHandler.asyncMultipartPostString(uploadUrl, dataMap, fileMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (!ShopHelper.isStrEmpty(json)) {
                    // Only a non-empty body with code 200 updates `imgUrl`. `optString` yields an
                    // empty string when `file_url` is missing, so `gotoStep2` would still refuse
                    // to continue without a VIN.
                    if (data.getCode() == 200) {
                        try {
                            JSONObject jsb = new JSONObject(json);
                            String file_url = jsb.optString("file_url");
                            imgUrl = file_url;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //接口常规的code
                        ShopHelper.showApiError(CreateAccidentCarJZStep1Activty.this, json);
                    }
                }
                // Dismissed for every response, including an empty body, which shows no message.
                loadDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only `RESULT_OK` results are handled. A camera result uses the path kept in the
        // application object, and a gallery result turns the returned `Uri` into a file path; a
        // null intent or `Uri` is ignored.
        if (resultCode == Activity.RESULT_OK) {
            //  拍照
            if (requestCode == REQUEST_CODE_CAMERA) {
                String imgpath = MyShopApplication.getInstance().getImgPath();
                uploadZoomPath(imgpath, 800);
                //   相册
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String path = FileUtil.getPath(CreateAccidentCarJZStep1Activty.this, selectedImage);
                        uploadZoomPath(path, 800);
                    }
                }
            }
        }
    }


    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        dateTime = year + "";
        dataPicker = new DatePicker(this);
        // A cancel leaves `dateTime` and the year label unchanged; a selection updates both.
        dataPicker.setOnDateSelectedListener(new DatePicker.DateSelectedListener() {

            @Override
            public void OnDateCancelListener() {
            }

            @Override
            public void OnDateSelectedListener(String date) {
                dateTime = date;
                ((TextView) findViewById(R.id.tvYear)).setText(date);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound fields, and the activity is then removed from the app's
        // activity manager, to which it was added in `onCreate`.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
