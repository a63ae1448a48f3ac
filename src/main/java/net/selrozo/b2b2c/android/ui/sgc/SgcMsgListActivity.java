/*
 * Shows the user's chat list from the shop server in a pull-to-refresh list and lets the user open
 * a seller's group chat or remove an entry. loadData replaces messageLists and hands it to the
 * adapter, and DeleteFriend later removes rows from that same list by position. Opening a chat
 * runs as a chain: an item click, a login check in gotoChat, a request for the chat group in
 * getGroupID, then the group overload of gotoChat starts SgcChatActivity. The isRefresh flag, set
 * by clicks on unread rows or by an EBSgcMsgBean event, makes the next onResume reload the list.
 */
package net.selrozo.b2b2c.android.ui.sgc;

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
import net.selrozo.b2b2c.android.adapter.SgcMessageAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.SgcMsgList;
import net.selrozo.b2b2c.android.bean.VoiceHXGroup;
import net.selrozo.b2b2c.android.bean.eventbus.EBSgcMsgBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.NCDialog;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogConfirm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 事故车消息列表
 */
public class SgcMsgListActivity extends BaseActivity {
    @Bind(R.id.lvMessageList)
    ListView lvMessageList;
    @Bind(R.id.custom_view)
    SwipeRefreshLayout swipeRefreshLayout;
    private SgcMessageAdapter messageAdapter;
    /**
     * Holds the rows from the latest successful load. DeleteFriend removes from it by the
     * long-pressed position and hands it back to the adapter, so its order must match the rows on
     * screen.
     */
    private List<SgcMsgList> messageLists;
    /**
     * String flag holding "1" or "0". A value of "1" makes onResume reload the list once, and
     * onResume then resets it to "0".
     */
    private String isRefresh = "0";
    /**
     * Progress dialog for the chat-group request. getGroupID replaces it on each call, and both of
     * that request's callbacks dismiss it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_list);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        setCommonHeader("事故车消息列表");
        initView();

        // Posted so that it runs after the view is laid out; loadData's callbacks turn the spinner
        // off again.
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
        // Reloads only when a chat with unread messages was opened or a refresh event arrived
        // while away. The flag is cleared either way, so a later resume does not reload.
        if (isRefresh.equals("1")) {
            loadData();
        }
        isRefresh = "0";
    }

    private void initView() {
        setListEmpty(R.drawable.ic_message_24dp, "您还没有和任何人联系过", "对话后可在此找到最近联系的人");
        messageAdapter = new SgcMessageAdapter(this);
        lvMessageList.setAdapter(messageAdapter);

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_700);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData();
                // The spinner is hidden as soon as the request is sent, and loadData hides it
                // again when the response or error arrives.
                setRefreshingFalse();
            }
        });

        lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SgcMsgList bean = (SgcMsgList) lvMessageList.getItemAtPosition(position);
                // Rows without a seller_id cannot open a chat, so the user is told the store no
                // longer exists instead.
                if (!ShopHelper.isEmpty(bean.seller_id)) {
                    // Opening a row whose unread_count is not "0" marks the list for reload, so
                    // the list is fetched again after returning from the chat.
                    if (bean.unread_count.equals("0")) {
                        isRefresh = "0";
                    } else {
                        isRefresh = "1";
                    }
                    gotoChat(bean);
                } else {
                    ShopHelper.showMessage(SgcMsgListActivity.this, "当前商家已不存在!");
                }
            }
        });

        lvMessageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final SgcMsgList bean = (SgcMsgList) lvMessageList.getItemAtPosition(position);
                NCDialog ncDialog = new NCDialog(SgcMsgListActivity.this);
                ncDialog.setText1("是否移除联系人?");
                ncDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                    @Override
                    public void onDialogConfirm() {
                        DeleteFriend(bean, position);
                    }
                });
                ncDialog.showPopupWindow();
                return true;
            }
        });
    }

    private void setRefreshingFalse() {
        // Null-checked because network callbacks can arrive after onDestroy, when
        // ButterKnife.unbind has already set the view fields to null.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 删除联系人
     */
    private void DeleteFriend(SgcMsgList bean, final int position) {
        // Deletion needs the row's r_id, which is sent as group_id. Without it only an error toast
        // is shown and no request is made.
        if (!ShopHelper.isEmpty(bean.r_id)) {
            // 网络请求
            HashMap<String, String> params = new HashMap<>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("group_id", bean.r_id);

            OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_sendmsg_sgc&op=del_chat_list", new OkHttpUtil.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    if (!ShopHelper.isEmpty(response)) {
                        Integer Code = JsonFormatUtil.toInteger(response, "code");

                        if (Code == 200) {
                            ShopHelper.showMessage(SgcMsgListActivity.this, "删除联系人成功！");
                            // On code 200 the row at the captured position is dropped locally,
                            // instead of the whole list being reloaded from the server.
                            messageLists.remove(position);
                            messageAdapter.setmDatas(messageLists);
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            ShopHelper.showError(SgcMsgListActivity.this, response);
                        }
                    }
                }
            }, params);
        } else {
            ShopHelper.showMessage(this, "参数错误");
        }
    }

    /**
     * Fetches the chat list for the current login key and replaces messageLists with the parsed
     * datas array. Every response path ends by hiding the refresh spinner, and errors also show
     * the exception message.
     */
    private void loadData() {
        // 网络请求
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());

        OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_sendmsg_sgc&op=get_chat_list", new OkHttpUtil.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                setRefreshingFalse();
                ShopHelper.showMessage(SgcMsgListActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if (!ShopHelper.isEmpty(response)) {
                    Integer Code = JsonFormatUtil.toInteger(response, "code");

                    if (Code == 200) {
                        // 结果解析
                        messageLists = JsonFormatUtil.toBean(response, "datas", new TypeToken<List<SgcMsgList>>() {
                        }.getType());
                        // An empty or missing list hides the ListView and shows the placeholder
                        // set in initView; a non-empty list does the reverse.
                        if (messageLists != null && messageLists.size() > 0) {
                            if (lvMessageList != null) {
                                lvMessageList.setVisibility(View.VISIBLE);
                            }
                            hideListEmpty();
                            messageAdapter.setmDatas(messageLists);
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            if (lvMessageList != null) {
                                lvMessageList.setVisibility(View.GONE);
                            }
                            showListEmpty();
                        }
                    } else {
                        ShopHelper.showError(SgcMsgListActivity.this, response);
                    }
                }
                setRefreshingFalse();
            }
        }, params);
    }

    //　前往聊天
    private void gotoChat(SgcMsgList messageList) {
        if (ShopHelper.isLogin(SgcMsgListActivity.this, MyShopApplication.getInstance().getLoginKey())) {
            getGroupID(messageList);
        }
    }

    /**
     * 获取群ID
     */
    private void getGroupID(SgcMsgList messageList) {
        if (!ShopHelper.isEmpty(messageList.seller_id)) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("联系客服中，请稍后...");
            dialog.show();

            // 网络请求
            HashMap<String, String> params = new HashMap<>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("seller_id", messageList.seller_id);

            OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_sendmsg_sgc&op=_init_chat", new OkHttpUtil.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    if (!ShopHelper.isEmpty(response)) {
                        Integer Code = JsonFormatUtil.toInteger(response, "code");

                        if (Code == 200) {
                            // IsGroupEmpty covers the case where the code is 200 but no group came
                            // back. The user then sees a retry message instead of a chat.
                            if (!ShopHelper.IsGroupEmpty(response)) {
                                // 结果解析
                                VoiceHXGroup voiceHXGroup = JsonFormatUtil.toBean(response, "datas", "chat_group", new TypeToken<VoiceHXGroup>() {
                                }.getType());
                                gotoChat(voiceHXGroup);
                            } else {
                                ShopHelper.showMessage(SgcMsgListActivity.this, "进入聊天失败，请稍后重试！");
                            }
                        } else {
                            ShopHelper.showError(SgcMsgListActivity.this, response);
                        }
                    }
                    // The dialog is dismissed on every response, including empty ones and non-200
                    // codes, after any chat screen has been started.
                    dialog.dismiss();
                }
            }, params);
        }
    }

    //　前往聊天
    private void gotoChat(VoiceHXGroup voiceHXGroup) {
        // The chat opens only when the chat SDK session is logged in and the group has an
        // hx_group_id. A missing id does nothing and shows no message.
        if (ShopHelper.isLoginHX()) {
            if (!ShopHelper.isEmpty(voiceHXGroup.hx_group_id)) {
                // 跳到群聊界面
                Intent intent = new Intent(SgcMsgListActivity.this, SgcChatActivity.class);
                EaseChatMessageList.type = 1;
                intent.putExtra("userId", voiceHXGroup.hx_group_id);
                intent.putExtra("chatType", EMMessage.ChatType.GroupChat);
                intent.putExtra("groupID", voiceHXGroup.r_id);
                intent.putExtra("showName", voiceHXGroup.store_name);
                intent.putExtra("store_id", voiceHXGroup.store_id);
                startActivity(intent);
            }
        } else {
            // When the chat session is not logged in, a login is started with the buyer password
            // and the user is asked to retry. The chat is not opened on this tap.
            ShopHelper.LoginHX(SgcMsgListActivity.this, MyShopApplication.getInstance().getBuyerHXPwd());
            ShopHelper.showMessage(this, "服务器连接失败，请稍后重试！");
        }
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread. It only sets the flag,
     * and the reload happens in the next onResume.
     */
    @Subscribe
    public void onEventMainThread(EBSgcMsgBean event) {
        if (event.getIsRefresh().equals("1")) {
            isRefresh = "1";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is why later network callbacks check them.
        // Unregistering stops events from reaching a finished activity.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
    }

}
