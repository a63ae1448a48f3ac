/*
 * Displays the merchant certification data returned by the server. onCreate binds the views and
 * fires loadData. It then sets the ts notice from the application's confirm status and runs
 * initView. loadData posts the login key to the shop_rz index action and parses a code 200 reply
 * into UserAuth for showView. showView fills the company fields, stores the five image URLs and
 * loads them into their ImageViews. initView and showView share those URL fields and the
 * placeholder/image visibility pairs, and onDestroy unbinds the views and leaves AppManager.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.Request;

import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.UserAuth;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.Constants;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserAuthenticationActivity extends Activity {

    private static final int FLAG_CHOOSE_PHONE = 6;
    protected static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_CUT_PHOTO = 5;
    protected static final int REQUEST_CODE_LOCAL = 3;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    public static final int SELELCT_FILE_TO_UPLOAD_ITEM = 108;
    private static final int TARGET_HEAD_SIZE = 800;
    private static final String IMAGE_SAVE_PATH = Constants.CACHE_DIR + "/demo.jpg";

    @Bind(R.id.etCompaName)
    EditText etCompaName;
    @Bind(R.id.etRepresentative)
    EditText etRepresentative;
    @Bind(R.id.etAddress)
    EditText etAddress;
    @Bind(R.id.etType)
    TextView etType;
    @Bind(R.id.cai_license)
    LinearLayout caiLicense;
    @Bind(R.id.cai_identity)
    LinearLayout caiIdentity;
    @Bind(R.id.cai_facade)
    LinearLayout caiFacade;
    @Bind(R.id.cai_back)
    LinearLayout cai_Back;
    @Bind(R.id.btnFinish)
    Button btnFinish;
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.ts)
    TextView ts;
    @Bind(R.id.imgLicense)
    ImageView imgLicense;
    @Bind(R.id.imgIdentity)
    ImageView imgIdentity;
    @Bind(R.id.imgFace)
    ImageView imgFace;
    @Bind(R.id.imgBack)
    ImageView imgBack;
    @Bind(R.id.imgZizhi)
    ImageView imgZizhi;
    @Bind(R.id.inLicense)
    LinearLayout inLicense;
    @Bind(R.id.inIdentity)
    LinearLayout inIdentity;
    @Bind(R.id.inFacade)
    LinearLayout inFacade;
    @Bind(R.id.inBack)
    LinearLayout inBack;
    @Bind(R.id.inZizhi)
    LinearLayout inZizhi;

    private Uri uritempFile;

    /**
     * The image URL fields start empty. initView reads them to choose the placeholder or the
     * image, and showView overwrites them with the URLs from the reply.
     */
    private String YingyeImg  = "";
    private String IDCardImg  = "";
    private String IDBack     = "";
    private String FaceImg    = "";
    private String ZiZhiImg   =  "";

    /**
     * imageLoader is the library's shared instance; options and animateFirstListener are reused
     * for all five displayImage calls in showView.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private MyShopApplication myShopApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_page_merchant_authentication);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden when the screen opens, even though it has text fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //请求数据
        loadData();
        // myShopApplication is set only after loadData, which does not need it because it calls
        // MyShopApplication.getInstance() itself.
        myShopApplication = (MyShopApplication)getApplication();
        // Status "1" shows the already-certified notice, "3" shows the awaiting-review notice, and
        // any other value hides ts.
        if(myShopApplication.getIsConfirm().equals("1")){
            ts.setText("特别提示 : 您已经是认证的修理厂");
            ts.setVisibility(View.VISIBLE);
        }else if(myShopApplication.getIsConfirm().equals("3")){
            ts.setText("您已经提交了认证信息，请耐心等待管理员审核");
            ts.setVisibility(View.VISIBLE);
        }else{
            ts.setVisibility(View.GONE);
        }

        // initView runs after the notice is set and hides btnFinish whatever the status.
        initView();
    }

    /***
     * 返回
     */
    @OnClick(R.id.btnBack)
    void back(){
        // This is the same handler the binder attaches to btnBack through its debouncing listener.
        finish();
    }

    /**
     * Each image has a placeholder layout and an ImageView, and only one of each pair is visible:
     * an empty URL shows the placeholder and a set URL shows the image. The pairs are YingyeImg
     * with License, IDCardImg with Back, IDBack with Identity, FaceImg with Facade/Face and
     * ZiZhiImg with Zizhi, the same pairs showView uses.
     */
    private void initView() {
        btnFinish.setVisibility(View.GONE);
        if(ShopHelper.isStrEmpty(YingyeImg)){
            inLicense.setVisibility(View.VISIBLE);
            imgLicense.setVisibility(View.GONE);
        }else{
            inLicense.setVisibility(View.GONE);
            imgLicense.setVisibility(View.VISIBLE);
        }

        if(ShopHelper.isStrEmpty(IDCardImg)){
            inBack.setVisibility(View.VISIBLE);
            imgBack.setVisibility(View.GONE);
        }else{
            inBack.setVisibility(View.GONE);
            imgBack.setVisibility(View.VISIBLE);
        }

        if(ShopHelper.isStrEmpty(IDBack)){
            inIdentity.setVisibility(View.VISIBLE);
            imgIdentity.setVisibility(View.GONE);
        }else{
            inIdentity.setVisibility(View.GONE);
            imgIdentity.setVisibility(View.VISIBLE);
        }

        if(ShopHelper.isStrEmpty(FaceImg)){
            inFacade.setVisibility(View.VISIBLE);
            imgFace.setVisibility(View.GONE);
        }else{
            inFacade.setVisibility(View.GONE);
            imgFace.setVisibility(View.VISIBLE);
        }

        if(ShopHelper.isEmpty(ZiZhiImg)){
            inZizhi.setVisibility(View.VISIBLE);
            imgZizhi.setVisibility(View.GONE);
        }else{
            inZizhi.setVisibility(View.GONE);
            imgZizhi.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btnFinish)
    void doFinish(){

    }

    /***
     * 请求数据
     */
    private void loadData() {
        //地址
        final String urlPath = "https://www.shop.example/mobile/index.php?act=shop_rz&op=index";
        // The request carries only the login key taken from the application.
        HashMap<String, String> map = new HashMap<>();
        map.put("key", MyShopApplication.getInstance().getLoginKey());
        OkHttpUtil.postAsyn(CheckUserAuthenticationActivity.this,urlPath, new OkHttpUtil.ResultCallback<String>() {

            /***
             * 请求失败时只打印日志
             */
            @Override
            public void onError(Request request, Exception e) {
                LogHelper.e("加载失败", e.getMessage());

            }

            /***
             * Return to the data what we want<br/>返回我们需要的数据
             */
            @Override
            public void onResponse(String response) {
                // onDestroy's unbind nulls the bound fields, so a reply that arrives after the
                // screen is gone stops here instead of touching released views.
                if (etCompaName == null) return;
                if (!ShopHelper.isStrEmpty(response)) {
                    try {
                        JSONObject obj=new JSONObject(response);
                        // datas is read before code is checked, so a reply without datas throws
                        // JSONException and is only printed, whatever its code.
                        String datas = obj.getString("datas");
                        // code is read again from the raw response text by JsonFormatUtil,
                        // separately from obj.
                        int code = JsonFormatUtil.toInteger(response, "code");
                        if (code == 200) {
                            // The anonymous TypeToken subclass carries the UserAuth type to the
                            // JSON parser.
                            UserAuth userAuth = JsonFormatUtil.toBean(datas, new TypeToken<UserAuth>() {
                            }.getType());
                            showView(userAuth);
                        } else {
                            // Any other code passes the response to ShopHelper.showError and
                            // leaves the views as initView set them.
                            ShopHelper.showError(CheckUserAuthenticationActivity.this, response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, map);


    }


    /**
     * 显示数据到界面上
     *
     * @param userAuth
     */
    private void showView(UserAuth userAuth) {
        //填充店铺的信息
        etCompaName.setText(userAuth.company_name);
        etRepresentative.setText(userAuth.faren);
        etAddress.setText(userAuth.address);
        // level "1", "2" and "3" map to first-, second- and third-level text; any other value
        // leaves etType unchanged.
        if(userAuth.level.equals("1")){
            etType.setText("一级");
        }else if(userAuth.level.equals("2")){
            etType.setText("二级");
        }else if(userAuth.level.equals("3")){
            etType.setText("三级");
        }
        //隐藏
        inLicense.setVisibility(View.GONE);
        inBack.setVisibility(View.GONE);
        inFacade.setVisibility(View.GONE);
        inIdentity.setVisibility(View.GONE);
        inZizhi.setVisibility(View.GONE);
        //显示
        imgLicense.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        imgFace.setVisibility(View.VISIBLE);
        imgIdentity.setVisibility(View.VISIBLE);
        imgZizhi.setVisibility(View.VISIBLE);

        // Storing the URLs keeps the fields that initView tests in step with the images now shown.
        YingyeImg = userAuth.yy_img;
        IDCardImg = userAuth.fr_img;
        IDBack = userAuth.fr_img_back;
        FaceImg = userAuth.company_img;
        ZiZhiImg = userAuth.zs_img;
        if (this != null) {
            //营业执照
            imageLoader.displayImage(userAuth.yy_img, imgLicense, options, animateFirstListener);
            //身份证正面
            imageLoader.displayImage(userAuth.fr_img, imgBack, options, animateFirstListener);
            //店铺门面照
            imageLoader.displayImage(userAuth.company_img, imgFace, options, animateFirstListener);
            //身份证反面
            imageLoader.displayImage(userAuth.fr_img_back, imgIdentity, options, animateFirstListener);
            //资质认证
            imageLoader.displayImage(userAuth.zs_img, imgZizhi, options, animateFirstListener);
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which the null check in onResponse relies on.
        ButterKnife.unbind(CheckUserAuthenticationActivity.this);
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
