/*
 * Shows the chat log selected by the t_id and chat_group extras. On creation it turns on a refresh
 * spinner and sends one log request. The list in the reply is reversed and shown through a new
 * MsgHistoryAdapter. A time-range string delivered over EventBus is stored in time_between and
 * triggers a reload with that filter. The search bar opens MsgHistorySearchActivity with the same
 * two ids. Pull-to-refresh only hides the spinner.
 */
package net.selrozo.b2b2c.android.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.MsgHistoryAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.KeFuDetails;
import net.selrozo.b2b2c.android.bean.eventbus.EBMsgHistory;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天记录页面
 */
public class ChatHistoryActivity extends Activity{

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.custom_view)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.lvMessageList)
    ListView lvMessageList;
    @Bind(R.id.LLSearchMsg)
    LinearLayout LLSearchMsg;
    /**
     * Rebuilt on every non-empty successful response; an empty or missing list keeps the previous
     * adapter and its rows on screen.
     */
    private MsgHistoryAdapter adapter;
    private List<KeFuDetails> voiceChatDetails;
    private String t_id="";
    private String chat_group="";
    /**
     * Empty means no time filter. Once an event sets it, every later request sends it, and an
     * empty event never clears it.
     */
    private String time_between="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        t_id=getIntent().getStringExtra("t_id");
        chat_group=getIntent().getStringExtra("chat_group");
        // Posting delays this until after onCreate returns. initView's setRefreshing(false)
        // therefore runs first and does not hide the spinner turned on here, and the request
        // starts only after the views are bound.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                ChatHistoryActivity.this.swipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
        initView();
    }

    private void initView() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LLSearchMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatHistoryActivity.this, MsgHistorySearchActivity.class);
                intent.putExtra("t_id", t_id);
                intent.putExtra("chat_group", chat_group);
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_700);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Pulling down does not reload anything; it just stops the indicator.
                        setRefreshingFalse();
                    }
                });
    }

    /**
     * 数据加载
     */
    private void loadData(){
        // Without both ids no request is sent.
        if (ShopHelper.isEmpty(t_id)||ShopHelper.isEmpty(chat_group)){
            ShopHelper.showMessage(this,"参数错误");
            return;
        }
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("key", MyShopApplication.getInstance().getLoginKey());
        postParams.put("t_id", t_id);
        postParams.put("t", "7");
        postParams.put("chat_group", chat_group);
        if (!ShopHelper.isEmpty(time_between)){
            postParams.put("time_between", time_between);
        }
        OkHttpUtil.postAsyn(this, "https://www.mall.example/mobile/index.php?act=member_chat&op=get_chat_log", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                setRefreshingFalse();
                ShopHelper.showMessage(ChatHistoryActivity.this, e.getMessage());
            }
            @Override
            public void onResponse(String jsonstr) {
                if (lvMessageList == null) return;
                if (!ShopHelper.isEmpty(jsonstr)){
                    try {
                        // datas is read before the code check, so a reply lacking datas throws
                        // JSONException even for an error code. The catch only logs it, and the
                        // spinner is still stopped below.
                        String datas = new JSONObject(jsonstr).getString("datas");
                        if (JsonFormatUtil.toInteger(jsonstr,"code")==200){
                            voiceChatDetails=JsonFormatUtil.toBean(datas, "list", new TypeToken<List<KeFuDetails>>() {
                            }.getType());
                            if (voiceChatDetails!=null&&voiceChatDetails.size()>0){
                                // Reversed so rows appear in the opposite order from the server's
                                // list.
                                Collections.reverse(voiceChatDetails);
                                adapter=new MsgHistoryAdapter(ChatHistoryActivity.this, voiceChatDetails);
                                lvMessageList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                        }else {
                            ShopHelper.showError(ChatHistoryActivity.this,jsonstr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for empty replies, error codes and parse failures alike, so every
                // response stops the spinner.
                setRefreshingFalse();
            }
        },postParams);
    }

    /**
     * 按选定的时间范围重新加载记录
     */
    @Subscribe
    public void onEventMainThread(EBMsgHistory eventBus) {
        // @Subscribe without a thread mode delivers on the thread that posts the event; the method
        // name does not choose one. An empty msg is ignored, so the current filter stays.
        String msg=eventBus.getMsg();
        if (!ShopHelper.isEmpty(msg)){
            time_between=msg;
            loadData();
        }
    }

    private void setRefreshingFalse(){
        // ButterKnife.unbind in onDestroy nulls the views, so a response arriving after the screen
        // closes must not touch the layout.
        if (swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Pairs with register in onCreate, so EventBus stops calling this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);

    }
}
