/*
 * Loads an existing order from the server, shows its vehicle summary and one editable row per
 * item, and posts the edited list back. loadDetailData hands each returned entry to showView,
 * which resets the row state and calls addItemView once per item. Each row is registered under the
 * same running number in objMap (its views) and imgMap (its image URL). Clicking inside a row sets
 * currentSgcBean, which later callbacks (onResume, onDisubmit, the upload result) write into.
 * Photos return through onActivityResult, are scaled by uploadZoomPath and uploaded, and the
 * confirmed list is serialised by getTotalData and sent by submit.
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
import net.selrozo.b2b2c.android.bean.SgcDetailBean;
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
import net.selrozo.b2b2c.android.ui.voice.ShowBigImgActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等待确认的竞标订单修改
 */
public class WaitConfirmActivity extends Activity implements CountChooseDialog.onSubmitListener {

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.tvBrandName)
    TextView tvBrandName;
    @Bind(R.id.tvCX)
    TextView tvCX;
    @Bind(R.id.tvYear)
    TextView tvYear;
    @Bind(R.id.tvPailiang)
    TextView tvPailiang;
    @Bind(R.id.tvVin)
    TextView tvVin;
    @Bind(R.id.tvEditVin)
    TextView tvEditVin;
    @Bind(R.id.ivImgVin)
    ImageView ivImgVin;
    @Bind(R.id.LLXQ)
    LinearLayout LLXQ;
    @Bind(R.id.btnAddItem)
    Button btnAddItem;
    @Bind(R.id.tv_vin)
    EditText tv_vin;
    @Bind(R.id.ivImg)
    ImageView ivImg;
    @Bind(R.id.tvChooseCate)
    TextView tvChooseCate;
    @Bind(R.id.tvEditComplete)
    TextView tvEditComplete;
    @Bind(R.id.LLVinEdit)
    LinearLayout LLVinEdit;
    @Bind(R.id.LLVinShow)
    LinearLayout LLVinShow;
    /**
     * Progress shown while the edited list is posted; both the error and the response callbacks
     * dismiss it.
     */
    private ProgressDialog mDialog;
    private String order_sn = "";
    private String status = "";
    /**
     * Filled from the detail response only when the server returns a non-empty VIN.
     */
    private String vin = "";
    /**
     * URL of the VIN photo. It starts with the value from the detail response and is replaced when
     * an upload finishes with imgType "0".
     */
    private String vinImg = "";
    /**
     * Row number to row views. A deleted row is removed here, so only the rows left in this map
     * are submitted, in HashMap iteration order.
     */
    private HashMap<Integer, SgcStepBean> objMap = new HashMap<>();
    /**
     * Row whose control was clicked last. It stays null until a row is touched, and dialogs and
     * uploads write their result into it.
     */
    private SgcStepBean currentSgcBean;
    private EditText currentEdit;
    /**
     * Running row counter, reset to 0 in showView and incremented before use, so the first row
     * gets 1. It is never decremented on delete, so keys can have gaps.
     */
    private int num = 0;
    /**
     * onActivityResult acts only on these two request codes: camera uses the stored image path,
     * gallery uses the returned URI.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    private NewPhotoDialog dialog;
    /**
     * Decides where an uploaded image goes: "0" is the VIN photo and "1" is the current row. It is
     * set before the photo dialog opens and read when the upload returns.
     */
    private String imgType = "";
    private ProgressDialog loadDialog;//文件上传
    /**
     * Row number to image URL. Entries of deleted rows remain, but getTotalData only reads keys
     * that still exist in objMap.
     */
    private HashMap<Integer, String> imgMap = new HashMap<>();
    /**
     * Created on first use and then reused for every row; the activity receives its result through
     * onDisubmit.
     */
    private CountChooseDialog countChooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgc_jz_edit);
        // Keeps the soft keyboard closed when the screen opens, even though the layout contains
        // EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        order_sn = getIntent().getStringExtra("order_sn");
        status = getIntent().getStringExtra("status");//状态为0时可编辑车架号
        // Without an order number nothing is loaded and only a message is shown, but initView
        // still runs so the VIN area is laid out.
        if (!ShopHelper.isEmpty(order_sn)) {
            loadDetailData();
        } else {
            ShopHelper.showMessage(this, "参数错误");
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before ChooseCategoryActivity starts, a row clears both values, so both being non-empty
        // here means a category was picked while this screen was away.
        if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getVoiceCategoryID())
                && !ShopHelper.isEmpty(MyShopApplication.getInstance().getVoiceCategory())) {
            // The text is applied only when the current row's category field is the one recorded
            // as currentEdit when the chooser was launched.
            if (currentSgcBean != null && currentEdit != null && currentSgcBean.getTvCategory() == currentEdit) {
                currentSgcBean.getTvCategory().setText(MyShopApplication.getInstance().getVoiceCategory());
            }
        }
    }

    private void initView() {
        // Status "0" shows the VIN read-only with its edit link, "1" shows it without the link,
        // and any other value leaves the layout as inflated.
        if (status.equals("0")) {
            LLVinEdit.setVisibility(View.GONE);
            LLVinShow.setVisibility(View.VISIBLE);
            tvEditVin.setVisibility(View.VISIBLE);
        } else if (status.equals("1")) {
            LLVinEdit.setVisibility(View.GONE);
            LLVinShow.setVisibility(View.VISIBLE);
            tvEditVin.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.btnBack, R.id.btnAddItem, R.id.submit, R.id.tvEditVin, R.id.ivImg, R.id.tvChooseCate, R.id.tvEditComplete, R.id.ivImgVin})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack://退出
                finish();
                break;
            case R.id.btnAddItem:
                addItemView("", "", "");
                break;
            case R.id.submit://提交修改的清单
                checkParams();
                break;
            case R.id.ivImgVin:
                Intent intent = new Intent(this, ShowBigImgActivity.class);
                intent.putExtra("bigImg", vinImg);
                startActivity(intent);
                break;
            case R.id.tvEditVin:
                LLVinEdit.setVisibility(View.VISIBLE);
                LLVinShow.setVisibility(View.GONE);
                // Drops the four-character label (three characters plus a full-width colon) that
                // showView and tvEditComplete prepend, leaving only the VIN for editing.
                String str = tvVin.getText().toString().trim().substring(4);
                tv_vin.setText(str);
                if (!ShopHelper.isEmpty(vinImg)) {
                    LoadImageUtil.loadRemoteImg(this, ivImg, vinImg);
                }
                break;
            case R.id.ivImg:
                Intent intent1 = new Intent(this, ShowBigImgActivity.class);
                intent1.putExtra("bigImg", vinImg);
                startActivity(intent1);
                break;
            case R.id.tvChooseCate:
                // Marks the next upload as the VIN photo, so uploadImage stores the URL in vinImg
                // and shows it in ivImg.
                imgType = "0";
                dialog = new NewPhotoDialog(this);
                dialog.show();
                break;
            case R.id.tvEditComplete:
                LLVinEdit.setVisibility(View.GONE);
                LLVinShow.setVisibility(View.VISIBLE);
                // Writes the edit back with the same four-character label, because submit strips
                // exactly four characters again to recover the VIN.
                tvVin.setText("车架号：" + tv_vin.getText().toString().trim());
                // Shows vinImg in the read-only view, which may by now be a newly uploaded photo.
                LoadImageUtil.loadRemoteImg(this, ivImgVin, vinImg);
                break;
        }
    }

    /**
     * 加载竞标详情
     */
    private void loadDetailData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("order_sn", order_sn);
        OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_accident&op=order_detail", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // ButterKnife.unbind in onDestroy sets the bound views to null, so a response that
                // arrives after the screen is gone is dropped.
                if (LLXQ == null) return;
                if (!ShopHelper.isEmpty(response)) {
                    // Only code 200 is parsed. Other codes show the server error, and a network
                    // failure does nothing because onError is empty.
                    int code = JsonFormatUtil.toInteger(response, "code");
                    if (code == 200) {
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONObject(response).getJSONArray("datas");
                            // showView clears the list on every call, so when several entries are
                            // returned only the last one stays on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                                SgcDetailBean sgcDetailBean = JsonFormatUtil.toBean(
                                        jsonObject2.toString(), new TypeToken<SgcDetailBean>() {
                                        }.getType());
                                showView(sgcDetailBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showError(WaitConfirmActivity.this, response);
                    }
                }
            }
        }, params);
    }

    private void showView(SgcDetailBean accidentCarBean) {
        // Clearing the views, the counter and both maps together keeps row numbers and map keys in
        // step, starting again at 1.
        LLXQ.removeAllViews();
        num = 0;
        objMap = new HashMap<>();
        imgMap = new HashMap<>();
        // A null bean leaves the list empty and the summary and VIN views unchanged.
        if (accidentCarBean == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Builds one line with brand, model, year and displacement separated by runs of tabs.
        builder.append("品牌：" + accidentCarBean.b_name).append("\t\t\t\t")
                .append("车型：" + accidentCarBean.cx_name).append("\t\t\t\t")
                .append("年份：" + accidentCarBean.age).append("\t\t\t\t")
                .append("排量：" + accidentCarBean.size);
        tvBrandName.setText(builder.toString());

        if (!ShopHelper.isEmpty(accidentCarBean.vin)) {
            tvVin.setText("车架号：" + accidentCarBean.vin);
            vin = accidentCarBean.vin;
        }
        // With no VIN photo the thumbnail is hidden and vinImg keeps its previous value.
        if (!ShopHelper.isEmpty(accidentCarBean.image_info)) {
            LoadImageUtil.loadRemoteImg(this, ivImgVin, accidentCarBean.image_info);
            ivImgVin.setVisibility(View.VISIBLE);
            vinImg = accidentCarBean.image_info;
        } else {
            ivImgVin.setVisibility(View.GONE);
        }

        if (accidentCarBean.supply_info != null) {
            if (accidentCarBean.supply_info.pj_name != null && accidentCarBean.supply_info.pj_name.size() > 0) {
                for (int i = 0; i < accidentCarBean.supply_info.pj_name.size(); i++) {
                    // The three lists are read in parallel by index, so image_url and number need
                    // at least as many elements as pj_name.
                    addItemView(accidentCarBean.supply_info.pj_name.get(i), accidentCarBean.supply_info.image_url.get(i), accidentCarBean.supply_info.number.get(i));
                }
            }
        }
    }

    private void addItemView(String pjName, String imgUrl, String number) {
        num++;
        final AddViewHolder holder = new AddViewHolder(this, R.layout.view_accident_car_step2);
        final EditText editText = (EditText) holder.getView(R.id.tv_vin);
        final TextView account_bank = (TextView) holder.getView(R.id.account_bank);
        final ImageView chooseImg = (ImageView) holder.getView(R.id.chooseImg);
        final ImageView delImg = (ImageView) holder.getView(R.id.delImg);
        // Holds this row's input, count, image and delete views. Its number is the shared key into
        // objMap and imgMap.
        final SgcStepBean sgcStepBean = new SgcStepBean(num, editText, account_bank, chooseImg, delImg);
        objMap.put(num, sgcStepBean);
        // New blank rows store an empty URL, so getTotalData still finds one image entry for every
        // row.
        imgMap.put(num, imgUrl);
        //竞标信息配件名称
        if (!ShopHelper.isEmpty(pjName)) {
            editText.setText(pjName);
        }
        if (!ShopHelper.isEmpty(imgUrl)) {
            LoadImageUtil.loadRemoteImg(this, chooseImg, imgUrl);
        }
        if (!ShopHelper.isEmpty(number)) {
            account_bank.setText(number);
        }
        holder.setOnClickListener(R.id.tvChooseCate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空已保存的分类后再去选择
                MyShopApplication.getInstance().setVoiceCategory("");
                MyShopApplication.getInstance().setVoiceCategoryID("");
                // Looks up the bean that owns this row's EditText so that currentSgcBean points at
                // the row being edited.
                getCurrentNum(editText);
                // Recorded so onResume applies the chosen category only to this row.
                currentEdit = currentSgcBean.getTvCategory();
                startActivity(new Intent(WaitConfirmActivity.this, ChooseCategoryActivity.class));
            }
        });
        //选择数量
        holder.setOnClickListener(R.id.account_bank, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects this row first, because onDisubmit writes the chosen count into
                // currentSgcBean.
                getCurrentNum(editText);
                if(countChooseDialog==null){
                    countChooseDialog = new CountChooseDialog(WaitConfirmActivity.this);
                }
                countChooseDialog.showPopupWindow();
            }
        });
        //编辑照片
        holder.setOnClickListener(R.id.chooseImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the upload as a row image, so its URL replaces this row's entry in imgMap.
                imgType = "1";
                getCurrentNum(editText);
                dialog = new NewPhotoDialog(WaitConfirmActivity.this);
                dialog.show();
            }
        });
        //删除配件
        holder.setOnClickListener(R.id.delImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentNum(editText);
                // The bean is removed from objMap before the view goes, so the row is no longer
                // submitted; its imgMap entry stays but is never read.
                removeView();
                LLXQ.removeView(holder.getCustomView());
            }
        });

        LLXQ.addView(holder.getCustomView());


    }

    private void getCurrentNum(EditText editText) {
        Iterator<Map.Entry<Integer, SgcStepBean>> checkMap = objMap.entrySet().iterator();
        while (checkMap.hasNext()) {
            Map.Entry<Integer, SgcStepBean> element = checkMap.next();
            int key = element.getKey();
            SgcStepBean value = element.getValue();
            // Compares references: every row has its own EditText, so at most one bean matches.
            // With no match the previous currentSgcBean is kept.
            if (editText == value.getTvCategory()) {
                currentSgcBean = value;
            }
        }
    }

    /**
     * 删除view
     */
    private void removeView() {
        Iterator<Map.Entry<Integer, SgcStepBean>> it = objMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, SgcStepBean> element = it.next();
            SgcStepBean sgcStepBean = element.getValue();
            // Removes by identity the bean selected through getCurrentNum, using the iterator so
            // the map can change during the loop.
            if (sgcStepBean == currentSgcBean) {
                it.remove();
            }
        }
    }

    private void checkParams() {
        // Nothing is sent until the user confirms in this dialog; getTotalData runs only from the
        // confirm callback.
        NCDialog ncDialog = new NCDialog(this);
        ncDialog.setText1("是否确认提交修改清单?");
        ncDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
            @Override
            public void onDialogConfirm() {
                getTotalData();
            }
        });
        ncDialog.showPopupWindow();
    }

    private void getTotalData() {
        List<String> pjNameList = new ArrayList<>();
        List<String> numberList = new ArrayList<>();
        List<String> imgList = new ArrayList<>();
        HashMap<String, Object> totalMap = new HashMap<>();
        Iterator<Map.Entry<Integer, SgcStepBean>> checkMap = objMap.entrySet().iterator();
        while (checkMap.hasNext()) {
            Map.Entry<Integer, SgcStepBean> element = checkMap.next();
            SgcStepBean value = element.getValue();
            // The three lists are filled in the same pass, so index i in each of them refers to
            // the same row.
            pjNameList.add(value.getTvCategory().getText().toString().trim());
            numberList.add(value.getTvCount().getText().toString().trim());
            // Picks the image whose key equals this row's number. With rows 1, 2 and 3 and row 2
            // deleted, objMap holds {1, 3} and imgMap holds {1, 2, 3}, so only images 1 and 3 are
            // added.
            Iterator<Map.Entry<Integer, String>> img = imgMap.entrySet().iterator();
            while (img.hasNext()) {
                Map.Entry<Integer, String> eleImg = img.next();
                int number = eleImg.getKey();
                String imgUrl = eleImg.getValue();
                if (value.getNum() == number) {
                    imgList.add(imgUrl);
                }
            }
        }


        totalMap.put("pj_name", pjNameList);
        totalMap.put("number", numberList);
        totalMap.put("image_url", imgList);

        Gson gson = new Gson();
        // Produces one JSON object with three parallel arrays, for example
        // {"pj_name":["a"],"number":["2"],"image_url":[""]}, sent as the supply_info parameter.
        String resultJson = gson.toJson(totalMap);
        submit(resultJson);
    }

    private void submit(String supply_info) {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("需求提交中，请稍等...");
        mDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("order_sn", order_sn);
        // Status "0" also sends the VIN with its label stripped, the VIN photo and info_status
        // "1". Status "1" sends only the list, and other values send only key and order_sn.
        if (status.equals("0")) {
            String str = tvVin.getText().toString().trim().substring(4);
            params.put("vin", str);
            params.put("image_info", vinImg);
            params.put("supply_info", supply_info);
            params.put("info_status", "1");
        } else if (status.equals("1")) {
            params.put("supply_info", supply_info);
        }
        //日志中不输出登录key
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("key");
        LogHelper.e("传递参数>>>", logParams.toString());
        OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_accident&op=update_order", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (!ShopHelper.isEmpty(response)) {
                    LogHelper.e("修改精准发布订单结果>>>", response);
                    int code = JsonFormatUtil.toInteger(response, "code");
                    if (code == 200) {
                        // On success, the order number and match count from datas are passed as
                        // strings to the waiting screen with type "1", and this screen closes.
                        String order_sn = JsonFormatUtil.toBean(response, "datas", "order_sn", new TypeToken<String>() {
                        }.getType());
                        int match_num = JsonFormatUtil.toBean(response, "datas", "match_num", new TypeToken<Integer>() {
                        }.getType());

                        Intent intent = new Intent(WaitConfirmActivity.this, SgcWaitingActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("ppNum", String.valueOf(match_num));
                        intent.putExtra("order_sn", order_sn);
                        startActivity(intent);
                        finish();
                    } else {
                        ShopHelper.showError(WaitConfirmActivity.this, response);
                    }
                } else {
                    ShopHelper.showError(WaitConfirmActivity.this, response);
                }
            }
        }, params);
    }

    /**
     * 图片宽度超过指定值时先缩放再上传
     *
     * @param path    文件路径
     * @param maxSize 最大允许宽度
     */
    private void uploadZoomPath(String path, double maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image dimensions without allocating pixels. A width of 0 or less means
        // the file could not be read as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            ShopHelper.showMessage(this, "图片内容为空，请重新选择");
            return;
        }
        if (options.outWidth <= maxSize) {
            uploadImage(path);
        } else {
            options.inJustDecodeBounds = false;
            // Integer subsampling first: a 2000-pixel width with maxSize 800 gives 2 and decodes
            // about 1000 pixels wide, which zoomImage then scales to 800. A 1000-pixel width gives
            // 1, so nothing is subsampled.
            options.inSampleSize = (int) (options.outWidth / maxSize);
            Bitmap startBitmap = BitmapFactory.decodeFile(path, options);
            Bitmap newBitmap = ShopHelper.zoomImage(startBitmap, maxSize);
            // Written to one fixed file name, so each scaled photo overwrites the previous one
            // before it is uploaded.
            String newPath = FileUtil.saveBitMapToFile(this, "morePic.jpg", newBitmap, true);
            // Receives the saved file and the original path; the path it returns is the file that
            // gets uploaded.
            String RotatePath = ShopHelper.getPic(this, BitmapFactory.decodeFile(newPath), newPath, path);
            uploadImage(RotatePath);
        }
    }

    /**
     * 文件上传
     */
    private void uploadImage(String url) {
        // A new progress dialog is created for each upload, and the callback dismisses it whatever
        // the result.
        loadDialog = new ProgressDialog(this);
        loadDialog.setMessage("文件上传中，请稍后...");
        loadDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("file", new File(url));

        RemoteDataHandler.asyncMultipartPostString("https://www.shop.example/mobile/index.php?act=sns_album&op=file_upload_shop", params, fileMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (!ShopHelper.isStrEmpty(json)) {
                    int code = data.getCode();
                    if (code == 200) {
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            String file_url = jsonObj.optString("file_url");
                            // imgType was set when the photo dialog was opened, so the URL goes
                            // either to the VIN photo or to the row selected then.
                            if (imgType.equals("0")) {
                                vinImg = file_url;
                                //显示到当前视图上
                                LoadImageUtil.loadRemoteImg(WaitConfirmActivity.this, ivImg, file_url);
                            } else {
                                // Overwrites the row's entry under its number, so the next submit
                                // sends the new URL for that row.
                                imgMap.put(currentSgcBean.getNum(), file_url);
                                //显示到当前视图上
                                LoadImageUtil.loadRemoteImg(WaitConfirmActivity.this, currentSgcBean.getIvImg(), file_url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showApiError(WaitConfirmActivity.this, json);
                    }

                }
                // Dismissed for success, API errors, parse failures and an empty response alike.
                loadDialog.dismiss();
            }
        });
    }

    /**
     * 相机，相册图片的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // Camera results carry no data, so the path stored on the application object is
                // used; 800 is the largest width allowed before scaling.
                String imgpath = MyShopApplication.getInstance().getImgPath();
                uploadZoomPath(imgpath, 800);
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        // Gallery results give a content URI, which is turned into a file path
                        // before scaling and upload.
                        String path = FileUtil.getPath(WaitConfirmActivity.this, selectedImage);
                        uploadZoomPath(path, 800);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound views to null, which the LLXQ check in loadDetailData relies on
        // for late responses.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onDisubmit(String type) {
        // Receives the count picked in CountChooseDialog and writes it to the row selected when
        // the dialog was opened.
        currentSgcBean.getTvCount().setText(type);
    }
}
