/*
 * Shows the signed-in member's system messages as a paged list with pull-to-refresh and load-more
 * on scroll. onCreate binds the views and initView wires the adapter and listeners. A posted task
 * then shows the spinner and fetches page 1. loadData builds its request from pageno and appends
 * each returned page to allZNMsgBean, which the adapter displays; pageno, isHasMore and isLastRow
 * are shared between the scroll listener and the response callback. Tapping a row opens
 * ZNMsgDetailsActivity with that message's id.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.ZNMessageAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.ZNMsgBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZNMessageActivity extends Activity {
    @Bind(R.id.lvMessageList)
    ListView lvMessageList;
    @Bind(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @Bind(R.id.custom_view)
    SwipeRefreshLayout xrefreshview;

    @Bind(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @Bind(R.id.ivListEmpty)
    ImageView ivListEmpty;
    @Bind(R.id.tvListEmptyTitle)
    TextView tvListEmptyTitle;
    @Bind(R.id.tvListEmptySubTitle)
    TextView tvListEmptySubTitle;

    @Bind(R.id.btnBack)
    ImageButton btnBack;

    /**
     * Accumulates every page fetched since the last page-1 load, and is replaced by a fresh list
     * whenever loadData runs with pageno 1.
     */
    private List<ZNMsgBean> allZNMsgBean;
    private String isRefresh = "0";
    /**
     * One-based page number sent as curpage. A pull-to-refresh resets it to 1 and the scroll
     * listener increments it.
     */
    public int pageno = 1;
    private ZNMessageAdapter messageAdapter;
    /**
     * Holds the server's hasmore flag from the last parsed response and gates load-more. isLastRow
     * is set once the end of the list is visible and cleared when a load-more fires.
     */
    boolean isHasMore = true;
    boolean isLastRow = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zn_message_list);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        initView();

        // Runs from the view's message queue after onCreate returns, once the layout is attached,
        // and then shows the spinner and loads page 1.
        xrefreshview.post(new Runnable() {
            @Override
            public void run() {
                xrefreshview.setRefreshing(true);
                pageno = 1;
                loadData();
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on return to the screen only when isRefresh is not "0". It starts as "0", and
        // any reload reuses the current pageno.
        if (!isRefresh.equals("0")) {
            loadData();
        }
    }


    private void initView() {
        pageno = 1;
        tvCommonTitle.setText("站内消息");
        allZNMsgBean = new ArrayList<>();

        setEmpty();
        messageAdapter = new ZNMessageAdapter(this);
        lvMessageList.setAdapter(messageAdapter);

        xrefreshview.setRefreshing(false);
        xrefreshview.setColorSchemeResources(R.color.primary);
        xrefreshview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rows without a non-empty message_id are ignored, so no detail screen opens
                // without an id.
                ZNMsgBean msgBean = (ZNMsgBean) lvMessageList.getItemAtPosition(position);
                if (msgBean != null && !ShopHelper.isEmpty(msgBean.message_id)) {
                    Intent intent = new Intent(ZNMessageActivity.this, ZNMsgDetailsActivity.class);
                    intent.putExtra("msgID", msgBean.message_id);
                    startActivity(intent);
                }
            }
        });


//监听listview滑动到底部,加载更多数据
        lvMessageList.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads the next page only after scrolling stops at the bottom and the last
                // response reported more data. Clearing isLastRow first stops another idle event
                // from requesting the same page twice. For example, at pageno 2 with hasmore true,
                // stopping at the bottom sends curpage=3.
                if (isHasMore && isLastRow && scrollState == SCROLL_STATE_IDLE) {//加载更多
                    isLastRow = false;
                    pageno = pageno + 1;
                    loadData();
                }
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last item; for example, first visible 5
                // plus 6 visible equals 11 total. The totalItemCount > 0 check keeps an empty list
                // from counting as scrolled to the end.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });//listview滑动监听事件

        xrefreshview.setRefreshing(false);
        xrefreshview.setColorSchemeResources(R.color.primary);
        // SwipeRefreshLayout keeps a single refresh listener, so this registration replaces the
        // one set above and a pull always reloads from page 1.
        xrefreshview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageno = 1;
                loadData();
            }
        });



    }


    private void loadData() {
        // Page 1 starts from an empty list, so a refresh replaces the shown messages instead of
        // appending duplicates.
        if (pageno == 1) {
            allZNMsgBean.clear();
            allZNMsgBean = new ArrayList<>();
        }
        // Asks for 10 messages per page, authenticated by the stored login key; for example,
        // pageno 3 sends curpage=3&page=10.
        String requestUrl = "https://www.shop.example/mobile/index.php?act=member_index&op=system_message&curpage=" + pageno + "&page=10&key=" + MyShopApplication.getInstance().getLoginKey();
        OkHttpUtil.getAsyn(this, requestUrl, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                setRefreshingFalse();
                ShopHelper.showMessage(ZNMessageActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // The callback can arrive after onDestroy has unbound the views. A null bound
                // field means the screen is gone, so nothing is touched.
                if (llListEmpty == null) return;
                if (!ShopHelper.isEmpty(response)) {
                    try {
                        // The result is discarded. getString throws JSONException when the
                        // response has no datas key, which jumps to the catch and skips every list
                        // update.
                        new JSONObject(response).getString("datas");
                        // Boolean.TRUE.equals treats a missing or non-true hasmore as false, which
                        // stops further load-more requests.
                        isHasMore = Boolean.TRUE.equals(JsonFormatUtil.toBean(response, "hasmore", new TypeToken<Boolean>() {
                        }.getType()));
                        Integer code = JsonFormatUtil.toInteger(response, "code");
                        if (code == 200) {
                            List<ZNMsgBean> arrayList = JsonFormatUtil.toBean(response, "datas", new TypeToken<List<ZNMsgBean>>() {
                            }.getType());
                            if (arrayList != null && arrayList.size() > 0) {
                                for (int i = 0; i < arrayList.size(); i++) {
                                    allZNMsgBean.add(arrayList.get(i));
                                }
                                messageAdapter.setmDatas(allZNMsgBean);
                                messageAdapter.notifyDataSetChanged();
                            }
                            // Visibility is chosen from the accumulated list rather than the last
                            // page, so an empty later page leaves earlier messages shown.
                            if (allZNMsgBean.size() == 0) {
                                llListEmpty.setVisibility(View.VISIBLE);
                                xrefreshview.setVisibility(View.GONE);
                            } else {
                                llListEmpty.setVisibility(View.GONE);
                                xrefreshview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ShopHelper.showError(ZNMessageActivity.this, response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached after success, a non-200 code and a parse failure alike, so the spinner
                // stops after every handled response.
                setRefreshingFalse();
            }
        });

    }

    /**
     * The null check is there because onError can run after unbind has cleared this field.
     */
    private void setRefreshingFalse() {
        if (xrefreshview != null) {
            xrefreshview.setRefreshing(false);
        }
    }


    private void setEmpty() {
        ivListEmpty.setImageResource(R.drawable.ic_message_24dp);
        tvListEmptyTitle.setText("您还没有任何站内消息");
        tvListEmptySubTitle.setText("当有系统消息的时候会在此显示系统的通知消息");
    }

    @OnClick(R.id.btnBack)
    void back() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound fields, and the response callbacks test those fields to detect
        // a finished screen.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
