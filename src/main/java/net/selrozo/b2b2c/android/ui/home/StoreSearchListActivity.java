/*
 * Shows the stores that match a keyword passed in the launching Intent, loading them ten at a time
 * from a remote search endpoint and fetching the next page when the list is scrolled to the
 * bottom. onCreate binds the views and then calls initView, which sets up the adapter and
 * listeners and loads page 1. loadGoodsBorwse is the only loader; it shares pageno, isHasMore and
 * isLastRow with the scroll listener. Results build up in goodsBrowseList, and a tapped row opens
 * the store detail screen by store_id.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.ReplenismentAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.NearStoreInfo;
import net.selrozo.b2b2c.android.bracode.ui.CaptureActivity;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.DialogHelper;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ui.store.newStoreInFoActivity;

/**
 * 店铺搜索结果列表Activity
 */
public class StoreSearchListActivity extends Activity {
    //查询列表
    @Bind(R.id.ivListEmpty)
    ImageView ivListEmpty;
    @Bind(R.id.tvListEmptyTitle)
    TextView tvListEmptyTitle;
    @Bind(R.id.tvListEmptySubTitle)
    TextView tvListEmptySubTitle;
    @Bind(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @Bind(R.id.lvGoodsBrowse)
    ListView lvGoodsBrowse;
    @Bind(R.id.btnBack)
    ImageButton btnBack;

    @Bind(R.id.tvSearch)
    TextView tvSearch;
    @Bind(R.id.btnIm)
    Button btnIm;
    @Bind(R.id.btnCamera)
    Button btnCamera;

    /**
     * Page numbers start at 1. The count is raised before a next-page load and lowered again if
     * that load fails.
     */
    public int pageno = 1;//翻页指针
    /**
     * Updated from every successful response; while it is false, scrolling starts no more loads.
     */
    boolean isHasMore = true;//是否还有下一页
    /**
     * Only onScroll sets this to true, and only the scroll-state handler clears it when it starts
     * a load.
     */
    boolean isLastRow = false;//当前是否是最后一行
    /**
     * A new dialog replaces this one on every load and is dismissed in that load's callback.
     */
    private ProgressDialog dialog;//数据加载等待动画

    private ArrayList<NearStoreInfo> goodsBrowseList;//数据源：店铺列表
    private ReplenismentAdapter adapter;//店铺列表的适配器

    /**
     * initView overwrites this default with the "keyword" extra from the Intent.
     */
    private String keyword = "";//搜索关键词
    /**
     * Null while no menu exists; showPopupWindow creates it, reshows it or drops it.
     */
    private PopupWindow popupWindow;//菜单popupWindow
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store_list);
        AppManager.getAppManager().addActivity(this);
        // Binding has to come before initView and initEmpty because both use the bound fields.
        ButterKnife.bind(this);
        initView();
        initEmpty();
        initClick();
    }

    /* 初始化控件 */
    private void initView() {
        keyword = getIntent().getStringExtra("keyword");
        tvSearch.setText(keyword);
        /*店铺列表初始化*/
        goodsBrowseList = new ArrayList<NearStoreInfo>();
        adapter = new ReplenismentAdapter(this);
        lvGoodsBrowse.setAdapter(adapter);
        /* 设置ListView每一项被单击的点击事件 */
        lvGoodsBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                NearStoreInfo bean = (NearStoreInfo)lvGoodsBrowse.getItemAtPosition(position);
                Intent intent = new Intent(StoreSearchListActivity.this, newStoreInFoActivity.class);
                intent.putExtra("store_id",bean.getStore_id());
                startActivity(intent);
            }
        });
        /* 设置加载下一页 */
        lvGoodsBrowse.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Three conditions start the next page: more pages remain, the last row has been
                // seen, and scrolling has stopped. For example, pageno 1 becomes 2, and the
                // request then asks for curpage=2.
                if (isHasMore && isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    // Clearing the flag first means another load can start only after onScroll
                    // sees the bottom again.
                    isLastRow = false;
                    pageno ++;
                    loadGoodsBorwse();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount , int totalItemCount) {
                // Example: firstVisibleItem 5 plus visibleItemCount 5 equals totalItemCount 10, so
                // the last row is on screen. The totalItemCount > 0 check stops an empty list
                // (0+0==0) from counting as the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });

        /*加载搜索结果*/
        loadGoodsBorwse();
    }

    private void initClick() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreSearchListActivity.this, SearchActivity.class);
                startActivity(intent);
                // Closing this screen after opening the search screen makes a new search replace
                // this result list.
                finish();
            }
        });
        btnIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreSearchListActivity.this, CaptureActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches page pageno for the keyword. A first page replaces the list and later pages are
     * appended. A wait dialog stays up until the response arrives.
     */
    public void loadGoodsBorwse(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("数据加载中，请稍后...");
        dialog.show();

        // Encoding lets spaces and non-ASCII characters pass through the query string.
        String keywordstr = URLEncoder.encode(keyword);
        // page=10 sets the page size and curpage carries pageno.
        String url = "https://www.shop.example/mobile/index.php?act=store&op=search_store&curpage=" + pageno + "&page=10&keyword=" + keywordstr;
        RemoteDataHandler.asyncDataStringGet(url,new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A null view means onDestroy has already unbound the activity, so the callback
                // returns before touching any views.
                if (llListEmpty == null) return;
                String json = data.getJson();
                // An empty body skips all list handling, but it still reaches the dialog dismissal
                // and the page rollback below.
                if (!ShopHelper.isStrEmpty(json)) {
                    if (data.getCode() == 200) {
                        if (!data.isHasMore()) {
                            isHasMore = false;
                        } else {
                            isHasMore = true;
                        }
                        // Only page 1 clears earlier results and hides the empty view.
                        if (pageno == 1) {
                            goodsBrowseList.clear();
                            llListEmpty.setVisibility(View.GONE);
                        }
                        List<NearStoreInfo> storeInfoList = JsonFormatUtil.toBean(json, new TypeToken<List<NearStoreInfo>>() {
                        }.getType());
                        // Example: if page 1 returns 0 stores, the list is empty and the empty
                        // view appears. If page 3 returns 0 stores while 20 are shown, nothing
                        // changes.
                        if (storeInfoList.size()>0){
                            goodsBrowseList.addAll(storeInfoList);
                            adapter.setlist(goodsBrowseList);
                            adapter.notifyDataSetChanged();
                        }else if (goodsBrowseList.isEmpty()) {
                            llListEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ShopHelper.showApiError(StoreSearchListActivity.this,json);
                    }
                }
                // Rolling back a failed later page lets the next scroll request the same page
                // again. For example, a failed pageno 3 drops to 2, and the next trigger raises it
                // to 3 again. Page 1 is never lowered, so pageno stays at 1 or above.
                if (data.getCode() != 200 && pageno > 1) {
                    pageno--;
                }
                // Every response that gets past the null check ends here, so the dialog from this
                // load is always closed.
                dialog.dismiss();
            }
        });
    }

    private void initEmpty(){
        // Sets a fixed message saying no suitable store was found, with an empty subtitle. It is
        // shown only when a search yields nothing.
        ivListEmpty.setImageResource(R.drawable.ic_error_red_600_24dp);
        tvListEmptyTitle.setText("没有找到适合的店铺");
        tvListEmptySubTitle.setText("");
    }

    private void showPopupWindow(){
        // The window toggles on each tap. The first tap creates and shows it. A tap while it is
        // showing dismisses it and drops it, so the next tap builds a new one. A window that
        // exists but is hidden is shown again.
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                // The menu drops below btnIm, shifted right by half the width set in the button's
                // layout parameters.
                popupWindow.showAsDropDown(btnIm, btnIm.getLayoutParams().width / 2, 0);
            } else {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }else{
            popupWindow = DialogHelper.initPopupWindow(this);
            popupWindow.showAsDropDown(btnIm, btnIm.getLayoutParams().width / 2, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields that dataLoaded checks. The finishActivity call pairs
        // with the addActivity call in onCreate.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
