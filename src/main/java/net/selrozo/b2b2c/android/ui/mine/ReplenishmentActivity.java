/*
 * Lists stores for replenishment ten at a time, filtered by a brand id that the member picks on
 * other screens. The brand and category choices pass through MyShopApplication: onResume copies
 * the stored names into the list header's two labels, the submit button copies the stored
 * second-level brand id into bid and reloads from page 1, and onDestroy clears all five stored
 * values. loadData posts the login key and bid for the current pageno; page 1 replaces the list
 * and later pages append to it. The scroll listener, the submit button and the load callback share
 * pageno, isHasMore and isLastRow to decide when the next page is fetched.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.ReplenismentAdapter;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.NearStoreInfo;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ui.home.ChooseBrandActivity;
import net.selrozo.b2b2c.android.ui.store.newStoreInFoActivity;
import net.selrozo.b2b2c.android.ui.voice.ChooseCategoryActivity;

public class ReplenishmentActivity extends Activity {
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @Bind(R.id.ivListEmpty)
    ImageView ivListEmpty;
    @Bind(R.id.tvListEmptyTitle)
    TextView tvListEmptyTitle;
    @Bind(R.id.tvListEmptySubTitle)
    TextView tvListEmptySubTitle;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.lvStoreBrowse)
    ListView lvGoodsBrowse;
    private ReplenismentAdapter adapter;
    /**
     * Holds the rows of every page loaded so far; the same list object is handed to the adapter
     * after each non-empty page.
     */
    private ArrayList<NearStoreInfo> goodsBrowseList;
    /**
     * 1-based page number sent as curpage; it is reset to 1 whenever the list must be rebuilt
     * rather than extended.
     */
    public int pageno = 1;
    /**
     * Copied from each 200 response's has-more flag; while false, scrolling to the end requests
     * nothing more.
     */
    boolean isHasMore = true;//默认有更多数据
    /**
     * Set by onScroll when the last row becomes visible and cleared as soon as a further page is
     * requested, so each arrival at the end asks for at most one page.
     */
    boolean isLastRow = false;
    /**
     * Starts empty, so the first load sends an empty bid; only the submit button sets it.
     */
    private String bid = "";
    private TextView tv_vehicle_model;
    String brandStr;
    private TextView tv_product_category;

    String productClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenish);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on return from the brand and category screens, so the labels show the
        // latest choice; an empty stored value leaves the label's current text as it is.
        brandStr = MyShopApplication.getInstance().getVoiceBrand();
        productClass = MyShopApplication.getInstance().getVoiceCategory();
        if (!ShopHelper.isStrEmpty(brandStr)) {
            tv_vehicle_model.setText(brandStr);

        }
        if (!ShopHelper.isStrEmpty(productClass)) {
            tv_product_category.setText(productClass);
        }
    }

    private void initView() {
        initEmpty();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header row holds the brand and category labels and is added before setAdapter, the
        // order that older ListView versions require for headers.
        AddViewHolder addViewHolder = new AddViewHolder(this, R.layout.activity_buhuo_item);
        View bjView = addViewHolder.getCustomView();
        tv_vehicle_model = (TextView) bjView.findViewById(R.id.tv_vehicle_model);
        tv_product_category = (TextView) bjView.findViewById(R.id.tv_product_category);

        lvGoodsBrowse.addHeaderView(bjView);
        goodsBrowseList = new ArrayList<>();
        adapter = new ReplenismentAdapter(this);
        lvGoodsBrowse.setAdapter(adapter);
        pageno = 1;
        loadData();
        lvGoodsBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the header-wrapped adapter, so position 0 is the
                // header row (no item: it opens nothing) and the first store is at position 1.
                NearStoreInfo bean = (NearStoreInfo) lvGoodsBrowse.getItemAtPosition(position);
                if (bean == null) return;
                Intent intent = new Intent(ReplenishmentActivity.this, newStoreInFoActivity.class);
                intent.putExtra("store_id", bean.getStore_id());
                startActivity(intent);
            }
        });

        lvGoodsBrowse.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only after scrolling stops at the end and the server has
                // reported more data.
                if (isHasMore && isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    pageno++;
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header, so with firstVisibleItem 5, visibleItemCount
                // 6 and totalItemCount 11 (header plus ten stores) the end has been reached; the
                // greater-than-zero test ignores an empty list.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
        tv_vehicle_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field is set before the chooser is launched, so the value is already
                // in place when that screen starts.
                ChooseBrandActivity.thisActivity = "voice";
                startActivity(new Intent(ReplenishmentActivity.this, ChooseBrandActivity.class));
            }
        });
        tv_product_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReplenishmentActivity.this, ChooseCategoryActivity.class));
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the header label's text, not bid, so a brand name shown from
                // onResume is enough to let submit proceed.
                if (ShopHelper.isEmpty(tv_vehicle_model.getText().toString())) {
                    ShopHelper.showMessage(ReplenishmentActivity.this, "请先选择车型，根据车型进行筛选！");
                } else {

                    // The filter id comes from the application-wide value, not from the label
                    // text.
                    bid = MyShopApplication.getInstance().getVoiceBrandTwoID();

                    // Resetting to page 1 makes the callback clear the old rows, so a new filter
                    // replaces the list instead of appending to it.
                    pageno = 1;
                    loadData();
                }

            }
        });
    }

    private void loadData() {
        // The page number and the page size of 10 go in the query string, while the login key and
        // bid go in the POST body.
        String url = "https://www.shop.example/mobile/index.php?act=member_supply&op=index&curpage=" + pageno + "&page=10";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("bid", bid);
        // 日志中不输出登录令牌
        LogHelper.e("传递参数", "bid=" + bid);
        RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (submit == null) return;
                String json = data.getJson();
                if (!ShopHelper.isStrEmpty(json)) {
                    if (data.getCode() == 200) {
                        if (!data.isHasMore()) {
                            isHasMore = false;
                        } else {
                            isHasMore = true;
                        }
                        // Clearing only on page 1 lets later pages append, and it hides the empty
                        // view before the new result is judged.
                        if (pageno == 1) {
                            goodsBrowseList.clear();
                            llListEmpty.setVisibility(View.GONE);
                        }
                        // A TypeToken supplies the generic List<NearStoreInfo> type for the JSON
                        // conversion.
                        List<NearStoreInfo> storeInfoList = JsonFormatUtil.toBean(json, new TypeToken<List<NearStoreInfo>>() {
                        }.getType());
                        LogHelper.e("店铺", String.valueOf(storeInfoList));

                        // Submit is shown after any page, so another model can still be chosen. A
                        // null or empty page shows the empty view, even when earlier pages have
                        // already filled the list.
                        submit.setVisibility(View.VISIBLE);
                        if (storeInfoList != null && storeInfoList.size() > 0) {
                            goodsBrowseList.addAll(storeInfoList);
                            adapter.setlist(goodsBrowseList);
                            adapter.notifyDataSetChanged();
                        } else {
                            llListEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ShopHelper.showApiError(ReplenishmentActivity.this, json);
                    }
                }
            }
        });
    }

    /**
     * Sets the fixed icon and texts of the empty view once, before any data arrives; loadData only
     * toggles its visibility.
     */
    private void initEmpty() {
        ivListEmpty.setImageResource(R.drawable.ic_error_red_600_24dp);
        tvListEmptyTitle.setText("没有找到适合的商铺");
        tvListEmptySubTitle.setText("赶快去购买一个商品吧！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // The stored brand and category choices are cleared so that the next time this screen
        // opens it starts with no filter.
        MyShopApplication.getInstance().setVoiceCategoryID("");
        MyShopApplication.getInstance().setVoiceCategory("");
        MyShopApplication.getInstance().setVoiceBrand("");
        MyShopApplication.getInstance().setVoiceBrandOneID("");
        MyShopApplication.getInstance().setVoiceBrandTwoID("");
        AppManager.getAppManager().finishActivity(this);
    }
}
