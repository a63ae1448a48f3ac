/*
 * Shows and edits a merchant's authentication record: company name, legal representative, address,
 * a level from one to three, and five photos. On creation it fetches the saved record and fills
 * the text fields, level label and images. Tapping a photo area opens a photo dialog and records
 * in type which slot is being filled. A camera or gallery result is scaled, saved, uploaded, and
 * the returned file name goes into that slot's field. Finish checks every field and posts them
 * with the stored file names; mDialog is created by uploadZoomPath and dismissed by the upload
 * callback.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.UserAuth;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.Constants;
import net.selrozo.b2b2c.android.common.JsonFastUtil;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;
import net.selrozo.b2b2c.android.common.T;
import net.selrozo.b2b2c.android.custom.NewPhotoDialog;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑认证信息
 */
public class EditUserAuthenticationActivity extends Activity {
    /**
     * The five image strings hold the file names sent back on submit, either from an upload or
     * copied from the loaded record; an empty value means no picture, which both initView and
     * doFinish check. dengji holds the level as "1", "2" or "3".
     */
    private String YingyeImg = "", IDCardImg = "", IDBack = "", FaceImg = "", ZiZhiImg = "", dengji = "";
    /**
     * Slot chosen by the last photo tap: 1 license, 2 ID card front (shown in imgBack), 3 facade,
     * 4 ID card back (shown in imgIdentity), 5 certificate. setImgPic reads it only when an upload
     * finishes, so tapping another slot before then sends the result to the new slot.
     */
    private int type;
    @Bind(R.id.imgLicense)
    ImageView imgLicense;
    @Bind(R.id.imgZizhi)
    ImageView imgZizhi;
    @Bind(R.id.imgBack)
    ImageView imgBack;
    @Bind(R.id.imgIdentity)
    ImageView imgIdentity;
    @Bind(R.id.imgFace)
    ImageView imgFace;
    @Bind(R.id.etAddress)
    EditText etAddress;
    @Bind(R.id.etRepresentative)
    EditText etRepresentative;
    @Bind(R.id.etCompaName)
    EditText etCompaName;
    @Bind(R.id.btnFinish)
    Button btnFinish;
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.inLicense)
    LinearLayout inLicense;
    @Bind(R.id.inIdentity)
    LinearLayout inIdentity;
    @Bind(R.id.inBack)
    LinearLayout inBack;
    @Bind(R.id.inFacade)
    LinearLayout inFacade;
    @Bind(R.id.inZizhi)
    LinearLayout inZizhi;
    @Bind(R.id.etType)
    TextView etType;
    @Bind(R.id.LLType)
    LinearLayout LLType;
    @Bind(R.id.cai_identity)
    LinearLayout caiIdentity;
    @Bind(R.id.cai_back)
    LinearLayout cai_Back;
    @Bind(R.id.cai_license)
    LinearLayout caiLicense;
    @Bind(R.id.cai_facade)
    LinearLayout caiFacade;
    @Bind(R.id.cai_zizhi)
    LinearLayout cai_zizhi;
    private int size_x = 150;
    private int size_y = 150;
    private PopupWindow popupWindow;
    private View viewPopScreen;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    //新选拍照片
    private NewPhotoDialog dialog;
    /**
     * Only REQUEST_CODE_CAMERA and REQUEST_CODE_LOCAL are handled in onActivityResult; other
     * results reach no branch.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    private static final int REQUEST_CODE_CUT_PHOTO = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    private Uri uritempFile;
    private ProgressDialog mDialog;
    private MyShopApplication myShopApplication;
    private static final String IMAGE_SAVE_PATH = Constants.CACHE_DIR + "/demo.jpg";
    private static final int TARGET_HEAD_SIZE = 800;
    // 选择文件
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int SELELCT_FILE_TO_UPLOAD_ITEM = 108;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before anything touches the bound views. initView runs while
        // every image string is still empty, so all placeholders show until showView replaces
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_page_merchant_authentication);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        loadData();
        myShopApplication = (MyShopApplication) getApplication();
        initView();
    }

    @OnClick(R.id.btnBack)
    void back(){
        finish();
    }

    @OnClick(R.id.cai_license)
    void uploadLicense() {
        // Each tap builds a fresh dialog, and type is set right after show. The chosen picture
        // only arrives later through onActivityResult, so type is already set by then.
        dialog = new NewPhotoDialog(this);
        dialog.show();
        type = 1;
    }

    @OnClick(R.id.cai_identity)
    void uploadIdentity() {
        dialog = new NewPhotoDialog(this);
        dialog.show();
        type = 2;
    }

    @OnClick(R.id.cai_back)
    void uploadBack() {
        dialog = new NewPhotoDialog(this);
        dialog.show();
        type = 4;
    }

    @OnClick(R.id.cai_facade)
    void uploadFacade() {

        dialog = new NewPhotoDialog(this);
        dialog.show();
        type = 3;
    }

    @OnClick(R.id.cai_zizhi)
    void uploadZiZhi() {

        dialog = new NewPhotoDialog(this);
        dialog.show();
        type = 5;
    }

    @OnClick(R.id.LLType)
    void chooseType() {

        showPopWindow();
    }

    /**
     * The popup is inflated once and then reused, so the three listeners are attached only on the
     * first call. The empty BitmapDrawable background together with outside touch lets a tap
     * outside the window close it.
     */
    private void showPopWindow() {
        if (popupWindow == null) {
            viewPopScreen = LayoutInflater.from(EditUserAuthenticationActivity.this).inflate(R.layout.nc_choose_authen_type, null);
            popupWindow = new PopupWindow(viewPopScreen, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupWindow.update();
            TextView oneType = (TextView) viewPopScreen.findViewById(R.id.oneType);
            TextView twoType = (TextView) viewPopScreen.findViewById(R.id.twoType);
            TextView threeType = (TextView) viewPopScreen.findViewById(R.id.threeType);

            oneType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking an entry stores the level code used on submit and shows its label,
                    // e.g. the second entry gives dengji "2" and the label 二级.
                    dengji = "1";
                    etType.setText("一级");
                    popupWindow.dismiss();
                }
            });
            twoType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dengji = "2";
                    etType.setText("二级");
                    popupWindow.dismiss();
                }
            });
            threeType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dengji = "3";
                    etType.setText("三级");
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.showAtLocation(viewPopScreen, Gravity.CENTER, 0, 0);
    }


    /**
     * For each slot, an empty name shows the placeholder layout and hides the image, and a
     * non-empty name does the reverse. IDCardImg drives inBack/imgBack and IDBack drives
     * inIdentity/imgIdentity, the same pairing setImgPic uses for types 2 and 4.
     */
    private void initView() {
        if (ShopHelper.isStrEmpty(YingyeImg)) {
            inLicense.setVisibility(View.VISIBLE);
            imgLicense.setVisibility(View.GONE);
        } else {
            inLicense.setVisibility(View.GONE);
            imgLicense.setVisibility(View.VISIBLE);
        }
        if (ShopHelper.isStrEmpty(IDCardImg)) {
            inBack.setVisibility(View.VISIBLE);
            imgBack.setVisibility(View.GONE);

        } else {
            inBack.setVisibility(View.GONE);
            imgBack.setVisibility(View.VISIBLE);
        }
        if (ShopHelper.isStrEmpty(IDBack)) {
            inIdentity.setVisibility(View.VISIBLE);
            imgIdentity.setVisibility(View.GONE);
        } else {
            inIdentity.setVisibility(View.GONE);
            imgIdentity.setVisibility(View.VISIBLE);
        }
        if (ShopHelper.isStrEmpty(FaceImg)) {
            inFacade.setVisibility(View.VISIBLE);
            imgFace.setVisibility(View.GONE);
        } else {
            inFacade.setVisibility(View.GONE);
            imgFace.setVisibility(View.VISIBLE);
        }
        if (ShopHelper.isEmpty(ZiZhiImg)) {
            inZizhi.setVisibility(View.VISIBLE);
            imgZizhi.setVisibility(View.GONE);
        } else {
            inZizhi.setVisibility(View.GONE);
            imgZizhi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in a fixed order and only the first missing item is reported. For example, with a
     * company name entered but an empty address, the address message shows even if no photos
     * exist. Only when all nine values are present does it submit.
     */
    @OnClick(R.id.btnFinish)
    void doFinish(){
        String CompanyName = etCompaName.getText().toString();
        String UserName = etRepresentative.getText().toString();
        String address = etAddress.getText().toString();

        if (ShopHelper.isStrEmpty(CompanyName)) {
            ShopHelper.showMessage(this, "请填写公司名称");
        } else if (ShopHelper.isStrEmpty(UserName)) {
            ShopHelper.showMessage(this, "请输入法人代表");
        } else if (ShopHelper.isStrEmpty(address)) {
            ShopHelper.showMessage(this, "请填写经营地址");
        } else if (ShopHelper.isStrEmpty(YingyeImg)) {
            ShopHelper.showMessage(this, "请上传营业执照");
        } else if (ShopHelper.isStrEmpty(IDCardImg)) {
            ShopHelper.showMessage(this, "请上传法人身份证");
        } else if (ShopHelper.isStrEmpty(IDBack)) {
            ShopHelper.showMessage(this, "请上传法人身份证背面照");
        } else if (ShopHelper.isStrEmpty(FaceImg)) {
            ShopHelper.showMessage(this, "请上传门头照片");
        } else if (ShopHelper.isStrEmpty(ZiZhiImg)) {
            ShopHelper.showMessage(this, "请上传资质证书！");
        }  else if (ShopHelper.isEmpty(dengji)) {
            ShopHelper.showMessage(this, "请选择修理厂等级！");
        }else {
            btnCommitClick(CompanyName, UserName, address);
        }
    }


    /**
     * Posts the login key to fetch the current record. On a non-empty reply with code 200 it turns
     * datas into a UserAuth and hands it to showView; other codes show an error. A network failure
     * is only logged, so the page stays in its empty state.
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());

        OkHttpUtil.postAsyn(EditUserAuthenticationActivity.this, "https://www.shop.example/mobile/index.php?act=shop_rz&op=index", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogHelper.e("加载失败", e.getMessage());

            }

            @Override
            public void onResponse(String response) {
                if (!ShopHelper.isStrEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // datas is read before the code is checked, so a reply without it throws
                        // JSONException here. That skips the error message and only prints the
                        // trace.
                        String json = obj.getString("datas");
                        int code = JsonFormatUtil.toInteger(response, "code");
                        if (code == 200) {
                            UserAuth userAuth = JsonFormatUtil.toBean(json, new TypeToken<UserAuth>() {
                            }.getType());
                            LogHelper.e("userAuth", userAuth.toString());
                            showView(userAuth);
                        } else {
                            ShopHelper.showError(EditUserAuthenticationActivity.this, response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, params);

    }


    /**
     * Fills the fields and copies every image name and the level into the page's state, so
     * submitting without changes resends the same values. A level other than "1" to "3" leaves the
     * label as it was but is still stored in dengji. All five images are made visible and all
     * placeholders hidden, whether or not the record's image fields are filled.
     */
    private void showView(UserAuth userAuth) {
        etCompaName.setText(userAuth.company_name);
        etRepresentative.setText(userAuth.faren);
        etAddress.setText(userAuth.address);
        if (userAuth.level.equals("1")) {
            etType.setText("一级");
        } else if (userAuth.level.equals("2")) {
            etType.setText("二级");
        } else if (userAuth.level.equals("3")) {
            etType.setText("三级");
        }

        inLicense.setVisibility(View.GONE);
        inBack.setVisibility(View.GONE);
        inFacade.setVisibility(View.GONE);
        inIdentity.setVisibility(View.GONE);
        inZizhi.setVisibility(View.GONE);

        imgLicense.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        imgFace.setVisibility(View.VISIBLE);
        imgIdentity.setVisibility(View.VISIBLE);
        imgZizhi.setVisibility(View.VISIBLE);
        YingyeImg = userAuth.yy_img;
        IDCardImg = userAuth.fr_img        ;
        IDBack    =userAuth.fr_img_back        ;
        FaceImg   =userAuth.company_img      ;
        ZiZhiImg  =userAuth.zs_img       ;
        dengji    = userAuth.level;

        imageLoader.displayImage(userAuth.yy_img, imgLicense, options, animateFirstListener);
        // fr_img goes to imgBack and fr_img_back to imgIdentity, matching where setImgPic puts
        // types 2 and 4.
        imageLoader.displayImage(userAuth.fr_img, imgBack, options, animateFirstListener);
        imageLoader.displayImage(userAuth.company_img, imgFace, options, animateFirstListener);
        imageLoader.displayImage(userAuth.fr_img_back, imgIdentity, options, animateFirstListener);
        imageLoader.displayImage(userAuth.zs_img, imgZizhi, options, animateFirstListener);

    }

    /**
     * Sends the file as a multipart field named file together with the login key. On code 200 it
     * reads file_url and file_name from the reply and passes both to setImgPic. Other codes show
     * the API error, and an empty reply does nothing besides closing the dialog.
     */
    public void uploadImage(File file) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myShopApplication.getLoginKey());
        HashMap<String, File> fileMap = new HashMap<String, File>();
        fileMap.put("file", file);
        RemoteDataHandler.asyncMultipartPostString("https://www.shop.example/mobile/index.php?act=sns_album&op=file_upload_shop", params, fileMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String strEntity = data.getJson();
                if (!ShopHelper.isStrEmpty(strEntity)) {
                    if (data.getCode() == 200) {
                        try {
                            final JSONObject obj = new JSONObject(strEntity);
                            final int file_id = obj.optInt("file_id");
                            final String file_name = obj.optString("file_name");
                            final String origin_file_name = obj.optString("origin_file_name");
                            final String file_url = obj.optString("file_url");
                            setImgPic(file_url, file_name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showApiError(EditUserAuthenticationActivity.this, strEntity);
                    }
                }
                // Runs on every path, including an empty reply or a JSON error. This relies on
                // uploadZoomPath having created mDialog before the upload started.
                mDialog.dismiss();
            }
        });
    }

    /**
     * Posts the text fields, the five image names and the level. Success is only accepted when the
     * code is 200 and datas equals "1"; then it closes the activity held in
     * ShowAuthMsgActivity.install and shows a toast. A 200 with any other datas shows a failure
     * message.
     */
    public void btnCommitClick(String CompanyName, String UserName,String address) {
        String uri = "https://www.shop.example/mobile/index.php?act=shop_rz&op=shoprz_edit";
        Map<String, String> params = new HashMap<>();
        params.put("key", myShopApplication.getLoginKey());
        params.put("company_name", CompanyName);
        params.put("faren", UserName);
        params.put("address", address);
        params.put("yy_img", YingyeImg);
        params.put("fr_img", IDCardImg);
        params.put("company_img", FaceImg);
        params.put("fr_img_back", IDBack);
        params.put("zs_img", ZiZhiImg);
        params.put("level", dengji);

        OkHttpUtil.postAsyn(EditUserAuthenticationActivity.this, uri, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                if (!ShopHelper.isStrEmpty(response)) {
                    ResponseData data = JsonFastUtil.fromJsonFast(response, ResponseData.class);
                    if (data.getCode() == 200) {
                          if(data.getDatas().equals("1")){
                              // Closes the screen reached through ShowAuthMsgActivity's static
                              // install field, so leaving this page after success does not return
                              // to it.
                              ShowAuthMsgActivity.install.finish();
                              T.showShort(EditUserAuthenticationActivity.this, "提交成功，请耐心等待平台审核！！");
                          }else{
                              ShopHelper.showMessage(EditUserAuthenticationActivity.this, "提交审核失败");
                          }

                    } else {
                        ShopHelper.showError(EditUserAuthenticationActivity.this, response);
                    }
                    // This page closes after any non-empty reply, success or not. It stays open on
                    // an empty reply or a network error, where onError only prints the trace.
                    finish();
                }
            }
        }, params);
    }


    /**
     * A non-OK result, such as a cancelled pick, is ignored, and type keeps its value for the next
     * attempt. Both handled results go through uploadZoomPath with a target width of 800.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The camera branch takes its path from the application's stored image path instead of
            // the Intent.
            String imgpath = MyShopApplication.getInstance().getImgPath();
            // 上传图片
            uploadZoomPath(imgpath,
                    800.0);
        } else if (requestCode == REQUEST_CODE_LOCAL) {
            // 图片选择结果回调
            if (data != null) {
                // A gallery result without data or without a Uri is dropped silently. Otherwise
                // FileUtil.getPath turns the Uri into a file path.
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    String path = FileUtil.getPath(this, selectedImage);
                    //上传图片
                    uploadZoomPath(path,
                            800.0);
                }
            }
        }
    }

    /**
     *
     * @param path
     *            路径
     * @param width
     *            目标宽度
     */
    private void uploadZoomPath(final String path,
                                final double width) {
        // Shows a progress dialog, then loads the bitmap through a callback. A non-null bitmap is
        // scaled to the given width, saved as morePic.jpg, and then passed with both paths to
        // ShopHelper.getPic. The path getPic returns is what gets uploaded. A null bitmap closes
        // the dialog and asks the user to pick again.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("图片上传中，请稍等...");
        mDialog.show();
        LoadImageUtil.loadBitmapByPath(path,
                new LoadImageUtil.ImageCallback() {

                    @SuppressWarnings("static-access")
                    @Override
                    public void imageLoaded(Bitmap imageBitmap, String imagePath) {
                        if (imageBitmap != null) {
                            Bitmap zoomBitmap = ShopHelper.zoomImage(
                                    imageBitmap, width);
                            String newPath = FileUtil.saveBitMapToFile(EditUserAuthenticationActivity.this, "morePic.jpg", zoomBitmap, true);
                            // The scaled bitmap is freed once written, because the next step
                            // decodes the saved file again from disk.
                            zoomBitmap.recycle();
                            String RotatePath = ShopHelper.getPic(EditUserAuthenticationActivity.this, BitmapFactory.decodeFile(newPath), newPath, path);
                            File file = new File(RotatePath);
                            uploadImage(file);
                        }else {
                            mDialog.dismiss();
                            ShopHelper.showMessage(EditUserAuthenticationActivity.this, "图片内容为空，请重新选择");
                        }
                    }
                });
    }

    /**
     * Only the server file name is stored for submit, while the URL is used just to display the
     * picture. initView then swaps the slot's placeholder for its image. A type outside 1 to 5,
     * including 0 when no slot was tapped, changes nothing.
     */
    private void setImgPic(String imgUrl, String fileName) {
        if (type == 1) {
            YingyeImg = fileName;
            initView();
            imageLoader.displayImage(imgUrl, imgLicense, options, animateFirstListener);
        } else if (type == 2) {
            IDCardImg = fileName;
            initView();
            imageLoader.displayImage(imgUrl, imgBack, options, animateFirstListener);
        } else if (type == 3) {
            FaceImg = fileName;
            initView();
            imageLoader.displayImage(imgUrl, imgFace, options, animateFirstListener);
        } else if (type == 4) {
            IDBack = fileName;
            initView();
            imageLoader.displayImage(imgUrl, imgIdentity, options, animateFirstListener);
        } else if (type == 5) {
            ZiZhiImg = fileName;
            initView();
            imageLoader.displayImage(imgUrl, imgZizhi, options, animateFirstListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views and removes this activity from AppManager, balancing the
        // registration made in onCreate.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }

}
