/*
 * Shows one complaint, chosen by the complain_id intent extra, and lets the user post chat
 * messages and request arbitration for it. onCreate binds the views and calls loadData, which
 * fetches the complaint record. Its callback hands the parsed bean to initView. initView sets
 * which sections are visible from complain_state, fills the text and image views, and then calls
 * loadChartDetails to fetch the chat thread. The refresh button calls loadChartDetails again, as
 * does a successful chat post or arbitration request, and each call clears the chat list and
 * rebuilds it.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.List;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.ComplainChat;
import net.selrozo.b2b2c.android.bean.ComplaintDetailBean;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;

public class ComplaintDetailActivity extends BaseActivity {

    /**
     * Section containers whose visibility initView sets from complain_state. LLpushChat is shown
     * only in states 30 and 40 and hidden in state 99.
     */
    @Bind(R.id.LLComInfo)
    LinearLayout LLComInfo;
    @Bind(R.id.LLSSInfo)
    LinearLayout LLSSInfo;
    @Bind(R.id.LLChatInfo)
    LinearLayout LLChatInfo;
    @Bind(R.id.LLCCInfo)
    LinearLayout LLCCInfo;
    @Bind(R.id.LLpushChat)
    LinearLayout LLpushChat;

    @Bind(R.id.comStoreName)
    TextView comStoreName;
    @Bind(R.id.comSub)
    TextView comSub;
    @Bind(R.id.comTime)
    TextView comTime;
    @Bind(R.id.comContent)
    TextView comContent;
    /**
     * Complaint pictures, filled in reverse order: complain_pic1 goes to img3 and complain_pic3
     * goes to img1.
     */
    @Bind(R.id.img3)
    ImageView img3;
    @Bind(R.id.img2)
    ImageView img2;
    @Bind(R.id.img1)
    ImageView img1;
    @Bind(R.id.ssTime)
    TextView ssTime;
    @Bind(R.id.ssContent)
    TextView ssContent;
    /**
     * Appeal pictures, also reversed: appeal_pic1 goes to ssImg3 and appeal_pic3 goes to ssImg1.
     */
    @Bind(R.id.ssImg3)
    ImageView ssImg3;
    @Bind(R.id.ssImg2)
    ImageView ssImg2;
    @Bind(R.id.ssImg1)
    ImageView ssImg1;
    /**
     * initChatView appends one row per chat message here. loadChartDetails empties it before every
     * reload.
     */
    @Bind(R.id.llChatDetail)
    LinearLayout llChatDetail;

    /**
     * PushChat sends this text as complain_talk and clears it after a successful post.
     */
    @Bind(R.id.editSeason)
    EditText editSeason;//会话内容
    @Bind(R.id.btnPush)
    Button btnPush;
    @Bind(R.id.btnRefresh)
    Button btnRefresh;
    @Bind(R.id.btnZC)
    Button btnZC;
    @Bind(R.id.suggest)
    TextView suggest;
    @Bind(R.id.clTime)
    TextView clTime;

    /**
     * One image-loader singleton is used for all images, and every image reuses the same display
     * options and listener.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * A new dialog is created on each loadData call, and loadData's callbacks dismiss it.
     */
    private ProgressDialog mDialog;
    /**
     * Starts empty, then onCreate replaces it with the intent extra, which is null if the extra is
     * absent. Only loadData checks it. The chat, push and arbitration requests send it as it is.
     */
    private String complain_id="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks the views up in it.
        // loadData runs last so the fields are bound before any response arrives.
        setContentView(R.layout.activity_complaint_detail_view);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout contains an
        // editable chat field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setCommonHeader("投诉详情");
        complain_id= getIntent().getStringExtra("complain_id");
        loadData();
    }

    /**
     * The generated binder wires this method to the three buttons through a debouncing listener,
     * and the switch dispatches on view id.
     */
    @OnClick({R.id.btnPush, R.id.btnRefresh, R.id.btnZC})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnPush://提交会话
                PushChat();
                break;
            case R.id.btnRefresh:
                loadChartDetails();
                break;
            case R.id.btnZC:
                SubmitZC();
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A request is sent only when complain_id is non-empty. Otherwise a parameter-error
        // message is shown and no dialog appears. The login key and complaint id go into the GET
        // query string.
        if (!ShopHelper.isEmpty(complain_id)) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("数据加载中，请稍后...");
            mDialog.show();
            final String url = "https://www.mall.example/mobile/index.php?act=member_complain&op=complain_show&key=" + MyShopApplication.getInstance().getLoginKey()
                    + "&complain_id="+complain_id;
            OkHttpUtil.getAsyn(ComplaintDetailActivity.this, url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // On a network error the dialog closes and nothing else is shown, so every
                    // section keeps its layout defaults.
                    mDialog.dismiss();
                }
                @Override
                public void onResponse(String response) {
                    if (comStoreName == null) return;
                    if (!ShopHelper.isEmpty(response)) {
                        // The bean is parsed from datas.complain_info only when code is 200. Any
                        // other code passes the raw response to showError. An empty response skips
                        // both branches, but the dialog is still dismissed.
                        if (JsonFormatUtil.toInteger(response, "code") == 200) {
                            ComplaintDetailBean complaintDetailBean = JsonFormatUtil.toBean(response, "datas", "complain_info", new TypeToken<ComplaintDetailBean>() {
                            }.getType());
                            initView(complaintDetailBean);
                        }
                        else {
                            ShopHelper.showError(ComplaintDetailActivity.this, response);
                        }
                    }
                    mDialog.dismiss();
                }
            });
        }else {
            ShopHelper.showMessage(ComplaintDetailActivity.this,"参数错误！");
        }
    }

    /**
     * State mapping: "10" or "20" shows only the complaint section and leaves LLpushChat as it
     * was. "30" or "40" shows complaint, appeal, chat and the input row and hides arbitration.
     * "99" shows all four sections and hides input. Any other value changes no visibility. Each
     * branch changes visibility only when all of its containers are still bound. The text and
     * image fields below are filled whatever the state.
     */
    private void initView(ComplaintDetailBean com) {
        if (com.complain_state.equals("10")||com.complain_state.equals("20")){
            if(LLComInfo!=null&&LLSSInfo!=null&&LLChatInfo!=null&&LLCCInfo!=null){
                LLComInfo.setVisibility(View.VISIBLE);
                LLSSInfo.setVisibility(View.GONE);
                LLChatInfo.setVisibility(View.GONE);
                LLCCInfo.setVisibility(View.GONE);
            }
        }else if(com.complain_state.equals("30")||com.complain_state.equals("40")){
            if(LLComInfo!=null&&LLSSInfo!=null&&LLChatInfo!=null&&LLCCInfo!=null&&LLpushChat!=null){
                LLComInfo.setVisibility(View.VISIBLE);
                LLSSInfo.setVisibility(View.VISIBLE);
                LLChatInfo.setVisibility(View.VISIBLE);
                LLCCInfo.setVisibility(View.GONE);
                LLpushChat.setVisibility(View.VISIBLE);
            }
        }else if (com.complain_state.equals("99")){
            if(LLComInfo!=null&&LLSSInfo!=null&&LLChatInfo!=null&&LLCCInfo!=null&&LLpushChat!=null){
                LLComInfo.setVisibility(View.VISIBLE);
                LLSSInfo.setVisibility(View.VISIBLE);
                LLChatInfo.setVisibility(View.VISIBLE);
                LLCCInfo.setVisibility(View.VISIBLE);
                LLpushChat.setVisibility(View.GONE);
            }
        }
        //投诉信息
        comStoreName.setText(com.accused_name==null?"":com.accused_name);
        comSub.setText(com.complain_subject_content==null?"":com.complain_subject_content);
        comTime.setText(com.complain_datetime==null?"":com.complain_datetime);
        comContent.setText(com.complain_content==null?"":com.complain_content);
        // A picture is shown only when its URL is non-null and ShopHelper.isImg accepts it.
        // Otherwise the ImageView's visibility is left as the layout set it.
        if (com.complain_pic1!=null){
            if (ShopHelper.isImg(com.complain_pic1)){
                img3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(com.complain_pic1, img3, options, animateFirstListener);
            }
        }
        if (com.complain_pic2!=null){
            if (ShopHelper.isImg(com.complain_pic2)){
                img2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(com.complain_pic2, img2, options, animateFirstListener);
            }
        }
        if (com.complain_pic3!=null) {
            if (ShopHelper.isImg(com.complain_pic3)){
                img1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(com.complain_pic3, img1, options, animateFirstListener);
            }
        }
        //申诉信息
        ssTime.setText(com.appeal_datetime==null?"":com.appeal_datetime);
        ssContent.setText(com.appeal_message==null?"":com.appeal_message);
        if (com.appeal_pic3!=null){
            if (ShopHelper.isImg(com.appeal_pic3)){
                ssImg1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(com.appeal_pic3, ssImg1, options, animateFirstListener);
            }
        }
        if (com.appeal_pic2!=null){
            if (ShopHelper.isImg(com.appeal_pic2)){
                ssImg2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(com.appeal_pic2, ssImg2, options, animateFirstListener);
            }
        }
        if (com.appeal_pic1!=null){
            if (ShopHelper.isImg(com.appeal_pic1)){
                ssImg3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(com.appeal_pic1, ssImg3, options, animateFirstListener);
            }
        }
        //会话信息
        loadChartDetails();
        //仲裁
        suggest.setText(com.final_handle_message==null?"":com.final_handle_message);
        // These arbitration fields are set right after the chat request starts. That request is
        // asynchronous, so they are filled before any chat rows arrive.
        clTime.setText(com.final_handle_datetime==null?"":com.final_handle_datetime);
    }

    /**
     * 加载会话
     */
    private void loadChartDetails() {
        // The list is cleared now, but rows are added only in the callback, so the list stays
        // empty while the request is pending. The key and complaint id are sent as POST
        // parameters.
        llChatDetail.removeAllViews();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("complain_id", complain_id);
        final String url = "https://www.mall.example/mobile/index.php?act=member_complain&op=get_complain_talk";
        OkHttpUtil.postAsyn(ComplaintDetailActivity.this, url, new OkHttpUtil.ResultCallback<String>() {

            // Errors are ignored, so a failed reload leaves the chat list empty.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (!ShopHelper.isEmpty(response)) {
                    if (JsonFormatUtil.toInteger(response, "code") == 200) {
                        // datas is read as a list of messages, and each one becomes a row in the
                        // order the server returned.
                        List<ComplainChat> complainChats = JsonFormatUtil.toBean(response, "datas", new TypeToken<List<ComplainChat>>() {
                        }.getType());
                        if (complainChats != null && complainChats.size() > 0) {
                            for (int i = 0; i < complainChats.size(); i++) {
                                initChatView(complainChats.get(i));
                            }
                        }
                    }else{
                        ShopHelper.showError(ComplaintDetailActivity.this, response);
                    }
                }
            }
        }, params);
    }

    /**
     * 填入ChatItem数据
     */
    private void initChatView(ComplainChat complainChats) {
        // Each message inflates a new row that shows the talk text. Its color follows css:
        // "accused", "accuser" and "admin" each get their own color, and any other value keeps the
        // layout's color. The row is attached only if llChatDetail is still bound.
        final AddViewHolder addViewHolder = new AddViewHolder(this, R.layout.view_vehicle_model_list_item);
        addViewHolder.setText(R.id.text, complainChats.talk);
        if (complainChats.css.equals("accused")) {
            addViewHolder.setTextColor(R.id.text, R.color.nc_green);//被诉方
        } else if (complainChats.css.equals("accuser")) {
            addViewHolder.setTextColor(R.id.text, R.color.text_tuangou);//投诉方
        } else if (complainChats.css.equals("admin")) {
            addViewHolder.setTextColor(R.id.text, R.color.result_view);//仲裁，平台
        }
        if (llChatDetail != null) {
            llChatDetail.addView(addViewHolder.getCustomView());
        }
    }

    /**
     * 投诉会话
     */
    private void PushChat() {
        // An empty message is rejected with a prompt and no request is sent. Otherwise the key,
        // complaint id and current text are posted.
        if (ShopHelper.isEmpty(editSeason.getText().toString())) {
            ShopHelper.showMessage(ComplaintDetailActivity.this, "请输会话内容！");
        }else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("complain_id", complain_id);
            params.put("complain_talk", editSeason.getText().toString());
            final String url = "https://www.mall.example/mobile/index.php?act=member_complain&op=publish_complain_talk";
            OkHttpUtil.postAsyn(ComplaintDetailActivity.this, url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }
                @Override
                public void onResponse(String response) {
                    // Returns if unbind has already cleared the views.
                    if (editSeason == null) return;
                    if (!ShopHelper.isEmpty(response)) {
                        if (JsonFormatUtil.toInteger(response, "code") == 200) {
                            // Success needs code 200 and datas equal to "1". In that case the
                            // input is cleared and the chat reloads. Code 200 with any other datas
                            // does nothing visible.
                            if (JsonFormatUtil.toString(response, "datas").equals("1")) {
                                ShopHelper.showMessage(ComplaintDetailActivity.this, "提交会话成功！");
                                editSeason.setText("");
                                //刷新会话
                                loadChartDetails();
                            }
                        }else{
                            ShopHelper.showError(ComplaintDetailActivity.this, response);
                        }
                    }
                }
            }, params);
        }
    }

    /**
     * 仲裁操作
     */
    private void SubmitZC() {
        // The request is sent without a confirmation step. This endpoint takes the id under
        // input_complain_id, not complain_id. On success only the chat is reloaded, so section
        // visibility stays as it was until loadData runs again.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("input_complain_id", complain_id);
        final String url = "https://www.mall.example/mobile/index.php?act=member_complain&op=apply_handle";
        OkHttpUtil.postAsyn(ComplaintDetailActivity.this, url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                // Returns if unbind has already cleared the views.
                if (llChatDetail == null) return;
                if (!ShopHelper.isEmpty(response)) {
                    if (JsonFormatUtil.toInteger(response, "code") == 200) {
                        if (JsonFormatUtil.toString(response, "datas").equals("1")) {
                            ShopHelper.showMessage(ComplaintDetailActivity.this, "提交仲裁成功！");
                            //刷新会话
                            loadChartDetails();
                        }
                    }else {
                        ShopHelper.showError(ComplaintDetailActivity.this, response);
                    }
                }
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        // unbind nulls the bound fields, so responses that arrive later hit their null checks. The
        // activity is then removed from AppManager.
        super.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
