/*
 * Runs a merchant certification form: the user enters company name, legal representative and
 * address, picks a level from a popup, and supplies five photos. Each photo slot's click shows a
 * NewPhotoDialog and records the slot in type. The camera or gallery result comes back through
 * onActivityResult. uploadZoomPath then scales it, saves it and passes it through
 * ShopHelper.getPic, and uploadImage posts the result. The server's file name is stored into the
 * field chosen by type in setImgPic, and initView swaps that slot's placeholder for the image.
 * doFinish checks every field and image in a fixed order before btnCommitClick sends them all with
 * the login key.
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
import android.view.WindowManager;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.Constants;
import net.selrozo.b2b2c.android.common.JsonFastUtil;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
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
 * 商家认证页面
 */
public class UserAuthenticationActivity extends Activity {
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.etType)
    TextView etType;
    //营业执照
    @Bind(R.id.cai_license)
    LinearLayout caiLicense;
    //身份证
    @Bind(R.id.cai_identity)
    LinearLayout caiIdentity;
    //门面照片
    @Bind(R.id.cai_facade)
    LinearLayout caiFacade;

    @Bind(R.id.cai_zizhi)
    LinearLayout cai_zizhi;

    @Bind(R.id.cai_back)
    LinearLayout cai_Back;

    //各个布局的选择 inLicense
    @Bind(R.id.inLicense)
    LinearLayout inLicense;
    /**
     * Placeholder shown while IDBack (type 4) is empty; the ID front photo (type 2, IDCardImg)
     * uses inBack and imgBack instead, and both initView and setImgPic keep this same pairing.
     */
    @Bind(R.id.inIdentity)
    LinearLayout inIdentity;
    @Bind(R.id.inFacade)
    LinearLayout inFacade;
    @Bind(R.id.inZizhi)
    LinearLayout inZizhi;

    @Bind(R.id.ts)
    TextView ts;

    @Bind(R.id.inBack)
    LinearLayout inBack;

    //各个布局对应的图片
    @Bind(R.id.imgLicense)
    ImageView imgLicense;
    @Bind(R.id.imgIdentity)
    ImageView imgIdentity;
    @Bind(R.id.imgFace)
    ImageView imgFace;
    @Bind(R.id.imgZizhi)
    ImageView imgZizhi;
    @Bind(R.id.imgBack)
    ImageView imgBack;

    @Bind(R.id.LLType)
    LinearLayout LLType;

    //完成认证
    @Bind(R.id.btnFinish)
    Button btnFinish;
    //公司名字 etCompaName
    @Bind(R.id.etCompaName)
    EditText etCompaName;
    //公司法人信息
    @Bind(R.id.etRepresentative)
    EditText etRepresentative;
    //公司地址
    @Bind(R.id.etAddress)
    EditText etAddress;
    /**
     * Recreated on every slot click; the previous instance is simply replaced by the new one.
     */
    private NewPhotoDialog dialog;
    /**
     * These five hold the server file_name returned by uploadImage, not a URL; an empty string
     * means the slot is still missing, which both initView and doFinish test.
     */
    private String YingyeImg = "";
    private String IDCardImg = "";
    private String IDBack = "";
    private String FaceImg = "";
    private String ZiZhiImg = "";
    /**
     * Level code sent as level; only the popup sets it, to "1", "2" or "3", and it stays empty
     * until one is chosen.
     */
    private String dengji = "";
    /**
     * Slot of the pending upload: 1 license, 2 ID front, 3 facade, 4 ID back, 5 qualification. It
     * is read when the upload response arrives, so the slot tapped last decides where the result
     * is stored.
     */
    private int type;
    /**
     * size_x is the width handed to ShopHelper.zoomImage for camera and gallery images alike.
     */
    private int size_x = 800;
    private int size_y = 800;
    private MyShopApplication myShopApplication;
    /**
     * Created by uploadZoomPath and dismissed by uploadImage's callback or by the null-bitmap
     * branch, so uploadImage must not run before uploadZoomPath has shown it.
     */
    private ProgressDialog loadDialog;
    // 照相的变量
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    private static final int REQUEST_CODE_CUT_PHOTO = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final int TARGET_HEAD_SIZE = 800;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    private static final String IMAGE_SAVE_PATH = Constants.CACHE_DIR + "/demo.jpg";
    private Uri uritempFile;
    /**
     * 显示图片的参数
     */
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    /**
     * 加载图片的监听器
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public static final int SELELCT_FILE_TO_UPLOAD_ITEM = 108;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    //分类选择器
    private PopupWindow popupWindow;
    // 选取器view
    private View viewPopScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_page_merchant_authentication);
        // Registered here and removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // Binding must follow setContentView so the annotated views exist, and initView below
        // needs them bound.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        myShopApplication = (MyShopApplication) getApplication();
        initView();
    }

    @OnClick(R.id.btnBack)
    void back() {
        this.finish();
    }

    //上传营业执照
    @OnClick(R.id.cai_license)
    void uploadLicense() {
        dialog = new NewPhotoDialog(this);
        dialog.show();
        // type 1 routes the eventual upload to YingyeImg and imgLicense; the other four handlers
        // differ only in this number.
        type = 1;
    }

    //上传身份证
    @OnClick(R.id.cai_identity)
    void uploadIdentity() {
        dialog = new NewPhotoDialog(this);
        dialog.show();
        // type 2 is the ID front: stored in IDCardImg and shown in imgBack.
        type = 2;
    }

    //上传身份证反面照
    @OnClick(R.id.cai_back)
    void uploadBack() {
        dialog = new NewPhotoDialog(this);
        dialog.show();
        // type 4 is the ID back: stored in IDBack and shown in imgIdentity.
        type = 4;
    }

    //上传门面照片
    @OnClick(R.id.cai_facade)
    void uploadFacade() {
        dialog = new NewPhotoDialog(this);
        dialog.show();
        type = 3;
    }

    //上传资质证书
    @OnClick(R.id.cai_zizhi)
    void uploadZiZhi() {
        dialog = new NewPhotoDialog(this);
        dialog.show();
        type = 5;
    }

    //点击选择分类
    @OnClick(R.id.LLType)
    void chooseType() {
        showPopWindow();
    }


    private void showPopWindow() {
        // The popup and its three listeners are built only on the first call; later calls show the
        // same window again, and dengji keeps the last choice.
        if (null == popupWindow) {
            viewPopScreen = LayoutInflater.from(this).inflate(R.layout.nc_choose_authen_type, null);
            popupWindow = new PopupWindow(viewPopScreen, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // An empty bitmap drawable gives the window a background, which PopupWindow needs on
            // older Android for outside touches to dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupWindow.update();
            TextView oneType = (TextView) viewPopScreen.findViewById(R.id.oneType);
            TextView twoType = (TextView) viewPopScreen.findViewById(R.id.twoType);
            TextView threeType = (TextView) viewPopScreen.findViewById(R.id.threeType);
            oneType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the level code sent to the server and shows its label; the other two
                    // options follow the same pattern with "2" and "3".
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
        // Shown centred, and since the window is match-parent in both directions it covers the
        // whole screen.
        popupWindow.showAtLocation(viewPopScreen, Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Recomputes every slot from its stored name: empty shows the tappable placeholder,
        // non-empty shows the image view. At onCreate all five are empty, so only placeholders
        // appear; setImgPic calls it again after each upload.
        ts.setVisibility(View.GONE);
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
     * 完成认证
     */
    @OnClick(R.id.btnFinish)
    void doFinish() {
        // Checks run in this order and only the first missing item is reported; e.g. with all text
        // filled but neither license nor facade photo, only the license message appears and
        // nothing is sent.
        String CompanyName = etCompaName.getText().toString();
        String UserName = etRepresentative.getText().toString();
        String address = etAddress.getText().toString();

        if (ShopHelper.isStrEmpty(CompanyName)) {
            ShopHelper.showMessage(this, "请填写公司名称！");
        } else if (ShopHelper.isStrEmpty(UserName)) {
            ShopHelper.showMessage(this, "请输入法人代表！");
        } else if (ShopHelper.isStrEmpty(address)) {
            ShopHelper.showMessage(this, "请填写经营地址！");
        } else if (ShopHelper.isStrEmpty(YingyeImg)) {
            ShopHelper.showMessage(this, "请上传营业执照！");
        } else if (ShopHelper.isStrEmpty(IDCardImg)) {
            ShopHelper.showMessage(this, "请上传法人身份证！");
        } else if (ShopHelper.isStrEmpty(IDBack)) {
            ShopHelper.showMessage(this, "请上传法人身份证背面照！");
        } else if (ShopHelper.isStrEmpty(FaceImg)) {
            ShopHelper.showMessage(this, "请上传门头照片！");
        } else if (ShopHelper.isStrEmpty(ZiZhiImg)) {
            ShopHelper.showMessage(this, "请上传资质证书！");
        } else if (ShopHelper.isEmpty(dengji)) {
            ShopHelper.showMessage(this, "请选择修理厂等级！");
        } else {
            // Reached only when all three texts, all five file names and the level are non-empty.
            btnCommitClick(CompanyName, UserName, address);
        }
    }


    //上传图片
    public void uploadImage(File file) {
        // The login key goes as a form field and the image as the multipart part named file.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myShopApplication.getLoginKey());
        HashMap<String, File> fileMap = new HashMap<String, File>();
        String url = "https://www.shop.example/mobile/index.php?act=sns_album&op=file_upload_shop";
        fileMap.put("file", file);
        RemoteDataHandler.asyncMultipartPostString(url, params, fileMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                // An empty body skips both success and error handling and only closes the progress
                // dialog.
                if (!ShopHelper.isStrEmpty(json)) {
                    if (data.getCode() == 200) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // file_name is what gets stored and later submitted; file_url is used
                            // only to display the picture.
                            String file_name = obj.optString("file_name");
                            String origin_file_name = obj.optString("origin_file_name");
                            String file_url = obj.optString("file_url");
                            setImgPic(file_url, file_name);

                        } catch (JSONException e) {
                            // A malformed body leaves the slot unchanged, and the dialog is still
                            // dismissed below.
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showApiError(UserAuthenticationActivity.this, json);
                    }
                }

                // Runs on every outcome, closing the dialog opened in uploadZoomPath.
                loadDialog.dismiss();
            }
        });
    }

    /**
     * 点击提交提交信息
     */
    public void btnCommitClick(String CompanyName, String UserName, String address) {
        String url = "https://www.shop.example/mobile/index.php?act=shop_rz&op=shoprz_add";
        // The image fields carry the server file names returned by uploadImage, not local paths.
        Map<String, String> params = new HashMap<>();
        params.put("key", myShopApplication.getLoginKey());
        params.put("company_name", CompanyName);
        params.put("faren", UserName);
        params.put("address", address);
        params.put("yy_img", YingyeImg);//营业执照
        params.put("fr_img", IDCardImg);// 身份证
        params.put("company_img", FaceImg);//门面照
        params.put("fr_img_back", IDBack);//身份证反面照
        params.put("zs_img", ZiZhiImg);//资质证书
        params.put("level", dengji);//等级
        OkHttpUtil.postAsyn(this, url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure only logs; the activity stays open, so the user can submit
                // again.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                if (!ShopHelper.isStrEmpty(response)) {
                    ResponseData data = JsonFastUtil.fromJsonFast(response, ResponseData.class);
                    if (data.getCode() == 200) {
                        // Success needs both code 200 and datas equal to "1"; any other datas
                        // value counts as a failed submission.
                        if (data.getDatas().equals("1")) {
                            T.showShort(UserAuthenticationActivity.this, "提交成功，请耐心等待平台审核！！");
                        } else {
                            ShopHelper.showMessage(UserAuthenticationActivity.this, "提交审核失败");
                        }
                    } else {
                        ShopHelper.showApiError(UserAuthenticationActivity.this,
                                data.getDatas());
                    }
                    // Any non-empty response, success or not, closes the page; an empty one leaves
                    // it open.
                    UserAuthenticationActivity.this.finish();
                }
            }
        }, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving type and all slots as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:  // 调用相机拍照
                    // For the camera, the image path comes from MyShopApplication rather than from
                    // the result intent.
                    String imgpath = MyShopApplication.getInstance().getImgPath();
                    Uri cameraUri = Uri.fromFile(new File(imgpath));
                    uploadZoomPath(imgpath, size_x);
                    break;
                case REQUEST_CODE_LOCAL:  // 直接从相册获取
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // The gallery result gives a URI, which FileUtil.getPath turns into a
                            // file path for loading.
                            String path = FileUtil.getPath(this, uri);
                            uploadZoomPath(path, size_x);
                        }
                    }
                    break;

            }
        }
    }


    /**
     * 上传并压缩后的图片
     */
    private void uploadZoomPath(final String path, final double width) {
        // A new progress dialog for each upload; it stays up until uploadImage's callback or the
        // null branch below closes it.
        loadDialog = new ProgressDialog(this);
        loadDialog.setMessage("图片上传中，请稍后...");
        loadDialog.show();
        LoadImageUtil.loadBitmapByPath(path, new LoadImageUtil.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitmap, String imagePath) {
                if (imageBitmap != null) {
                    Bitmap newBitmap = ShopHelper.zoomImage(imageBitmap, width);
                    // The scaled bitmap is written to morePic.jpg and recycled right after, so
                    // only the saved file is used from here on.
                    String newPath = FileUtil.saveBitMapToFile(UserAuthenticationActivity.this, "morePic.jpg", newBitmap, true);
                    newBitmap.recycle();
                    // The saved file is decoded again and passed with the original path to
                    // ShopHelper.getPic, and the path it returns is what gets uploaded.
                    String RotatePath = ShopHelper.getPic(UserAuthenticationActivity.this, BitmapFactory.decodeFile(newPath), newPath, path);
                    uploadImage(new File(RotatePath));
                } else {
                    loadDialog.dismiss();
                    ShopHelper.showMessage(UserAuthenticationActivity.this, "图片内容为空，请重新选择");
                }
            }
        });
    }


    /**
     * 按当前上传类型保存文件名并显示图片
     */
    private void setImgPic(String imgUrl, String fileName) {
        // The file name is stored before initView runs, so the slot's image view is already
        // visible when displayImage loads the URL into it.
        if (type == 1) {
            YingyeImg = fileName;//营业执照名称
            initView();
            imageLoader.displayImage(imgUrl, imgLicense, options, animateFirstListener);
        } else if (type == 2) {
            IDCardImg = fileName;//身份证照片
            initView();
            imageLoader.displayImage(imgUrl, imgBack, options, animateFirstListener);
        } else if (type == 3) {
            FaceImg = fileName;//门头照片
            initView();
            imageLoader.displayImage(imgUrl, imgFace, options, animateFirstListener);
        } else if (type == 4) {
            IDBack = fileName;//身份证反面照
            initView();
            imageLoader.displayImage(imgUrl, imgIdentity, options, animateFirstListener);
        } else if (type == 5) {
            ZiZhiImg = fileName;//资质证书
            initView();
            imageLoader.displayImage(imgUrl, imgZizhi, options, animateFirstListener);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the views and removes this activity from AppManager, undoing the two
        // registrations made in onCreate.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
