/*
 * Second step of creating an accident-car parts request: the user builds a list of rows, each
 * holding a part category, a quantity and an optional uploaded photo, then sends them with the
 * vehicle data passed in from the first step. Rows live in objMap and their photo URLs in imgMap,
 * both keyed by a running row number. currentSgcBean marks the row last tapped, so that results
 * from the category screen, the quantity dialog and the photo upload land on that row. Submitting
 * asks for confirmation, packs the rows into one JSON string, posts the order and on success opens
 * the waiting screen.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.eventbus.EBSgcBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.NCDialog;
import net.selrozo.b2b2c.android.custom.NewPhotoDialog;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogConfirm;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.FileUtil;
import net.selrozo.b2b2c.android.ui.dialog.CountChooseDialog;
import net.selrozo.b2b2c.android.ui.voice.ChooseCategoryActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing CountChooseDialog.onSubmitListener lets the shared quantity dialog hand its choice
 * back through onDisubmit.
 */
public class CreateAccidentCarJZStep2Activity extends Activity implements CountChooseDialog.onSubmitListener {

    @Bind(R.id.LLContent)
    LinearLayout LLContent;
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.btnAddItem)
    Button btnAddItem;
    @Bind(R.id.submit)
    LinearLayout submit;

    /**
     * Request codes checked in onActivityResult: 2 reads the camera photo path from the
     * application object, 3 resolves the path from the returned image URI.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;

    private NewPhotoDialog dialog;
    /**
     * Row last tapped: category, quantity and photo results are written to it, and removeView
     * deletes it.
     */
    private SgcStepBean currentSgcBean;
    private CountChooseDialog countChooseDialog;//数量选择弹框

    private EditText currentEdit;
    private ProgressDialog mDialog;//正在上传进度条
    private ProgressDialog loadDialog;


    private String year = "";//年份
    private String displancement = "";//排量
    private String vin = "";//车架号
    private String imgUrl = "";//车图片
    private String brand_one_id = ""; //品牌id
    private String brand_one_name = ""; //品牌名称
    private String brand_two_id = ""; //车系id
    private String brand_two_name = ""; //车系名称

    /**
     * Row counter that only grows, so keys stay unique after deletions: with rows 1, 2 and 3,
     * deleting row 2 and adding one gives key 4, not 3.
     */
    private int num = 0;
    /**
     * Live rows by number; both the current-row lookup and the submitted lists iterate over it.
     */
    private HashMap<Integer, SgcStepBean> objMap;
    /**
     * Uploaded photo URL per row number, seeded with an empty string when the row is created so
     * every row has an entry.
     */
    private HashMap<Integer, String> imgMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_accident_car_jz_step2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//输入法窗口始终隐藏
        AppManager.getAppManager().addActivity(CreateAccidentCarJZStep2Activity.this);// 添加Activity方法
        ButterKnife.bind(this);
        // The counter and both maps are reset before the first initView call, so the first row
        // gets number 1.
        num = 0;
        objMap = new HashMap<>();
        imgMap = new HashMap<>();
        //获取到第一步的数据信息
        year = getIntent().getStringExtra("year");
        displancement = getIntent().getStringExtra("displancement");
        vin = getIntent().getStringExtra("vin");
        imgUrl = getIntent().getStringExtra("imgUrl");
        brand_one_id = MyShopApplication.getInstance().getVoiceBrandOneID();
        brand_two_id = MyShopApplication.getInstance().getVoiceBrandTwoID();
        // The stored brand text is split on '-': the first part becomes the brand name and the
        // second the series name, so "A-B" gives brand "A" and series "B".
        String[] brandNames = MyShopApplication.getInstance().getVoiceBrand().split("-");
        brand_one_name = brandNames[0];
        brand_two_name = brandNames[1];

        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //选择配件类目后返回重新赋值
        if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getVoiceCategoryID())
                && !ShopHelper.isEmpty(MyShopApplication.getInstance().getVoiceCategory())) {
            if (currentSgcBean != null && currentEdit != null) {
                if (currentSgcBean.getTvCategory() == currentEdit) {
                    currentSgcBean.getTvCategory().setText(MyShopApplication.getInstance().getVoiceCategory());
                }
            }
        }
    }


    /**
     * Inflates one row and registers it under the next number in objMap with an empty photo slot.
     * It then wires the row's four click targets and appends it to LLContent. Called once from
     * onCreate and again for each add-item tap.
     */
    private void initView() {
        num++;
        final AddViewHolder holder = new AddViewHolder(CreateAccidentCarJZStep2Activity.this, R.layout.view_accident_car_step2);
        final EditText editText = holder.getView(R.id.tv_vin);
        final TextView account_bank = holder.getView(R.id.account_bank);
        final ImageView chooseImg = holder.getView(R.id.chooseImg);
        final ImageView delImg = holder.getView(R.id.delImg);
        SgcStepBean sgcStepBean = new SgcStepBean(num, editText, account_bank, chooseImg, delImg);
        objMap.put(num, sgcStepBean);
        imgMap.put(num, "");

        //类目选择
        holder.setOnClickListener(R.id.tvChooseCate, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the stored category first means onResume fills the row only when a new
                // category was actually chosen.
                MyShopApplication.getInstance().setVoiceCategory("");
                MyShopApplication.getInstance().setVoiceCategoryID("");
                // Each listener first makes its own row current by passing this row's tv_vin
                // field, captured in the closure, to getCurrentNum.
                getCurrentNum(editText);//获取当前点击对象
                currentEdit = currentSgcBean.getTvCategory();
                startActivity(new Intent(CreateAccidentCarJZStep2Activity.this, ChooseCategoryActivity.class));
            }
        });
        //数量选择
        holder.setOnClickListener(R.id.account_bank, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentNum(editText);//获取当前点击对象
                // One quantity dialog is created lazily and reused for all rows; its result comes
                // back through onDisubmit to whichever row is current.
                if (countChooseDialog == null) {
                    countChooseDialog = new CountChooseDialog(CreateAccidentCarJZStep2Activity.this);
                }
                countChooseDialog.showPopupWindow();
            }
        });

        //点击照片
        holder.setOnClickListener(R.id.chooseImg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentNum(editText);
                dialog = new NewPhotoDialog(CreateAccidentCarJZStep2Activity.this);
                dialog.show();
            }
        });

        //删除方法
        holder.setOnClickListener(R.id.delImg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentNum(editText);
                // The row leaves objMap and the layout. Its imgMap entry stays, but getTotalData
                // reads photos only for rows still in objMap.
                removeView();
                LLContent.removeView(holder.getCustomView());
            }
        });
        LLContent.addView(holder.getCustomView());
    }


    //获取当前点击对象
    private void getCurrentNum(EditText editText) {
        Iterator<Map.Entry<Integer, SgcStepBean>> checkMap = objMap.entrySet().iterator();
        while (checkMap.hasNext()) {
            Map.Entry<Integer, SgcStepBean> element = checkMap.next();
            SgcStepBean tempSgcBean = element.getValue();
            if (editText == tempSgcBean.getTvCategory()) {
                currentSgcBean = tempSgcBean;
            }
        }
    }

    //删除方法
    private void removeView() {
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // map; the match is by reference to currentSgcBean.
        Iterator<Map.Entry<Integer, SgcStepBean>> it = objMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, SgcStepBean> element = it.next();
            SgcStepBean tempSgcBean = element.getValue();
            if (tempSgcBean == currentSgcBean) {
                it.remove();
            }
        }
    }

    @OnClick({R.id.btnBack, R.id.btnAddItem, R.id.submit})
    void doClick(View v) {
        // Add-item only builds another row; submit only opens the confirmation dialog.
        switch (v.getId()) {
            case R.id.btnBack:
                this.finish();
                break;
            case R.id.btnAddItem:
                initView();
                break;
            case R.id.submit:
                checkParams();
                break;
            default:
                break;
        }
    }

    /**
     * 获取填写的数据信息，然后
     * {
     * "pj_name": [
     * "后备箱链接片",
     * "顶盖链接片"
     * ],
     * "number": [
     * "1",
     * "3"
     * ],
     * "image_url": [
     * "...",
     * "..."
     * ]
     * }
     */
    private void checkParams() {
        // getTotalData, and with it the upload of the order, runs only from the confirm callback.
        final NCDialog ncDialog = new NCDialog(this);
        ncDialog.setText1("是否确认提交需求清单?");
        ncDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
            @Override
            public void onDialogConfirm() {
                getTotalData();
            }
        });
        ncDialog.showPopupWindow();

    }


    /**
     * 封装从dialog中获取到的数据，循环取值
     */
    private void getTotalData() {

        // All three lists are filled in the same loop, so index i in each list refers to the same
        // row.
        List<String> pjNameList = new ArrayList<String>();
        List<String> numberList = new ArrayList<String>();
        List<String> imgList = new ArrayList<String>();

        HashMap<String, Object> totalMap = new HashMap<>();

        Iterator<Map.Entry<Integer, SgcStepBean>> checkMap = objMap.entrySet().iterator();
        while (checkMap.hasNext()) {
            Map.Entry<Integer, SgcStepBean> element = checkMap.next();
            SgcStepBean tempAccidentBean = element.getValue();
            pjNameList.add(tempAccidentBean.getTvCategory().getText().toString().trim());
            numberList.add(tempAccidentBean.getTvCount().getText().toString().trim());

            // imgMap got an entry for every row number in initView and deletions leave it alone,
            // so each row's number is matched against the stored photos. A row without an upload
            // contributes its empty seed value, keeping image_url in step with pj_name and number.
            Iterator<Map.Entry<Integer, String>> img = imgMap.entrySet().iterator();
            while (img.hasNext()) {
                Map.Entry<Integer, String> eleImg = img.next();
                int number = eleImg.getKey();
                String imgUrl = eleImg.getValue();
                if (tempAccidentBean.getNum() == number) {
                    imgList.add(imgUrl);
                }
            }
        }

        totalMap.put("pj_name", pjNameList);
        totalMap.put("number", numberList);
        totalMap.put("image_url", imgList);

        // Gson turns the map into the shape shown above checkParams; for example, two rows give
        // three two-element arrays.
        Gson gson = new Gson();
        String resultJson = gson.toJson(totalMap);

        submit(resultJson);

    }


    /**
     * 提交接口
     */
    private void submit(String supply_info) {
        // The progress dialog blocks the screen until a response or an error arrives.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("需求提交中，请稍等...");
        mDialog.show();

        // Vehicle fields come from the first step's intent extras and the application's brand
        // selection; info_status is sent as "1", and supply_info carries the JSON from
        // getTotalData.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("b_id", brand_one_id);
        params.put("b_name", brand_one_name);
        params.put("cx_id", brand_two_id);
        params.put("cx_name", brand_two_name);
        params.put("age", year);
        params.put("size", displancement);
        params.put("vin", vin);
        params.put("image_info", imgUrl);
        params.put("info_status", "1");
        params.put("supply_info", supply_info);//json列表字符串

        LogHelper.e("发布>>>", supply_info);


        OkHttpUtil.postAsyn(this, "https://www.partsmall.example/mobile/index.php?act=member_accident&op=add_order", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (!ShopHelper.isEmpty(response)) {
                    // Only code 200 counts as success. The code then posts an EBSgcBean with flag
                    // "1" on EventBus, reads match_num and order_sn from datas, passes them to
                    // SgcWaitingActivity and closes this screen.
                    if (JsonFormatUtil.toInteger(response, "code") == 200) {
                        //事故车的标识
                        EventBus.getDefault().post(new EBSgcBean("1"));
                        //得到对应的ppNum
                        int match_num = JsonFormatUtil.toBean(response, "datas", "match_num", new TypeToken<Integer>() {
                        }.getType());
                        String order_sn = JsonFormatUtil.toBean(response, "datas", "order_sn", new TypeToken<String>() {
                        }.getType());

                        Intent intent = new Intent(CreateAccidentCarJZStep2Activity.this, SgcWaitingActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("ppNum", String.valueOf(match_num));
                        intent.putExtra("order_sn", order_sn);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other code is shown to the user as an error and the rows stay as
                        // they are for another try.
                        ShopHelper.showError(CreateAccidentCarJZStep2Activity.this, response);
                    }
                }
                // Dismissed on every response path, including an empty body; onError dismisses it
                // as well.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }, params);
    }


    //根据路径压缩并且上传图片
    private void uploadZoomPath(final String path, final double width) {
        // loadDialog stays visible until uploadImage's callback dismisses it, or until the
        // null-bitmap branch below does.
        loadDialog = new ProgressDialog(this);
        loadDialog.setMessage("文件上传中，请稍后...");
        loadDialog.show();
        LoadImageUtil.loadBitmapByPath(path, new LoadImageUtil.ImageCallback() {
            @Override
            public void imageLoaded(final Bitmap imageBitmap, String imagePath) {
                if (imageBitmap != null) {
                    // The bitmap is scaled by ShopHelper.zoomImage to the given width, which is
                    // 800 from onActivityResult, and saved as morePic.jpg, so each upload
                    // overwrites the last file. The scaled copy is recycled once saved, and getPic
                    // supplies the path that is uploaded.
                    Bitmap newbmp = ShopHelper.zoomImage(imageBitmap, width);
                    String newPath = FileUtil.saveBitMapToFile(CreateAccidentCarJZStep2Activity.this, "morePic.jpg", newbmp, true);
                    newbmp.recycle();
                    String RotatePath = ShopHelper.getPic(CreateAccidentCarJZStep2Activity.this, BitmapFactory.decodeFile(newPath), newPath, path);
                    uploadImage(RotatePath);
                } else {
                    loadDialog.dismiss();
                    ShopHelper.showMessage(CreateAccidentCarJZStep2Activity.this, "图片内容为空，请重新选择");
                }
            }
        });
    }


    //上传图片
    private void uploadImage(String url) {
        // Sends the image as multipart field "file" together with the login key.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        HashMap<String, File> mfile = new HashMap<>();
        mfile.put("file", new File(url));
        RemoteDataHandler.asyncMultipartPostString("https://www.partsmall.example/mobile/index.php?act=sns_album&op=file_upload_shop", params,
                mfile, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        if (!ShopHelper.isStrEmpty(json)) {
                            if (data.getCode() == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String file_url = jsonObject.optString("file_url");

                                    //将图片放入对应的map中
                                    imgMap.put(currentSgcBean.getNum(), file_url);
                                    LoadImageUtil.loadRemoteImg(CreateAccidentCarJZStep2Activity.this, currentSgcBean.getIvImg(), file_url);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ShopHelper.showApiError(CreateAccidentCarJZStep2Activity.this, json);
                            }
                        }
                        // Dismissed whether the upload succeeded, failed or returned no JSON.
                        loadDialog.dismiss();
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and a pick with no data or no URI, are ignored and start
        // no upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                String imgpath = MyShopApplication.getInstance().getImgPath();
                uploadZoomPath(imgpath, 800);
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String path = FileUtil.getPath(this, selectedImage);
                        uploadZoomPath(path, 800);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager's stack, matching the add in onCreate, then
        // releases the ButterKnife bindings.
        AppManager.getAppManager().finishActivity(CreateAccidentCarJZStep2Activity.this);// 结束Activity&从栈中移除该Activity
        ButterKnife.unbind(this);
    }

    @Override
    public void onDisubmit(String type) {
        // Called by the quantity dialog with the chosen count, which replaces the count text of
        // the current row.
        currentSgcBean.getTvCount().setText(type);
    }
}
