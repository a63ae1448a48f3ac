/*
 * Collects the first step of a voice order: a vehicle brand and part category read back from the
 * application object, a part type from a popup, an optional year and VIN, and up to three photos.
 * Tapping a photo slot opens a photo dialog and records the slot in type. The captured or picked
 * image returns through onActivityResult, is scaled, saved, rotation-checked and uploaded, and the
 * returned file_url fills that slot. nextStep checks brand, part type and at least one photo,
 * then, if the chat login is up, starts step two with every value as an extra.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.KeyboardUtil;
import net.selrozo.b2b2c.android.custom.NewPhotoDialog;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.FileUtil;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview.DatePicker;
import net.selrozo.b2b2c.android.ui.dialog.VoiceChooseDialog;
import net.selrozo.b2b2c.android.ui.home.ChooseBrandActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 语音订单step1
* */
public class NewCreateVoiceOrderStep1Activity extends BaseActivity implements VoiceChooseDialog.onSubmitListener {
    @Bind(R.id.nextStep)
    LinearLayout nextStep;
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.tv_vehicle_model)
    TextView tv_vehicle_model;//车型选择
    @Bind(R.id.tv_product_category)
    TextView tv_product_category;//部件分类
    @Bind(R.id.account_bank)
    TextView tvType;//配件类型
    @Bind(R.id.tvYear)
    TextView choiceDay;//选择年份
    @Bind(R.id.tv_vin)
    EditText tv_vin;//vin输入框
    @Bind(R.id.ivImg1)
    ImageView ivImg1;//图片
    @Bind(R.id.ivImg2)
    ImageView ivImg2;//图片
    @Bind(R.id.ivImg3)
    ImageView ivImg3;//图片
    /**
     * Created on the first part-type tap and reused afterwards; its choice comes back through
     * onSubmit.
     */
    private VoiceChooseDialog voiceChooseDialog;
    /**
     * Both values are re-read from the application in onCreate and onResume, so a value set while
     * another screen was in front shows up when this one returns.
     */
    private String brandStr = ""; //品牌
    private String productClass = "";//产品类别
    private NewPhotoDialog dialog;//上传图片弹出框
    /**
     * Photo slot 1 to 3 that the next upload result is written to; it is read only when the upload
     * finishes, so it names the slot tapped last.
     */
    private int type;//选择图片类型
    /**
     * An empty string means the slot has no uploaded photo; gotoVoiceStep2 needs at least one of
     * the three to be non-empty.
     */
    private String imgUrl1 = "";
    private String imgUrl2 = "";
    private String imgUrl3 = "";
    private Bitmap newBitmap;
    private int flag = 0;
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;
    private KeyboardUtil keyboardUtil;
    private MyShopApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_page_create_vocie_order_1_new);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        // The system keyboard is kept hidden because VIN entry goes through the KeyboardUtil
        // keyboard instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        application = (MyShopApplication) getApplication();
        brandStr = application.getVoiceBrand();
        productClass = application.getVoiceCategory();

        keyboardUtil = new KeyboardUtil(NewCreateVoiceOrderStep1Activity.this, this, tv_vin);
        tv_vin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Setting TYPE_NULL while showKeyboard runs lets the touch place the cursor
                // without opening the system keyboard, and the old type is restored right after.
                // Returning false lets the EditText still handle the touch.
                int inType = tv_vin.getInputType(); // Or other current type
                tv_vin.setInputType(InputType.TYPE_NULL); // Place cursor and disable
                keyboardUtil.showKeyboard();
                tv_vin.setInputType(inType); // Restore
                // Scrolling only on ACTION_UP runs it once per tap rather than on every move
                // event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scroll();
                }
                return false;
            }
        });
        tv_vin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // After any edit the cursor jumps to the end, even when text was inserted in the
                // middle.
                tv_vin.setSelection(tv_vin.length());//保持光标在最后面
            }
        });

        initView();
        initDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start initView runs twice with the
        // same values.
        brandStr = application.getVoiceBrand();
        productClass = application.getVoiceCategory();
        initView();
    }

    private void initView() {
        //车型选择
        if (!ShopHelper.isStrEmpty(brandStr)) {
            tv_vehicle_model.setText(brandStr);
        }
        //部件分类
        if (!ShopHelper.isStrEmpty(productClass)) {
            tv_product_category.setText(productClass);
        }
    }

    private String dateTime;
    private DatePicker dataPicker;

    private void initDatePicker() {
        // dateTime starts as the current year as text and is replaced by whatever the picker
        // returns.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);      //获取年份
        dateTime = year + "";
        dataPicker = new DatePicker(this);
        dataPicker.setOnDateSelectedListener(new DatePicker.DateSelectedListener() {
            @Override
            public void OnDateSelectedListener(String dateTime) {
                NewCreateVoiceOrderStep1Activity.this.dateTime = dateTime;
                choiceDay.setText(NewCreateVoiceOrderStep1Activity.this.dateTime);
                // choiceDay is disabled while the picker is open and re-enabled on both select and
                // cancel, so repeated taps cannot stack pickers.
                choiceDay.setEnabled(true);
            }

            @Override
            public void OnDateCancelListener() {
                choiceDay.setEnabled(true);
            }
        });
    }

    @OnClick({R.id.btnBack, R.id.tv_vehicle_model, R.id.tv_product_category, R.id.ivImg1, R.id.ivImg2, R.id.ivImg3, R.id.nextStep, R.id.tvYear, R.id.account_bank})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Sends a broadcast with action "3" before the main screen is started.
                Intent mIntent = new Intent("3");
                sendBroadcast(mIntent);
                startActivity(new Intent(this, MainFragmentManager2.class));
                break;
            case R.id.tv_vehicle_model://选择车型
                // The static marker is set before the start so it already holds "voice" when the
                // brand screen is created.
                ChooseBrandActivity.thisActivity = "voice";
                startActivity(new Intent(this, ChooseBrandActivity.class));
                break;
            case R.id.tv_product_category://部件分类
                startActivity(new Intent(this, ChooseCategoryActivity.class));
                break;
            case R.id.ivImg1://选择照片1
                // Each tap builds a fresh dialog; setting type after show is enough because the
                // image arrives later through onActivityResult.
                dialog = new NewPhotoDialog(this);
                dialog.show();
                type = 1;
                break;
            case R.id.ivImg2://选择照片2
                dialog = new NewPhotoDialog(this);
                dialog.show();
                type = 2;
                break;
            case R.id.ivImg3://选择照片3
                dialog = new NewPhotoDialog(this);
                dialog.show();
                type = 3;
                break;
            case R.id.nextStep://下一步
                gotoVoiceStep2();
                break;
            case R.id.tvYear://选择年份
                choiceDay.setEnabled(false);
                dataPicker.selectDateDialog(choiceDay, "2017");
                break;
            case R.id.account_bank://配件类型
                // Built lazily on the first tap and kept for later taps.
                if (voiceChooseDialog == null) {
                    voiceChooseDialog = new VoiceChooseDialog(this);
                }
                voiceChooseDialog.showPopupWindow();
                break;
        }
    }

    private ProgressDialog loadDialog;

    /**
     * Posts the file as multipart part "file" with the login key as "key". On code 200 with a
     * body, file_url is stored as both the display url and the slot value. Any other code shows
     * the API error, and a bad JSON body only prints a stack trace. loadDialog must already be
     * showing, because it is dismissed once the callback runs.
     */
    public void uploadImage(String url) {
        HashMap<String, String> params = new HashMap<>(); //添加参数
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        HashMap<String, File> fileMap = new HashMap<String, File>();
        File file = new File(url);
        fileMap.put("file", file);
        RemoteDataHandler.asyncMultipartPostString("https://www.partsmall.example/mobile/index.php?act=sns_album&op=file_upload_shop",
                params, fileMap, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        if (!ShopHelper.isStrEmpty(json)) {
                            if (data.getCode() == 200) {
                                JSONObject jsonObject = null;
                                try {
                                    String file_url;
                                    String file_name;
                                    jsonObject = new JSONObject(json);
                                    // optString gives "" when the key is absent, so the slot then
                                    // stays empty and still counts as having no photo.
                                    file_url = jsonObject.optString("file_url");
                                    file_name = file_url;
                                    setImgPic(file_url, file_name);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ShopHelper.showApiError(NewCreateVoiceOrderStep1Activity.this, json);
                            }
                        }
                        loadDialog.dismiss();
                    }
                });
    }

    /**
     * Writes the slot chosen by type and loads the image into the matching ImageView; a type
     * outside 1 to 3 changes nothing. initView only re-applies the brand and category texts.
     */
    private void setImgPic(String imgUrl, String fileName) {
        if (type == 1) {
            imgUrl1 = fileName;
            initView();
            LoadImageUtil.loadRemoteImg(this, ivImg1, imgUrl);
        } else if (type == 2) {
            imgUrl2 = fileName;
            initView();
            LoadImageUtil.loadRemoteImg(this, ivImg2, imgUrl);
        } else if (type == 3) {
            imgUrl3 = fileName;
            initView();
            LoadImageUtil.loadRemoteImg(this, ivImg3, imgUrl);
        }
    }

    /*
   判断进入下一步
    */
    private void gotoVoiceStep2() {
        // The checks run in order and show only the first failing message; the part type counts as
        // unset while it still shows the "请选择" placeholder.
        if (ShopHelper.isStrEmpty(brandStr)) {
            ShopHelper.showMessage(this, "必须选择一个品牌");
        } else if (tvType.getText().toString().trim().equals("请选择")) {
            ShopHelper.showMessage(this, "必须选择配件类型");
        } else if ("".equals(imgUrl1) && "".equals(imgUrl2) && "".equals(imgUrl3)) {
            ShopHelper.showMessage(this, "请选择一张照片");
        } else if (ShopHelper.isLoginHX()) {
            Intent intent = new Intent(this, CreateVoiceOrderStep2Activity.class);//默认为客服
            // The static chat type is set before the start so the next screen opens as a support
            // chat.
            EaseChatMessageList.type = 0; //客服
            intent.putExtra("userId", "support_user");
            intent.putExtra("chatType", EMMessage.ChatType.Chat);
            String year_1 = choiceDay.getText().toString().trim();
            // The year placeholder is sent as an empty string, so step two never receives the
            // placeholder text.
            if (year_1.equals("请选择")) {
                intent.putExtra("year", "");
            } else {
                intent.putExtra("year", year_1);
            }
            intent.putExtra("vin", tv_vin.getText().toString().trim());
            intent.putExtra("pj_type", tvType.getText().toString().trim());
            intent.putExtra("img1", imgUrl1);
            intent.putExtra("img2", imgUrl2);
            intent.putExtra("img3", imgUrl3);
            startActivity(intent);
        } else {
            ShopHelper.LoginHX(this, MyShopApplication.getInstance().getBuyerHXPwd());
            ShopHelper.showMessage(this, "服务器连接失败，请稍后重试！");
        }
    }

    @Override
    public void onSubmit(String type) {
        tvType.setText(type);
    }

    /*
        上传图片
         */
    private void uploadZoomPath(final String path, final double width) {
        loadDialog = new ProgressDialog(this);
        loadDialog.setMessage("文件上传中，请稍后...");
        loadDialog.show();
        LoadImageUtil.loadBitmapByPath(path, new LoadImageUtil.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitmap, String imagePath) {
                if (imageBitmap != null) {
                    newBitmap = ShopHelper.zoomImage(imageBitmap, width);
                    String newPath = FileUtil.saveBitMapToFile(NewCreateVoiceOrderStep1Activity.this, "morePic.jpg", newBitmap, true);
                    newBitmap.recycle();
                    //判断图片是否旋转
                    String RotatePath = ShopHelper.getPic(NewCreateVoiceOrderStep1Activity.this,
                            BitmapFactory.decodeFile(newPath), newPath, path);
                    uploadImage(RotatePath); //上传图片
                } else {
                    loadDialog.dismiss();
                    ShopHelper.showMessage(NewCreateVoiceOrderStep1Activity.this, "图片内容为空，请重新选择");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {//调用照相机返回图片文件
                String imgpath = MyShopApplication.getInstance().getImgPath(); //取出图片地址
                uploadZoomPath(imgpath, 800);  //对图片做压缩
            } else if (requestCode == REQUEST_CODE_LOCAL && data != null) {
                Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
                if (selectedImage != null) {
                    String path = FileUtil.getPath(NewCreateVoiceOrderStep1Activity.this, selectedImage);
                    uploadZoomPath(path, 800);
                }
            }
        }
    }

    /**
     * onActivityResult tells camera results from gallery results only by these two values.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 拦截返回按钮事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil != null) {
                if (keyboardUtil.isShowing()) {
                    keyboardUtil.hideKeyboard();
                } else {
                    finish();
                }
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (newBitmap != null) {
            newBitmap.recycle();
        }
        AppManager.getAppManager().finishActivity(this);
    }

    //scrollview滑动
    protected void scroll() {
        int[] location = new int[2];
        int[] location1 = new int[2];
        tv_vin.getLocationOnScreen(location);
        tv_vin.getHeight();
        LogHelper.e("坐标：", location[0] + "," + location[1]);
        nextStep.getLocationOnScreen(location1);
        LogHelper.e("坐标1：", location1[0] + "," + location1[1]);
        if (location[1] + tv_vin.getHeight() > location1[1]) {
            scroll_view.scrollBy(0, location[1] - location1[1] + tv_vin.getHeight());
        }
    }

}
