/*
 * Shows a seller's shop details and lets the buyer go back, favourite the shop, open its store
 * page, call it or start a group chat. onCreate binds the views, reads the seller id from the
 * intent and calls loadData, which posts it with the login key. On code 200, loadData parses
 * "datas" into sgcShopDetail and showView fills the screen. sgcShopDetail is shared state: doClick
 * ignores every button except back until it exists, and AddFav updates its favourite flag. The
 * message button fetches a chat group, then gotoChat opens SgcChatActivity. The load and favourite
 * callbacks check a bound view for null so they do nothing after onDestroy unbinds.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Request;

import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.SgcShopDetail;
import net.selrozo.b2b2c.android.bean.VoiceHXGroup;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.DateUtil;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.CircleImageView;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ui.store.newStoreInFoActivity;

public class ShopDetailsActivity extends Activity {


    /**
     * Replaced in onCreate by the intent extra, which is null when the caller omits it; loadData
     * sends no request unless it is non-empty.
     */
    private String seller_member_id = "";
    private String store_id = "";
    /**
     * Null until the load request returns code 200; doClick relies on that to block every action
     * except back.
     */
    private SgcShopDetail sgcShopDetail;

    /**
     * These fields are filled by the generated ViewBinder and set back to null in unbind.
     */
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.ivShopAvatar)
    CircleImageView ivShopAvatar;
    @Bind(R.id.tvMemberName)
    TextView tvMemberName;
    @Bind(R.id.tvMonth)
    TextView tvMonth;
    @Bind(R.id.tvReturn)
    TextView tvReturn;
    @Bind(R.id.tvTotal)
    TextView tvTotal;
    @Bind(R.id.tvShopBrand)
    TextView tvShopBrand;
    @Bind(R.id.tvShopAddr)
    TextView tvShopAddr;
    @Bind(R.id.tvShopOpenTime)
    TextView tvShopOpenTime;
    @Bind(R.id.tvShopName)
    TextView tvShopName;
    @Bind(R.id.tvCollect)
    TextView tvCollect;
    @Bind(R.id.LLCollect)
    LinearLayout LLCollect;
    @Bind(R.id.LLGotoShop)
    RelativeLayout LLGotoShop;
    @Bind(R.id.callPhone)
    LinearLayout callPhone;
    @Bind(R.id.sendMsg)
    LinearLayout sendMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because binding looks up each view in
        // the content view.
        setContentView(R.layout.activity_sgc_shop_details);
        // Registers the screen with AppManager; onDestroy makes the matching finishActivity call.
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        seller_member_id = getIntent().getStringExtra("seller_member_id");
        store_id = getIntent().getStringExtra("store_id");
        LogHelper.e("member_id", seller_member_id);

        loadData();
    }

    /**
     * Fetches the shop detail for seller_member_id asynchronously; nothing on screen changes until
     * the callback runs, and network errors are silently ignored.
     */
    private void loadData() {

        if (!ShopHelper.isEmpty(seller_member_id)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("member_id", seller_member_id);
            OkHttpUtil.ResultCallback<String> resultCallback = new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    // A response arriving after onDestroy finds the views unbound and is dropped
                    // instead of writing to null fields.
                    if (tvMemberName == null) return;
                    if(!ShopHelper.isEmpty(response)) {
                        int code = JsonFormatUtil.toInteger(response, "code");

                        if (code == 200) {
                            // The anonymous TypeToken subclass carries the full SgcShopDetail type
                            // for parsing the "datas" object.
                            sgcShopDetail = JsonFormatUtil.toBean(response, "datas", new TypeToken<SgcShopDetail>() {
                            }.getType());
                            showView(sgcShopDetail);
                        } else {
                           // Any non-200 code hands the whole response body to showError.
                           ShopHelper.showError(ShopDetailsActivity.this,response);
                        }
                    }
                }
            };
            String url = "https://www.shop.example/mobile/index.php?act=member_accident&op=get_store_info";

            OkHttpUtil.postAsyn(this, url, resultCallback, params);
        } else {
            // With no seller id, no request is made, so sgcShopDetail stays null and only back
            // responds.
            ShopHelper.showMessage(this, "参数错误");
        }
    }

    /**
     * Each count is shown as a label, a line break, the number, then a unit; for example,
     * order_month "12" renders as the label over "12" plus the unit. An is_favorate of "0" or "1"
     * picks the collect label, and any other value leaves the layout's own text.
     */
    private void showView(SgcShopDetail sgcShopDetail) {


        LoadImageUtil.loadRemoteImg(this, ivShopAvatar, sgcShopDetail.store_avatar);


        tvMemberName.setText(sgcShopDetail.seller_name);
        tvMonth.setText("本月成交\n" + sgcShopDetail.order_month + "笔");
        tvReturn.setText("退货量\n" + sgcShopDetail.order_refund + "笔");
        tvTotal.setText("总成交量\n" + sgcShopDetail.order_all + "笔");
        tvShopName.setText(sgcShopDetail.store_name);
        if (sgcShopDetail.is_favorate.equals("0")){
            tvCollect.setText("收藏");
        }else if (sgcShopDetail.is_favorate.equals("1")){
            tvCollect.setText("已收藏");
        }
        tvShopBrand.setText("经营范围：" + sgcShopDetail.store_zy);
        tvShopAddr.setText("店铺地址：" + sgcShopDetail.store_address);
        // store_time is passed through DateUtil.timedate before display.
        tvShopOpenTime.setText("开店时间：" + DateUtil.timedate(sgcShopDetail.store_time));

    }

    /**
     * Adds the shop to the buyer's favourites. A request goes out only when both the login key and
     * store_id are non-empty. On success the label and is_favorate change, so the next collect tap
     * takes the already-favourited branch.
     */
    public void AddFav(String store_id) {
        String url = "https://www.shop.example/mobile/index.php?act=member_favorites_store&op=favorites_add";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("store_id", store_id);
        if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey()) && !ShopHelper.isEmpty(store_id)) {
            RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if (tvCollect == null) return;
                    String json = data.getJson();
                    if (!ShopHelper.isStrEmpty(json)) {
                        if (data.getCode() == 200) {
                            // Code 200 with any body other than "1" leaves the screen and flag
                            // unchanged.
                            if (json.equals("1")) {
                                Toast.makeText(ShopDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                tvCollect.setText("已收藏");
                                sgcShopDetail.is_favorate = "1";
                            }

                        } else {
                            // A non-200 code passes the raw body to showApiError.
                            ShopHelper.showApiError(ShopDetailsActivity.this, json);
                        }
                    }
                }
            });
        }
    }

    /**
     * Every bound click listener calls this method, which dispatches on the tapped view's id.
     */
    @OnClick({R.id.btnBack, R.id.LLGotoShop, R.id.LLCollect,R.id.sendMsg,R.id.callPhone})
    void doClick(View v) {
        // For example, a tap on call before the load finishes finds sgcShopDetail null and
        // returns, while back still closes the screen.
        if (sgcShopDetail == null && v.getId() != R.id.btnBack) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.LLCollect:
                // "0" triggers the favourite request; "1" only shows a message, so a favourited
                // shop is never posted again.
                if (sgcShopDetail.is_favorate.equals("0")){
                    AddFav(sgcShopDetail.store_id);
                } else if (sgcShopDetail.is_favorate.equals("1")) {
                    ShopHelper.showMessage(this,"您已经收藏过该店铺了！");
                }
                break;
            case R.id.LLGotoShop:
                Intent intent = new Intent(this, newStoreInFoActivity.class);
                // The store page receives the store_id from the loaded detail, not the one read
                // from the intent.
                intent.putExtra("store_id", sgcShopDetail.store_id);
                startActivity(intent);
                break;
            case R.id.callPhone:
                ShopHelper.call(this,sgcShopDetail.store_phone);
                break;
            case R.id.sendMsg:
                // Starts the two-step chat flow: fetch the group first, then gotoChat.
                getGroupID();
                break;

        }
    }

    /**
     * Shows a blocking progress dialog and posts the seller's member_id to get a chat group for
     * this shop. The dialog is dismissed on network error and after every response, including an
     * empty one.
     */
    private void getGroupID() {
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("联系商家中，请稍后...");
        mDialog.show();
        String url = "https://www.shop.example/mobile/index.php?act=member_sendmsg_sgc&op=_init_chat";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("seller_id", sgcShopDetail.member_id);
        OkHttpUtil.ResultCallback<String> resultCallback = new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                mDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                if(!ShopHelper.isEmpty(response)) {
                    int code = JsonFormatUtil.toInteger(response, "code");
                    if (code == 200) {
                        // The nested "datas" then "chat_group" object is parsed only when
                        // IsGroupEmpty reports a group is present; otherwise a retry message is
                        // shown.
                        if (!ShopHelper.IsGroupEmpty(response)) {
                            VoiceHXGroup voiceHXGroup = JsonFormatUtil.toBean(response, "datas", "chat_group", new TypeToken<VoiceHXGroup>() {
                            }.getType());
                            gotoChat(voiceHXGroup);
                        } else {
                            ShopHelper.showMessage(ShopDetailsActivity.this, "进入聊天失败，请稍后重试！");
                        }
                    } else {
                        ShopHelper.showError(ShopDetailsActivity.this, response);
                    }
                }
                // Outside the branches, so the dialog closes whether the response succeeded,
                // failed or was empty.
                mDialog.dismiss();
            }
        };
        OkHttpUtil.postAsyn(this, url, resultCallback, params);
    }
    /**
     * Opens a group chat only when the buyer is logged in to the chat service and the group id is
     * non-empty; a non-empty check failure does nothing visible. When not logged in, it starts a
     * login with the stored password and asks the buyer to try again rather than retrying itself.
     */
    private void gotoChat(VoiceHXGroup voiceHXGroup) {
        if (ShopHelper.isLoginHX()) {
            if (!ShopHelper.isEmpty(voiceHXGroup.hx_group_id)) {
                Intent intent = new Intent(this, SgcChatActivity.class);
                // A static field, set before the chat screen starts, so it applies to every
                // EaseChatMessageList from then on.
                EaseChatMessageList.type = 1;
                intent.putExtra("userId", voiceHXGroup.hx_group_id);
                intent.putExtra("chatType", EMMessage.ChatType.GroupChat);
                intent.putExtra("groupID", voiceHXGroup.r_id);
                intent.putExtra("showName", voiceHXGroup.store_name);
                intent.putExtra("store_id", voiceHXGroup.store_id);
                startActivity(intent);
            }
        } else { //连接环信失败
            ShopHelper.LoginHX(this, MyShopApplication.getInstance().getBuyerHXPwd());
            ShopHelper.showMessage(this, "服务器连接失败，请稍后重试！");
        }
    }

    /**
     * Unbinding nulls the view fields that the pending load and favourite callbacks check;
     * finishActivity pairs with addActivity in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
