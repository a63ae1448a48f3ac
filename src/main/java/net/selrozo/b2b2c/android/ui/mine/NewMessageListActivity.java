/*
 * Shows the logged-in member's chat contacts in a pull-to-refresh list and lets the member open a
 * chat or remove a contact. onCreate binds the views, registers for EventBus and starts the first
 * load through a posted runnable, and loadData fills the adapter from the msg_list response. A tap
 * runs gotoChat, then getGroupID, which asks the server for the chat group, then getMember, which
 * starts StoreKefuActivity. A long press confirms through NCDialog and then DeleteFriend posts
 * del_record. The isRefresh flag set on tap, onResume and EBMsgBean events decide when the list
 * reloads. onDestroy unbinds the views, and the network callbacks check for null views after that.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.MessageAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.ChatGroup;
import net.selrozo.b2b2c.android.bean.MessageList;
import net.selrozo.b2b2c.android.bean.eventbus.EBMsgBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.NCDialog;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogConfirm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewMessageListActivity extends BaseActivity {
    @Bind(R.id.lvMessageList)
    ListView lvMessageList;
    @Bind(R.id.custom_view)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced by each successful load and null until the first one; DeleteFriend removes entries
     * from this same list by row position.
     */
    private List<MessageList> messageLists;
    private MessageAdapter messageAdapter;
    private ProgressDialog dialog;
    /**
     * Holds "0" or "1". A tap on a row whose unread value is not "0" sets "1", so onResume reloads
     * when the member comes back from the chat. Example: tapping a row with unread "3" sets "1",
     * and the list is fetched again on return.
     */
    private String isRefresh = "0";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_list);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // Registration lets onEventMainThread receive EBMsgBean events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setCommonHeader("消息列表");
        initView();

        // Posting defers the spinner and the first load until the layout is attached to the
        // window.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. Because the flag starts as "0", this check
        // keeps it from starting a second load beside the posted one.
        if (!isRefresh.equals("0")) {
            loadData();
        }
    }

    private void initView() {
        setListEmpty(R.drawable.ic_message_24dp, "您还没有和任何人联系过", "对话后可在此找到最近联系的人");
        messageAdapter = new MessageAdapter(NewMessageListActivity.this);
        lvMessageList.setAdapter(messageAdapter);
        // The spinner is switched off here, and the runnable posted in onCreate switches it on for
        // the first load.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_700);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageList bean = (MessageList) lvMessageList.getItemAtPosition(position);
                // A row without seller_member_id cannot open a chat, so the member only sees a
                // message.
                if (!ShopHelper.isEmpty(bean.seller_member_id)) {
                    if (bean.unread.equals("0")) {
                        isRefresh = "0";
                    } else {
                        isRefresh = "1";
                    }
                    gotoChat(bean);
                } else {
                    ShopHelper.showMessage(NewMessageListActivity.this, "当前商家已不存在!");
                }
            }
        });

        lvMessageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final MessageList bean = (MessageList) lvMessageList.getItemAtPosition(position);
                // The position is captured so that the row can be removed locally after the server
                // confirms the deletion.
                final int finalPosition = position;
                NCDialog ncDialog = new NCDialog(NewMessageListActivity.this);
                ncDialog.setText1("是否移除联系人?");
                ncDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                    @Override
                    public void onDialogConfirm() {
                        DeleteFriend(bean,finalPosition);
                    }
                });
                ncDialog.showPopupWindow();
                // Returning true consumes the long press, so the tap listener does not also open
                // the chat.
                return true;
            }
        });
    }

    /**
     * 结束刷新
     */
    private void setRefreshingFalse() {
        // The check matters because ButterKnife.unbind in onDestroy nulls this field, and network
        // callbacks can still arrive after that.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 删除联系人
     */
    private void DeleteFriend(MessageList chatInfo,final int position){
        if (chatInfo != null){
            HashMap<String,String> params = new HashMap<>();
            params.put("key",MyShopApplication.getInstance().getLoginKey());
            // The contact is removed on the server by its chat_group value.
            params.put("chat_group",chatInfo.chat_group);

            OkHttpUtil.postAsyn(this, "https://shop.example/mobile/index.php?act=member_chat&op=del_record",new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }
                @Override
                public void onResponse(String response) {
                    if (!ShopHelper.isEmpty(response)) {
                        // The deletion counts as successful only when code is 200 and datas is the
                        // string "1". The list is then changed locally without a reload.
                        if (JsonFormatUtil.toInteger(response, "code") == 200) {
                            if (JsonFormatUtil.toString(response, "datas").equals("1")){
                                ShopHelper.showMessage(NewMessageListActivity.this, "删除联系人成功！");
                                messageLists.remove(position);
                                messageAdapter.setmDatas(messageLists);
                                messageAdapter.notifyDataSetChanged();
                            }else {
                                ShopHelper.showMessage(NewMessageListActivity.this, "删除联系人失败！");
                            }
                        } else {
                            // A code other than 200 passes the raw response to showError. An empty
                            // response, like onError, changes nothing.
                            ShopHelper.showError(NewMessageListActivity.this, response);
                        }
                    }
                }
            },params);
        }
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        OkHttpUtil.postAsyn(this, "https://shop.example/mobile/index.php?act=member_chat&op=msg_list", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                setRefreshingFalse();
                ShopHelper.showMessage(NewMessageListActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // A null view means the activity has been unbound, so the response is dropped.
                if (lvMessageList == null) return;
                if (!ShopHelper.isEmpty(response)) {
                    if (JsonFormatUtil.toInteger(response, "code") == 200) {
                        // 消息列表json
                        messageLists = JsonFormatUtil.toBean(response, "datas",
                                new TypeToken<List<MessageList>>() {
                                }.getType());

                        // A null or empty datas list hides the ListView and shows the empty-list
                        // placeholder that initView configured.
                        if (messageLists != null && messageLists.size() > 0) {
                            if (lvMessageList != null) {
                                lvMessageList.setVisibility(View.VISIBLE);
                            }
                            hideListEmpty();
                            messageAdapter.setmDatas(messageLists);
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            lvMessageList.setVisibility(View.GONE);
                            showListEmpty();
                        }
                    } else {
                        ShopHelper.showError(NewMessageListActivity.this, response);
                    }
                }
                // Reached on every onResponse path after the unbind check, including an empty
                // response, so the spinner always stops.
                setRefreshingFalse();
            }
        }, params);
    }

    private void gotoChat(MessageList messageList) {
        // Nothing happens here when ShopHelper.isLogin returns false.
        boolean isLogin = ShopHelper.isLogin(
                NewMessageListActivity.this,
                MyShopApplication.getInstance().getLoginKey());
        if (isLogin) {
            getGroupID(messageList);
        }
    }

    /**
     * 聊天室获取商家信息
     */
    private void getGroupID(final MessageList messageList) {
        if (!ShopHelper.isEmpty(messageList.seller_member_id)) {
            // The dialog is kept in a field so that both callbacks can dismiss it. Each tap
            // creates a new one.
            dialog = new ProgressDialog(NewMessageListActivity.this);
            dialog.setMessage("联系客服中，请稍后...");
            dialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("seller_member_id", messageList.seller_member_id);
            OkHttpUtil.postAsyn(NewMessageListActivity.this, "https://shop.example/mobile/index.php?act=member_chat&op=_init_chat", new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    if (!ShopHelper.isEmpty(response)) {
                        if (JsonFormatUtil.toInteger(response, "code").intValue() == 200) {
                            // The server must return a non-empty group before datas.chat_group is
                            // parsed into a ChatGroup.
                            if (!ShopHelper.IsGroupEmpty(response)) {
                                ChatGroup chatGroup = JsonFormatUtil.toBean(response, "datas",
                                        "chat_group", new TypeToken<ChatGroup>() {
                                        }.getType());
                                // The group's hx_group_id becomes the chat's userId, and r_id is
                                // passed on as the chat_group extra.
                                String groupID = chatGroup.hx_group_id;
                                getMember(groupID, chatGroup.r_id, messageList.store_avatar,
                                        messageList.seller_name, messageList.seller_member_id,
                                        messageList.store_id);
                            } else {
                                ShopHelper.showMessage(NewMessageListActivity.this, "进入聊天失败，请稍后重试！");
                            }
                        } else {
                            ShopHelper.showError(NewMessageListActivity.this, response);
                        }
                    }
                    dialog.dismiss();
                }
            }, params);
        }
    }

    /**
     * 进入商家聊天
     */
    private void getMember(String groupID, String chatgroup, String store_avatar,
                           String storeName, String member_id, String store_id) {
        // An empty group id means the seller has no chat group, so no chat screen is opened.
        if (ShopHelper.isStrEmpty(groupID)) {
            ShopHelper.showMessage(NewMessageListActivity.this, "商家不存在");
        } else {
            // When isLoginHX is false, this tap only starts a login with the buyer password and
            // asks the member to retry, so opening the chat needs another tap.
            if (ShopHelper.isLoginHX()) {
                Intent intent = new Intent(NewMessageListActivity.this, StoreKefuActivity.class);
                MyShopApplication.getInstance().setSellerHXAdatar(store_avatar);
                // This static value is shared with EaseChatMessageList and is set before the chat
                // screen starts.
                EaseChatMessageList.type = 1;
                intent.putExtra("userId", groupID);
                intent.putExtra("chatType", EMMessage.ChatType.GroupChat);
                intent.putExtra("showName", storeName);
                // The goods extras are fixed: goods_id is "0" and the other goods fields are empty
                // strings.
                intent.putExtra("goods_id", "0");
                intent.putExtra("seller_member_id", member_id);
                intent.putExtra("seller_name", storeName);
                intent.putExtra("chat_group", chatgroup);
                // 商品信息
                intent.putExtra("goodsFre", "");
                intent.putExtra("goodsName", "");
                intent.putExtra("goodsPrice", "");
                intent.putExtra("goodsImg", "");
                intent.putExtra("store_id", store_id);
                startActivity(intent);
            } else {
                ShopHelper.LoginHX(NewMessageListActivity.this, MyShopApplication.getInstance().getBuyerHXPwd());
                ShopHelper.showMessage(NewMessageListActivity.this, "服务器连接失败，请稍后重试！");
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EBMsgBean event) {
        // Only events whose refresh flag is "1" cause a reload; other values are ignored.
        if (event.getIsRefresh().equals("1")) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound fields are null, which is why setRefreshingFalse and loadData's
        // callback check them.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
