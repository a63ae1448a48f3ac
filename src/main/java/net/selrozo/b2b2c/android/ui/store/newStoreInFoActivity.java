/*
 * Shows a store page for the store id passed in the launching intent. The store info is read from
 * a local text cache keyed by the request URL, or fetched from the server when the cache is empty.
 * The parsed values are kept in fields and posted on the EventBus as an EBStoreBean. Clicks reach
 * doClick, which opens search or the introduction page, dials the store, toggles a menu popup,
 * fetches free vouchers into a popup, or starts a customer-service chat. The chat path asks the
 * server for a chat group for the member_id set by showView, then opens StoreKefuActivity. Until
 * store info arrives, the fields filled by showView keep their defaults, so actions taken earlier
 * see empty values.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.ChatGroup;
import net.selrozo.b2b2c.android.bean.StoreIndex;
import net.selrozo.b2b2c.android.bean.StoreVoucher;
import net.selrozo.b2b2c.android.bean.eventbus.EBStoreBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.CacheHelper;
import net.selrozo.b2b2c.android.common.DialogHelper;
import net.selrozo.b2b2c.android.common.JsonFastUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.NCNewStoreVoucherPopupWindow;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;
import net.selrozo.b2b2c.android.ui.mine.StoreKefuActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class newStoreInFoActivity extends AppCompatActivity {
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.etSearchText)
    TextView etSearchText;
    @Bind(R.id.imgClassify)
    ImageView imgClassify;
    @Bind(R.id.imgMenu)
    ImageView imgMenu;
    @Bind(R.id.llSearch)
    LinearLayout llSearch;
    @Bind(R.id.textIntroduce)
    TextView textIntroduce;
    @Bind(R.id.textGetQuan)
    TextView textGetQuan;
    @Bind(R.id.textCall)
    TextView textCall;
    @Bind(R.id.textPhone)
    TextView textPhone;

    /**
     * Shared by the click cases. Each case builds a new Intent before starting it.
     */
    private Intent intent = null;
    private String store_id = "";
    private String store_name = "";
    private String member_id = "";
    private String store_avatar = "";
    private String store_title_img = "";
    /**
     * Kept as a string and passed unchanged into the event.
     */
    private String is_favorate = "false";
    private ProgressDialog dialog;
    private String store_mobile = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind resolves the @Bind ids against it.
        setContentView(R.layout.test_store_activity);
        ButterKnife.bind(this);
        // This matches the finishActivity(this) call on the same manager in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // getStringExtra returns null when the extra is absent. initData checks store_id with
        // ShopHelper.isEmpty before any request.
        store_id = getIntent().getStringExtra("store_id");
        // Created here so the popup already exists before any imgMenu click reaches
        // showPopupWindow.
        popupWindow = DialogHelper.initPopupWindow(this);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        initData();
    }

    /**
     * 获取店铺数据参数
     */
    private void initData() {
        // With no store id, no dialog is shown and nothing is loaded.
        if (!ShopHelper.isEmpty(store_id)) {
            dialog = new ProgressDialog(newStoreInFoActivity.this);
            dialog.setMessage("数据加载中，请稍后...");
            dialog.show();
            // The login key is part of the URL, and the URL is also the cache key. A different key
            // therefore reads and writes a different cache entry.
            String url = "https://www.shop.example/mobile/index.php?act=store&op=store_info&store_id=" + store_id + "&key=" + MyShopApplication.getInstance().getLoginKey();
            MyShopApplication.getInstance().addCacheKey(url);
            String json = CacheHelper.getTxtFromSnapshot(MyShopApplication.getInstance(), url);
            // On a cache miss the data is fetched. On a hit the dialog is closed at once and the
            // cached text is shown.
            if (TextUtils.isEmpty(json)) {

                RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String content = data.getJson();
                        // An empty body writes no cache entry and shows no error, but the dialog
                        // is still dismissed below.
                        if (!ShopHelper.isEmpty(content)) {
                            if (data.getCode() == 200) {
                                // Only code-200 replies are cached, so an error reply is requested
                                // again on the next visit.
                                CacheHelper.editor(MyShopApplication.getInstance(), url, content);

                                showView(content);
                            } else {
                                ShopHelper.showApiError(newStoreInFoActivity.this, data.getJson());
                            }

                        }
                        dialog.dismiss();
                    }
                });
            } else {
                dialog.dismiss();

                showView(json);
            }

        }
    }

    /**
     * 解析店铺信息
     */
    private void showView(String content) {
        if (!ShopHelper.isEmpty(content)) {

            try {
                // getString throws JSONException when store_info is missing. It is caught below
                // and all fields keep their previous values.
                String jsonString = new JSONObject(content).getString("store_info");
                StoreIndex storeindex = StoreIndex.newInstanceList(jsonString);
                if (storeindex != null) {
                    // Only store_name is mapped from null to "". The other fields take the parsed
                    // values as they are.
                    store_name = storeindex.getStore_name() == null ? "" : storeindex.getStore_name();
                    member_id = storeindex.getMember_id();
                    store_avatar = storeindex.getStore_avatar();
                    store_title_img = storeindex.getMb_title_img();
                    is_favorate = storeindex.getIs_favorate();
                    store_mobile = storeindex.getStore_mobile();

                    // Posted after every successful parse, whether the text came from the cache or
                    // the network.
                    EventBus.getDefault().post(new EBStoreBean(store_id, store_name, member_id, store_avatar, store_title_img, is_favorate));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    //点击事件
    @OnClick({R.id.btnBack, R.id.etSearchText, R.id.imgClassify, R.id.imgMenu, R.id.textIntroduce, R.id.textGetQuan, R.id.textCall, R.id.textPhone})
    void doClick(View view) {
        // Each case matches one id in the @OnClick list, and the generated binder forwards all of
        // those clicks here.
        switch (view.getId()) {
            case R.id.btnBack:
                this.finish();
                break;
            // etSearchText and imgClassify both open StoreSearchActivity with the same two extras.
            case R.id.etSearchText:
                intent = new Intent(newStoreInFoActivity.this, StoreSearchActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("store_name", store_name);
                startActivity(intent);
                break;
            case R.id.textPhone:
                // store_mobile stays "" until showView has run, so an early tap shows the
                // empty-phone message.
                if (ShopHelper.isEmpty(store_mobile)) {
                    ShopHelper.showMessage(newStoreInFoActivity.this, "店铺预留电话为空！");
                } else {

                    ShopHelper.call(newStoreInFoActivity.this, store_mobile);
                }
                break;

            case R.id.imgClassify:
                intent = new Intent(newStoreInFoActivity.this, StoreSearchActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("store_name", store_name);
                startActivity(intent);
                break;
            case R.id.imgMenu:
                showPopupWindow();
                break;
            case R.id.textIntroduce:
                intent = new Intent(newStoreInFoActivity.this, StoreIntroduceActivity.class);
                intent.putExtra("store_id", store_id);
                startActivity(intent);
                break;
            case R.id.textGetQuan:
                getStoreVoucher();
                break;
            case R.id.textCall:
                // When not logged in, only LoginActivity is opened. The chat is not resumed
                // afterwards, so the user taps again.
                if (ShopHelper.isLogin2(newStoreInFoActivity.this, MyShopApplication.getInstance().getLoginKey())) {
                    getGroupID();
                } else {
                    startActivity(new Intent(newStoreInFoActivity.this, LoginActivity.class));
                }
                break;
        }
    }

    private PopupWindow popupWindow;
    private void showPopupWindow() {
        // Each tap toggles the popup. The x offset is half the declared width of imgMenu, e.g. a
        // width of 96 gives an offset of 48.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(imgMenu, imgMenu.getLayoutParams().width / 2, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    private NCNewStoreVoucherPopupWindow pwVoucher;
    private void getStoreVoucher() {
        if (!ShopHelper.isEmpty(store_id)) {
            // A new list is made per tap, so vouchers from earlier taps do not pile up.
            final ArrayList<StoreVoucher> storeVouchers = new ArrayList<>();
            OkHttpUtil.postAsyn(newStoreInFoActivity.this, "https://www.shop.example/mobile/index.php?act=voucher&op=voucher_tpl_list", new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // The reply is parsed into ResponseData, whose datas field holds JSON text
                    // with a voucher_list array.
                    ResponseData data  = JsonFastUtil.fromJsonFast(response,ResponseData.class);
                    if (data.getCode()==200) {
                        String datas = data.getDatas();
                        if (!ShopHelper.isStrEmpty(datas)) {
                            try {
                                String voucher_list = new JSONObject(datas).getString("voucher_list");
                                JSONArray arr = new JSONArray(voucher_list);
                                for (int i = 0; i < arr.length(); i++) {
                                    // Each array element is turned back into text and parsed into
                                    // its own StoreVoucher.
                                    StoreVoucher storeVoucher = JsonFastUtil.fromJsonFast(arr.get(i).toString(),StoreVoucher.class);
                                    storeVouchers.add(storeVoucher);
                                }
                                // The popup opens only after every element has parsed. A
                                // JSONException or empty datas means no popup is shown.
                                initStoreVoucher(storeVouchers);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ShopHelper.showError(newStoreInFoActivity.this, response);
                    }
                }
            }, new OkHttpUtil.Param("store_id", store_id), new OkHttpUtil.Param("gettype", "free"));

        }
    }


    private void initStoreVoucher(ArrayList<StoreVoucher> storeVoucher) {
        pwVoucher = new NCNewStoreVoucherPopupWindow(newStoreInFoActivity.this);
        // An empty list still opens the popup, but without setting the store name or voucher list.
        if (storeVoucher.size() > 0) {
            pwVoucher.setStoreName("");
            pwVoucher.setVoucherList(storeVoucher);
        }
        pwVoucher.showPopupWindow();
    }

    /**
     * 获取聊天群id
     */
    private void getGroupID() {
        // member_id comes from showView. Before store info has loaded nothing is requested.
        if (!ShopHelper.isEmpty(member_id)) {
            dialog = new ProgressDialog(newStoreInFoActivity.this);
            dialog.setMessage("联系客服中，请稍后...");
            dialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("seller_member_id", member_id);
            OkHttpUtil.postAsyn(newStoreInFoActivity.this, "https://www.shop.example/mobile/index.php?act=member_chat&op=_init_chat", new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    if (!ShopHelper.isEmpty(response)) {
                        if (JsonFormatUtil.toInteger(response, "code") == 200) {
                            // chat_group is read from datas only when ShopHelper.IsGroupEmpty
                            // reports a group in the response.
                            if (!ShopHelper.IsGroupEmpty(response)) {
                                ChatGroup chatGroup = JsonFormatUtil.toBean(response, "datas", "chat_group", new TypeToken<ChatGroup>() {
                                }.getType());
                                // The group's hx_group_id is used as the chat userId, and r_id is
                                // passed on as the chat_group extra.
                                getMember(chatGroup.hx_group_id, chatGroup.r_id);

                            } else {
                                ShopHelper.showMessage(newStoreInFoActivity.this, "进入聊天失败，请稍后重试！");
                            }
                        } else {
                            ShopHelper.showError(newStoreInFoActivity.this, response);
                        }
                    }
                    // Dismissed after any response. The error path dismisses in onError instead.
                    dialog.dismiss();
                }
            }, params);
        }
    }

    /**
     * hyphenate通信
     * groupID 聊天的群id
     * chatgroup 聊天群记录id
     */
    private void getMember(String groupID, String chatgroup) {
        // Login is checked again here with isLogin, a different helper from the isLogin2 call in
        // doClick.
        if (ShopHelper.isLogin(newStoreInFoActivity.this, MyShopApplication.getInstance().getLoginKey())) {
            if (ShopHelper.isStrEmpty(groupID)) {
                ShopHelper.showMessage(newStoreInFoActivity.this, "店铺不存在");
            } else {
                // When the chat login is not active, a login is started with the stored password
                // and a message is shown. The chat screen is not opened from this call, so the
                // user taps again.
                if (ShopHelper.isLoginHX()) {
                    Intent intent = new Intent(newStoreInFoActivity.this, StoreKefuActivity.class);
                    MyShopApplication.getInstance().setSellerHXAdatar(store_avatar);
                    // type is a static field, so setting it to 1 affects every user of
                    // EaseChatMessageList.
                    EaseChatMessageList.type  = 1;
                    intent.putExtra("userId", groupID);
                    intent.putExtra("chatType", EMMessage.ChatType.GroupChat);
                    intent.putExtra("showName", store_name);
                    // No product is attached: goods_id is "0" and the goods extras are empty
                    // strings.
                    intent.putExtra("goods_id", "0");
                    intent.putExtra("seller_member_id", member_id);
                    intent.putExtra("seller_name", store_name);
                    intent.putExtra("chat_group", chatgroup);
                    intent.putExtra("goodsFre", "");
                    intent.putExtra("goodsName", "");
                    intent.putExtra("goodsPrice", "");
                    intent.putExtra("goodsImg", "");
                    intent.putExtra("store_id", store_id);
                    startActivity(intent);
                } else {
                    ShopHelper.LoginHX(newStoreInFoActivity.this, MyShopApplication.getInstance().getBuyerHXPwd());
                    ShopHelper.showMessage(newStoreInFoActivity.this, "服务器连接失败，请稍后重试！");
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The views are unbound first, then the content is replaced by the view_null layout, so
        // the store layout's views are detached before garbage collection is requested.
        ButterKnife.unbind(this);
        setContentView(R.layout.view_null);
        System.gc();
        //回收
        Runtime.getRuntime().runFinalization();
        System.gc();

        // Removes the activity from AppManager, matching addActivity in onCreate, before the
        // superclass teardown runs last.
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
