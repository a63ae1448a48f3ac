/*
 * Shows the member's orders for one state, ten per page; the state is chosen by the state_type
 * extra or by the four tab views. reload() highlights the tab, resets to page 1, clears the list
 * and calls loadData(). onResume calls reload, so the first load happens there and every return
 * refreshes the list. Scrolling to the bottom loads the next page when isHasMore and isLoading
 * allow it. Replies for a state that is no longer selected are dropped. Each row builds its goods
 * lines by hand and shows its pay, logistics and complain buttons according to order_state.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.OrderList;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单：按状态（state_type）分页列出；未付款的去支付，已发货的看物流，付过款的商品可投诉
 */
public class OrderListActivity extends BaseActivity {

    /**
     * TAB_IDS[i] pairs with TAB_STATES[i], so both arrays must keep the same length and order. The
     * empty string is the all-orders state, and a stateType not in TAB_STATES leaves every tab
     * unhighlighted.
     */
    private static final int[] TAB_IDS = {R.id.tvStateAll, R.id.tvStateNew, R.id.tvStateSend, R.id.tvStateSuccess};
    private static final String[] TAB_STATES = {"", "state_new", "state_send", "state_success"};

    /**
     * The current state filter, sent as state_type. It is never null after onCreate.
     */
    private String stateType;
    private int pageno = 1;
    /**
     * Set from data.isHasMore() on each successful reply. onScroll only asks for another page
     * while it is true.
     */
    private boolean isHasMore;
    /**
     * True from the start of a request until its reply is handled. It keeps onScroll from asking
     * for the same next page twice.
     */
    private boolean isLoading;
    /**
     * Collects every loaded page. The adapter is given this same list on each reply.
     */
    private ArrayList<OrderList> orderList = new ArrayList<>();
    private CommonAdapter<OrderList> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setCommonHeader("我的订单");
        setListEmpty(R.drawable.icon_empty, "您还没有相关的订单", "");
        stateType = getIntent().getStringExtra("state_type");
        // A missing extra is treated as all orders.
        if (stateType == null) {
            stateType = "";
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            final String state = TAB_STATES[i];
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tab, even the current one, starts over at page 1.
                    stateType = state;
                    reload();
                }
            });
        }

        ListView lvOrder = (ListView) findViewById(R.id.lvOrder);
        adapter = new CommonAdapter<OrderList>(this, R.layout.listview_order_item) {
            @Override
            public void convert(ViewHolder holder, final OrderList order) {
                holder.setText(R.id.tvStoreName, order.store_name);
                holder.setText(R.id.tvStateDesc, order.state_desc);
                holder.setText(R.id.tvOrderAmount, "合计：￥" + order.order_amount);
                LinearLayout llOrderGoods = holder.getView(R.id.llOrderGoods);
                // The row view may be reused for another order, so the old goods views are removed
                // before this order's are added.
                llOrderGoods.removeAllViews();
                // States 20, 30 and 40 count as paid, so every goods line in those orders shows
                // its complain button. State 10 shows the pay button, and 30 or 40 show the
                // logistics button.
                boolean paid = "20".equals(order.order_state) || "30".equals(order.order_state) || "40".equals(order.order_state);
                for (final OrderList.OrderGoods goods : order.extend_order_goods) {
                    // A new view is inflated from item_order_goods for each goods item every time
                    // the row is bound.
                    AddViewHolder goodsHolder = new AddViewHolder(mContext, R.layout.item_order_goods);
                    goodsHolder.setText(R.id.tvGoodsName, goods.goods_name);
                    goodsHolder.setText(R.id.tvGoodsPrice, "￥" + goods.goods_price);
                    goodsHolder.setText(R.id.tvGoodsNum, "x" + goods.goods_num);
                    goodsHolder.setVisible(R.id.btnComplain, paid);
                    goodsHolder.setOnClickListener(R.id.btnComplain, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ComplaintActivity.class);
                            intent.putExtra("order_id", order.order_id);
                            intent.putExtra("order_goods_id", goods.order_goods_id);
                            startActivity(intent);
                        }
                    });
                    llOrderGoods.addView(goodsHolder.getCustomView());
                }
                holder.setVisible(R.id.btnPay, "10".equals(order.order_state));
                holder.setOnClickListener(R.id.btnPay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PayPredepositActivity.class);
                        intent.putExtra("pay_sn", order.pay_sn);
                        startActivity(intent);
                    }
                });
                holder.setVisible(R.id.btnWuliu, "30".equals(order.order_state) || "40".equals(order.order_state));
                holder.setOnClickListener(R.id.btnWuliu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, OrderWuLiuActivity.class);
                        intent.putExtra("order_id", order.order_id);
                        startActivity(intent);
                    }
                });
            }
        };
        lvOrder.setAdapter(adapter);
        // 滑到底部时加载下一页
        lvOrder.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last item is visible. Example: with 10 items, first visible 6 and
                // 4 visible, 6+4=10, so page 2 is requested. totalItemCount > 0 keeps an empty
                // list from triggering it.
                if (isHasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    pageno++;
                    loadData();
                }
            }
        });
    }

    /** 每次回到界面（如付款后）都重新加载 */
    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(
                    TAB_STATES[i].equals(stateType) ? R.color.main_tab_on : R.color.main_tab_text));
        }
        // Page and list are reset before the request, so page 1 replaces the old list instead of
        // adding to it.
        pageno = 1;
        orderList.clear();
        loadData();
    }

    private void loadData() {
        isLoading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("state_type", stateType);
        // The state at the time of sending. The reply compares it with stateType to drop answers
        // for a tab the user has since left.
        final String requestState = stateType;
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_order&op=order_list&curpage="
                + pageno + "&page=10", params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (!requestState.equals(stateType)) {
                    return;// 已换了别的状态
                }
                // Cleared only for replies that pass the state check. A dropped reply leaves
                // isLoading to the newer request, which set it again.
                isLoading = false;
                if (data.getCode() == 200) {
                    isHasMore = data.isHasMore();
                    List<OrderList> list = JsonFormatUtil.toBean(data.getJson(), "order_list", new TypeToken<List<OrderList>>() {
                    }.getType());
                    // Adds this page to the earlier pages. reload has already emptied the list for
                    // page 1.
                    orderList.addAll(list);
                    adapter.setmDatas(orderList);
                    // Checks the whole collected list, so a later empty page does not show the
                    // empty view.
                    if (orderList.isEmpty()) {
                        showListEmpty();
                    } else {
                        hideListEmpty();
                    }
                } else {
                    ShopHelper.showApiError(OrderListActivity.this, data.getJson());
                }
            }
        });
    }
}
