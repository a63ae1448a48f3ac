/*
 * Lets the user search one chat's message history by keyword and pick a result. onCreate reads
 * t_id and chat_group from the launching Intent. Tapping search trims the keyword and calls
 * loadData, which posts the query and, in its callback, rebuilds LLContent with one row per
 * returned message via showView. Tapping a row posts an EBMsgHistory event carrying that message's
 * add_time and closes the screen, so the choice reaches the caller through EventBus rather than an
 * activity result. tvNull shows instead of the list until a search returns rows.
 */
package net.selrozo.b2b2c.android.ui.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.KeFuDetails;
import net.selrozo.b2b2c.android.bean.eventbus.EBMsgHistory;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.DateUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索聊天内容
 */
public class MsgHistorySearchActivity extends Activity {
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.tv_search)
    EditText tv_search;
    @Bind(R.id.search)
    TextView search;
    @Bind(R.id.LLContent)
    LinearLayout LLContent;
    @Bind(R.id.tvNull)
    TextView tvNull;

    /**
     * Holds the last trimmed search text; loadData reads it, so the search click must set it
     * before calling loadData.
     */
    private String keyword = "";
    /**
     * Both come from Intent extras; loadData refuses to search when ShopHelper.isEmpty reports
     * either of them as empty.
     */
    private String t_id = "";
    private String chat_group = "";
    /**
     * A new dialog is created on every search, and the callbacks dismiss whichever one the latest
     * loadData created.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_view);
        ButterKnife.bind(this);
        // Added here and removed in onDestroy, which keeps AppManager's activity list matched to
        // this screen's lifetime.
        AppManager.getAppManager().addActivity(this);
        t_id = getIntent().getStringExtra("t_id");
        chat_group = getIntent().getStringExtra("chat_group");
        initView();
    }

    private void initView() {
        // The screen starts with the empty-state text and no result list.
        tvNull.setVisibility(View.VISIBLE);
        LLContent.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is rejected with a prompt to enter a
                // keyword, so no request is sent.
                keyword = tv_search.getText().toString().trim();
                if (!ShopHelper.isEmpty(keyword)) {
                    loadData();
                } else {
                    ShopHelper.showMessage(MsgHistorySearchActivity.this, "请输入搜索关键词");
                }
            }
        });
    }

    private void loadData() {
        // Old rows are cleared before the request, so a previous search's results never mix with
        // new ones, even if this search fails.
        LLContent.removeAllViews();
        dialog = new ProgressDialog(MsgHistorySearchActivity.this);
        dialog.setMessage("正在搜索，请稍后...");
        dialog.show();
        // The progress dialog is already showing at this point, so the missing-parameter path must
        // dismiss it before returning.
        if (ShopHelper.isEmpty(t_id) || ShopHelper.isEmpty(chat_group)) {
            ShopHelper.showMessage(this, "参数错误！");
            dialog.dismiss();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // key carries the logged-in session key from the application object.
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("t_id", t_id);
        params.put("t", "7");
        params.put("chat_group", chat_group);
        params.put("keyword", keyword);
        OkHttpUtil.postAsyn(MsgHistorySearchActivity.this, "https://www.shop.example/mobile/index.php?act=member_chat&op=get_chat_log",
                new OkHttpUtil.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        // After onDestroy, ButterKnife.unbind has nulled the bound views, so a
                        // late response stops here instead of touching a dead screen.
                        if (LLContent == null) return;
                        if (ShopHelper.isEmpty(response)) {
                            dialog.dismiss();
                            return;
                        }
                        try {
                            JSONObject objectJson = new JSONObject(response);
                            // getString throws JSONException when datas is absent; the catch below
                            // handles it, and execution still reaches the dismiss at the end.
                            String datasJson = objectJson.getString("datas");
                            // Only code 200 counts as success. Any other code passes the whole
                            // response to ShopHelper.showError and leaves the already-cleared list
                            // empty.
                            if (JsonFormatUtil.toInteger(response, "code") == 200) {
                                List<KeFuDetails> voiceChatDetails = JsonFormatUtil.toBean(datasJson,
                                        "list", new TypeToken<List<KeFuDetails>>() {
                                        }.getType());
                                if (voiceChatDetails != null) {
                                    // Rows appear in the reverse of the server's order: a reply
                                    // listing messages A, B, C shows C, B, A.
                                    Collections.reverse(voiceChatDetails);
                                }
                                // A null or empty list hides LLContent and shows tvNull.
                                if (voiceChatDetails != null && voiceChatDetails.size() > 0) {
                                    LLContent.setVisibility(View.VISIBLE);
                                    tvNull.setVisibility(View.GONE);
                                    for (int i = 0; i < voiceChatDetails.size(); i++) {
                                        showView(voiceChatDetails.get(i));
                                    }
                                } else {
                                    LLContent.setVisibility(View.GONE);
                                    tvNull.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ShopHelper.showError(MsgHistorySearchActivity.this, response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }, params);
    }

    private void showView(final KeFuDetails keFuDetails) {
        // Each call inflates a fresh row and appends it plus a divider, so rows appear in call
        // order.
        AddViewHolder addViewHolder = new AddViewHolder(MsgHistorySearchActivity.this, R.layout.listview_friends_child_item);
        addViewHolder.setImage(R.id.imageGoodsPic, keFuDetails.f_avatar);
        addViewHolder.setText(R.id.nameID, keFuDetails.f_name);
        TextView tvTiem = (TextView) addViewHolder.getView(R.id.time);
        // add_time must be a numeric string; Long.parseLong throws NumberFormatException
        // otherwise, and nothing here catches it.
        addViewHolder.setText(R.id.time, DateUtil.getTime(Long.parseLong(keFuDetails.add_time), tvTiem));
        addViewHolder.setText(R.id.msg, keFuDetails.t_msg);
        addViewHolder.setVisible(R.id.image, false);
        addViewHolder.setOnClickListener(R.id.Msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subscribers receive the selected message's add_time before this screen closes.
                EventBus.getDefault().post(new EBMsgHistory(keFuDetails.add_time));
                MsgHistorySearchActivity.this.finish();
            }
        });
        LLContent.addView(addViewHolder.getCustomView());
        // A 2-pixel TextView in the nc_bg colour serves as the divider after each row.
        TextView textView = new TextView(MsgHistorySearchActivity.this);
        textView.setHeight(2);
        textView.setBackgroundColor(getResources().getColor(R.color.nc_bg));
        LLContent.addView(textView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
