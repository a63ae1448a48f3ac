/*
 * Lets the user attach up to three accident photos and submit them as an accident order. When
 * started with an order_sn, it first loads that order and shows its saved images. Tapping a frame
 * records which slot is being filled and opens the photo dialog. The camera or gallery result
 * comes back through onActivityResult, is shrunk and uploaded, and the returned URL is stored in
 * that slot. The next-step button needs at least one filled slot and a confirmation, then either
 * updates the existing order or creates a new one; on success it posts an EBSgcBean and moves on
 * to SgcWaitingActivity.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.SgcDetailBean;
import net.selrozo.b2b2c.android.bean.eventbus.EBSgcBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.NCDialog;
import net.selrozo.b2b2c.android.custom.NewPhotoDialog;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogConfirm;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：发起交通事故——上传照片
 */
public class CreateAcciCarPhotoStep1 extends Activity {
    @Bind(R.id.ivImg1)
    ImageView ivImg1;
    @Bind(R.id.ivImg2)
    ImageView ivImg2;
    @Bind(R.id.ivImg3)
    ImageView ivImg3;
    /**
     * Server URLs of the three slots. An empty string means the slot is unfilled, and checkParams
     * and the image_info builders test for that.
     */
    private String imgUrl1 = "",imgUrl2 = "", imgUrl3 = "";
    /**
     * Slot (1 to 3) that the next uploaded photo goes to. doClick sets it before the photo dialog
     * opens, and setImgPic reads it when the upload finishes.
     */
    private int type;
    /**
     * A non-empty value means an existing order is being edited: it triggers loadData and sends
     * confirmation to subEdit instead of doNextStep.
     */
    private String order_sn = "";
    private NewPhotoDialog dialog;
    /**
     * Request codes that onActivityResult matches to tell a camera result from a gallery pick.
     */
    protected static final int REQUEST_CODE_CAMERA = 0x02;
    protected static final int REQUEST_CODE_LOCAL = 0x03;
    /**
     * Shared progress dialog: each submit or upload replaces it, and the network callbacks dismiss
     * whichever one is current.
     */
    private ProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_accident_car_img_step1);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        order_sn = getIntent().getStringExtra("order_sn");
        // Without an order number the frames start empty and submission creates a new order.
        if (!ShopHelper.isEmpty(order_sn)){
            loadData();
        }

    }
    /**
     * @description 获取订单
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("order_sn",order_sn);
        OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_accident&op=order_detail", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                if (!ShopHelper.isEmpty(response)) {
                    final Integer code = JsonFormatUtil.toInteger(response, "code");
                    // Only code 200 is parsed; any other code shows the server's error text.
                    if (code == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("datas");
                            // Each element of datas is mapped to SgcDetailBean and passed to
                            // initView, so if there are several, the images of the last one are
                            // the ones left in place.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Object obj = jsonArray.opt(i);
                                JSONObject jsonObject2 = (JSONObject) obj;
                                SgcDetailBean sgcDetailBean = JsonFormatUtil.toBean(jsonObject2.toString(), new TypeToken<SgcDetailBean>() {
                                }.getType());
                                initView(sgcDetailBean.image_info);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showError(CreateAcciCarPhotoStep1.this, response);
                    }
                }
            }
        }, params);
    }

    /**
     * @description 初始化“上传图片框”
     */
    private void initView(String image_info) {
        // image_info holds comma-separated URLs; for example "a,b" fills slots 1 and 2 and clears
        // slot 3. String.split drops trailing empty strings, so "a,b," also gives two entries.
        // With more than three entries no branch matches and the slots keep their earlier values.
        String[] split = image_info.split(",");
        if (split.length != 0 && split.length == 1){
            this.imgUrl1 = split[0]; this.imgUrl2 = "";this.imgUrl3 = "";
        }else if (split.length != 0 && split.length == 2){
            this.imgUrl1 = split[0]; this.imgUrl2 = split[1];this.imgUrl3 = "";
        }else if (split.length != 0 && split.length == 3){
            this.imgUrl1 = split[0]; this.imgUrl2 = split[1]; this.imgUrl3 = split[2];
        }
        // Only filled slots are loaded, so empty frames keep whatever the layout shows.
        if (!ShopHelper.isEmpty(imgUrl1)){
            LoadImageUtil.loadRemoteImg(this,this.ivImg1, imgUrl1);
        }
        if (!ShopHelper.isEmpty(imgUrl2)) {
            LoadImageUtil.loadRemoteImg(this,this.ivImg2, imgUrl2);
        }
        if (!ShopHelper.isEmpty(imgUrl3)) {
            LoadImageUtil.loadRemoteImg(this,this.ivImg3, imgUrl3);
        }

    }

    /**
     * @description 检查参数是否合法
     */
    private void checkParams() {
        // At least one slot must hold a URL; otherwise a message is shown and nothing is sent.
        if (ShopHelper.isEmpty(imgUrl1) && ShopHelper.isEmpty(imgUrl2) && ShopHelper.isEmpty(imgUrl3)) {
            ShopHelper.showMessage(this, "至少上传一张图片");
        } else {
            NCDialog ncDialog = new NCDialog(this);
            ncDialog.setText1("是否确认提交审核?");
            ncDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                @Override
                public void onDialogConfirm() {
                    // order_sn decides between updating the loaded order and creating a new one.
                    if (!ShopHelper.isEmpty(order_sn)){
                        subEdit();
                    }else {
                        doNextStep();
                    }
                }
            });
            ncDialog.showPopupWindow();
        }
    }
    /*
     * @description 编辑后立即提交审核
     */
    private void subEdit() {
        loadDialog = new ProgressDialog(this);
        loadDialog.setMessage("提交审核中，请稍等...");
        loadDialog.show();
        // Joins the filled slots in order: with slots 1 and 2 filled the result is "u1,u2,", and
        // with only slot 3 filled it is "u3". initView reads the trailing comma back the same way,
        // because split drops it.
        String image_info ="";
        if (!ShopHelper.isEmpty(imgUrl1)){
            image_info = imgUrl1 + ",";
        }
        if (!ShopHelper.isEmpty(imgUrl2)){
           image_info = image_info + imgUrl2 + ",";
        }
        if (!ShopHelper.isEmpty(imgUrl3)){
            image_info = image_info + imgUrl3;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("image_info", image_info);
        params.put("order_sn", order_sn);
        OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_accident&op=update_order", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request only closes the progress dialog, leaving the user on this
                // screen to try again.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                if (!ShopHelper.isEmpty(response)) {
                    final Integer code = JsonFormatUtil.toInteger(response, "code");
                    if (code == 200) {
                        // The EBSgcBean("1") event reaches EventBus subscribers elsewhere before
                        // this screen finishes.
                        EventBus.getDefault().post(new EBSgcBean("1"));
                        // The order number passed on is read from the response's datas, not from
                        // the field.
                        String order_sn = JsonFormatUtil.toBean(response, "datas", "order_sn", new TypeToken<String>() {
                        }.getType());
                        Intent intent = new Intent(CreateAcciCarPhotoStep1.this, SgcWaitingActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("order_sn", order_sn);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from the waiting screen does not
                        // return here.
                        CreateAcciCarPhotoStep1.this.finish();
                    } else {
                        ShopHelper.showError(CreateAcciCarPhotoStep1.this, response);
                    }
                } else {
                    ShopHelper.showError(CreateAcciCarPhotoStep1.this, response);
                }
            }
        }, params);
    }
    /**
     * @description 下一步
     */
    private void doNextStep() {
        loadDialog = new ProgressDialog(this);
        loadDialog.setMessage("提交审核中，请稍等...");
        loadDialog.show();
        // Builds image_info the same way as subEdit, but no order_sn is sent, so this request
        // creates an order instead of updating one.
        String image_info ="";
        if (!ShopHelper.isEmpty(imgUrl1)){
            image_info = imgUrl1 + ",";
        }
        if (!ShopHelper.isEmpty(imgUrl2)){
            image_info = image_info + imgUrl2 + ",";
        }
        if (!ShopHelper.isEmpty(imgUrl3)){
            image_info = image_info + imgUrl3;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("image_info", image_info);
        OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_accident&op=add_order2", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                if (!ShopHelper.isEmpty(response)) {
                    final Integer code = JsonFormatUtil.toInteger(response, "code");
                    if (code == 200) {
                        // Success is handled as in subEdit: post the event, open
                        // SgcWaitingActivity with the returned order number, finish.
                        EventBus.getDefault().post(new EBSgcBean("1"));
                        String order_sn = JsonFormatUtil.toBean(response, "datas", "order_sn", new TypeToken<String>() {
                        }.getType());
                        Intent intent = new Intent(CreateAcciCarPhotoStep1.this, SgcWaitingActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("order_sn", order_sn);
                        startActivity(intent);
                        CreateAcciCarPhotoStep1.this.finish();
                    } else {
                        ShopHelper.showError(CreateAcciCarPhotoStep1.this, response);
                    }
                } else {
                    ShopHelper.showError(CreateAcciCarPhotoStep1.this, response);
                }
            }
        }, params);
    }

    @OnClick({R.id.btnBack, R.id.nextStep, R.id.ivImg1,R.id.ivImg2,R.id.ivImg3})
    void doClick(View v) {
        // Each frame stores its slot in type. The photo result arrives later through
        // onActivityResult, so type is already set when setImgPic reads it.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.ivImg1:
                dialog = new NewPhotoDialog(this);
                dialog.show();
                type = 1;
                break;
            case R.id.ivImg2:
                dialog = new NewPhotoDialog(this);
                dialog.show();
                type = 2;
                break;
            case R.id.ivImg3:
                dialog = new NewPhotoDialog(this);
                dialog.show();
                type = 3;
                break;
            case R.id.nextStep:
                // Submitting goes through checkParams, which validates and asks for confirmation
                // first.
                checkParams();
                break;
        }
    }

    /*
     * @param imgUrl 图片的URL地址  fileName 保存的图片地址
     * @description  给某个ImageView 设置值，type=1，第一个ImageView;type=2，第二个ImageView;type=3，第三个ImageView;
     */
    private void setImgPic(String imgUrl,String fileName) {
        // Stores fileName in the slot chosen by type and shows imgUrl in the matching view; a type
        // outside 1 to 3 changes nothing.
        if (type == 1) {
            imgUrl1 = fileName;
            LoadImageUtil.loadRemoteImg(this, ivImg1, imgUrl);
        } else if (type == 2) {
            imgUrl2 = fileName;
            LoadImageUtil.loadRemoteImg(this, ivImg2, imgUrl);
        } else if (type == 3) {
            imgUrl3 = fileName;
            LoadImageUtil.loadRemoteImg(this, ivImg3, imgUrl);
        }
    }

    /**
     * 进行图片的压缩
     */
    private void uploadZoomPath(String path, double width) {
        // This dialog is dismissed in uploadImage's callback, or in the empty-bitmap branch below.
        loadDialog = new ProgressDialog(this);
        loadDialog.setMessage("文件上传中，请稍后...");
        loadDialog.show();
        // The picked file is scaled to the given width (800 from onActivityResult), saved as
        // morePic.jpg, passed to ShopHelper.getPic with both the saved and the original path, and
        // the path it returns is uploaded.
        LoadImageUtil.loadBitmapByPath(path, new LoadImageUtil.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitmap, String imagePath) {
                if (imageBitmap != null) {
                    //压缩图片
                    Bitmap newBitmap = ShopHelper.zoomImage(imageBitmap, width);
                    //保存压缩图片，更换压缩图片路径
                    String newPath = FileUtil.saveBitMapToFile(CreateAcciCarPhotoStep1.this, "morePic.jpg", newBitmap, true);
                    // The scaled bitmap is recycled once saved; the next step decodes the saved
                    // file again.
                    newBitmap.recycle();
                    //判断压缩后的图片是否需要旋转
                    String RotatePath = ShopHelper.getPic(CreateAcciCarPhotoStep1.this, BitmapFactory.decodeFile(newPath), newPath, path);
                    //在这里做上传图片的操作
                    uploadImage(RotatePath);
                } else {
                    // An unreadable image ends the flow here, so the slot keeps its previous
                    // value.
                    loadDialog.dismiss();
                    ShopHelper.showMessage(CreateAcciCarPhotoStep1.this, "图片内容为空，请重新选择");
                }
            }
        });
    }


    /**
     * 上传图片
     *
     * @param url 图片的路径
     */
    private void uploadImage(String url) {
        // The login key goes as a form field and the image as the multipart part named "file".
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("file", new File(url));
        RemoteDataHandler.asyncMultipartPostString("https://www.shop.example/mobile/index.php?act=sns_album&op=file_upload_shop", params, fileMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (!ShopHelper.isStrEmpty(json)) {
                    // Only a 200 response carries an uploaded file; other codes show the API
                    // error.
                    if (data.getCode() == 200) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            obj.optString("file_name");
                            // file_url is used both as the stored slot value and as the image to
                            // display, so image_info later carries full URLs.
                            String file_url = obj.optString("file_url");  //图片完整路径
                            setImgPic(file_url, file_url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showApiError(CreateAcciCarPhotoStep1.this, json);
                    }
                }
                // The progress dialog closes whatever the outcome, including an empty response.
                loadDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and no slot changes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {//拍照
                // For a camera capture the image path is read from the application object, not
                // from the result intent.
                String imgpath = MyShopApplication.getInstance().getImgPath();
                uploadZoomPath(imgpath, 800);
            } else if (requestCode == REQUEST_CODE_LOCAL) {//相册
                // A gallery pick needs the intent's data URI, so a missing intent ends handling
                // here.
                if (data == null) {
                    return;
                }
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // FileUtil.getPath turns the content URI into a file path for loading and
                    // scaling.
                    String path = FileUtil.getPath(this, selectedImage);
                    uploadZoomPath(path, 800);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from AppManager's list, matching the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
        // Clears the three bound image fields through the generated unbind.
        ButterKnife.unbind(this);
    }
}
