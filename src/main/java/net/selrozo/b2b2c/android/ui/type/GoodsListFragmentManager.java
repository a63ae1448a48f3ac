/*
 * Pages through a goods list and opens the details screen on tap. onCreate builds a base url from
 * the url extra, or the default goods_list query, and appends any keyword, type and gc_id extras;
 * loadData then adds curpage and page=10. A scroll listener asks for the next page when the last
 * row becomes visible, guarded by isHasMore and isLoading. Each page is appended to goodsList, and
 * that list is what the adapter shows.
 */
package net.selrozo.b2b2c.android.ui.type;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.GoodsList;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 商品列表：按关键字（keyword，标题gc_name），或从给定的url按type/gc_id分页加载；点一行看详情
 */
public class GoodsListFragmentManager extends BaseActivity {

    /**
     * Base query without paging parameters; it no longer changes after onCreate.
     */
    private String url;
    /**
     * Page number starting at 1; onScroll raises it before each further load.
     */
    private int pageno = 1;
    /**
     * Copied from the last successful response; it starts false, so no scroll load can happen
     * before the first page arrives.
     */
    private boolean isHasMore;
    /**
     * Set before each request and cleared in its callback, so onScroll does not start a second
     * request while one is in flight.
     */
    private boolean isLoading;
    /**
     * Holds every page loaded so far; the adapter gets this same list after each page.
     */
    private ArrayList<GoodsList> goodsList = new ArrayList<>();
    private CommonAdapter<GoodsList> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        Intent intent = getIntent();
        String gcName = intent.getStringExtra("gc_name");
        // gc_name becomes the title; without it a generic title is used.
        setCommonHeader(ShopHelper.isEmpty(gcName) ? "商品列表" : gcName);
        setListEmpty(R.drawable.icon_empty, "没有找到相关的商品", "");
        url = intent.getStringExtra("url");
        if (ShopHelper.isEmpty(url)) {
            url = "https://www.shop.example/mobile/index.php?act=goods&op=goods_list";
        }
        // Example: keyword "oil filter" with no type or gc_id appends &keyword=oil%20filter to the
        // base url.
        for (String name : new String[]{"keyword", "type", "gc_id"}) {
            String value = intent.getStringExtra(name);
            if (!ShopHelper.isEmpty(value)) {
                url += "&" + name + "=" + Uri.encode(value);
            }
        }

        ListView lvGoods = (ListView) findViewById(R.id.lvGoods);
        adapter = new CommonAdapter<GoodsList>(this, R.layout.listview_goods_item) {
            @Override
            public void convert(ViewHolder holder, GoodsList item) {
                holder.setImage(R.id.ivGoodsPic, item.getGoods_image_url());
                holder.setText(R.id.tvGoodsName, item.getGoods_name());
                holder.setText(R.id.tvGoodsPrice, "￥" + item.getGoods_price());
                holder.setText(R.id.tvStoreName, item.getStore_name());
            }
        };
        lvGoods.setAdapter(adapter);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detail = new Intent(GoodsListFragmentManager.this, GoodsDetailsActivity.class);
                // The tapped row's goods_id is passed to GoodsDetailsActivity.
                detail.putExtra("goods_id", adapter.getItem(position).getGoods_id());
                startActivity(detail);
            }
        });
        // 滑到底部时加载下一页
        lvGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. totalItemCount > 0 keeps it quiet on the
                // empty list. Example: 10 rows, first visible 4 and 6 visible gives 4 + 6 = 10, so
                // page 2 is requested.
                if (isHasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Raised before loadData, which reads pageno when it builds the URL.
                    pageno++;
                    loadData();
                }
            }
        });
        loadData();
    }

    private void loadData() {
        // Set synchronously, so scroll events that arrive before the response see it.
        isLoading = true;
        RemoteDataHandler.asyncDataStringGet(url + "&curpage=" + pageno + "&page=10", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared on success and on error alike, so an error does not block further scroll
                // loads.
                isLoading = false;
                if (data.getCode() == 200) {
                    // The server's hasmore flag from this page decides whether reaching the bottom
                    // loads another.
                    isHasMore = data.isHasMore();
                    goodsList.addAll(GoodsList.newInstanceList(JsonFormatUtil.toString(data.getJson(), "goods_list")));
                    adapter.setmDatas(goodsList);
                    // After appending, the list can only be empty when the first page returned no
                    // goods.
                    if (goodsList.isEmpty()) {
                        showListEmpty();
                    } else {
                        hideListEmpty();
                    }
                } else {
                    ShopHelper.showApiError(GoodsListFragmentManager.this, data.getJson());
                }
            }
        });
    }
}
