/*
 * Shows a paged list of search results for a keyword and a chosen search type, fetched as JSON
 * from a remote endpoint. A search tap, or a scroll that reaches the bottom, calls initData.
 * initData builds a URL from keyword, s_type and pageno, shows a cached snapshot when one exists,
 * and otherwise fetches the URL and caches a 200 response. showView parses hasmore and the items
 * into allCcjBeen, which the adapter renders. The click handlers, the scroll listener and the
 * network callback all share keyword, s_type, pageno and hasmore.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.AcrapPiecesAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.CCJBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.CacheHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SpacesItemDecoration;

public class ScrapPiecesActivity extends Activity {

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.searchType)
    TextView searchType;
    @Bind(R.id.etSearchText)
    EditText etSearchText;
    @Bind(R.id.btnSearch)
    Button btnSearch;
    /**
     * Holds only the most recently parsed page; the accumulated results live in allCcjBeen.
     */
    List<CCJBean> ccjBeen;

    @Bind(R.id.recycler_view_test_rv)
    RecyclerView recyclerView;
    private AcrapPiecesAdapter adapter;

    @Bind(R.id.ivListEmpty)
    ImageView ivListEmpty;//显示图片
    @Bind(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @Bind(R.id.tvListEmptyTitle)
    TextView tvListEmptyTitle;//主标题
    @Bind(R.id.tvListEmptySubTitle)
    TextView tvListEmptySubTitle;//副标题

    //变量设置
    private List<CCJBean> allCcjBeen = new ArrayList<>();
    /**
     * Copied from the text field only when search is tapped, so text typed without tapping search
     * does not reach scroll-loaded pages.
     */
    private String keyword="";
    /**
     * One of "1", "2" or "3", set by the popup items; the default "1" matches the first menu
     * entry.
     */
    private String s_type = "1";
    /**
     * One-based; the scroll listener raises it before a request, and a failed request lowers it
     * again when it is above 1.
     */
    private int pageno=1;
    /**
     * Overwritten from every parsed response; it gates scroll-triggered loading.
     */
    private boolean hasmore = true;
    //声明布局管理器
    LinearLayoutManager layoutManager;
    //popu var
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrap_pieces);
        // Binding must come before initPopupWindowView and initView, because both read the bound
        // views.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 默认不显示键盘
        initPopupWindowView();
        initView();
    }

    /**
     * btnSearch resets pageno to 1, so showView clears the earlier results before adding the new
     * first page.
     */
    @OnClick({R.id.btnBack,R.id.btnSearch,R.id.searchType})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSearch:
                keyword = etSearchText.getText().toString().trim();
                pageno = 1;
                initData();
                break;
            case R.id.searchType:
                // Only opens the menu; choosing a type does not start a search until search is
                // tapped or another page loads.
                showSearchTypeMenu(searchType);
                break;
        }
    }

    private void initView() {

        pageno = 1;

        //初始化缺省
        setListEmpty(R.drawable.ic_error_red_600_24dp, "抱歉，没有搜索到相关的内容", "可以换一个搜索词再进行搜索");

        //Recycleview
        recyclerView.setHasFixedSize(true);

        ccjBeen = new ArrayList<>();

        // The adapter receives allCcjBeen itself, so showView changes this list in place and then
        // notifies the adapter.
        adapter = new AcrapPiecesAdapter(allCcjBeen, this);

        layoutManager = new LinearLayoutManager(this);

        //Linearlayoutmanager类提供了格式化Recyview显示数据的功能
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        //设置item间隔
        SpacesItemDecoration decoration=new SpacesItemDecoration(2);

        recyclerView.addItemDecoration(decoration);


        // Loads the next page only when scrolling settles with the last item visible, the last
        // movement was downward and the server reported more data.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    int lastVisiblePositions = layoutManager.findLastVisibleItemPosition();

                    // getMaxElem returns its argument unchanged: 9 gives 9, and MIN_VALUE falls
                    // through to MIN_VALUE.
                    int lastVisiblePos = getMaxElem(lastVisiblePositions);

                    int totalItemCount = layoutManager.getItemCount();

                    // 向下滑动到最后一项且还有更多数据时加载下一页
                    if (lastVisiblePos == (totalItemCount - 1) && isSlidingToLast && hasmore){
                        // Example: with 10 items loaded and position 9 visible after a downward
                        // fling, pageno goes from 1 to 2 and page 2 is requested.
                        pageno++;
                        initData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // An upward or zero scroll clears the flag, so the last movement before the list
                // goes idle decides.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });

        //初始化数据
        initData();
    }

    private void initData() {

        String encodedKeyword;
        try {
            // UTF-8 is always supported, so the raw-keyword fallback is not expected to run;
            // encoding turns a space into '+'.
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedKeyword = keyword;
        }

        // Asks for ten items per page, with curpage carrying pageno. The whole URL is the cache
        // key, so each keyword, type and page combination is cached separately.
        String url = "https://www.parts-shop.example/mobile/index.php?act=ccj&op=index&s_type="+s_type+"&keyword="+encodedKeyword+"&curpage="+pageno+"&page=10";

        MyShopApplication.getInstance().addCacheKey(url);
        // 从缓存读取数据
        String jsons = CacheHelper.getTxtFromSnapshot(MyShopApplication.getInstance(), url);
        // When a snapshot exists for this exact URL, it is shown and no request is made, so
        // repeating a search shows the cached page.
        if (ShopHelper.isEmpty(jsons)) {
            final String finalUrl = url;
            OkHttpUtil.getAsyn(this, url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Undoes the scroll listener's increment so the same page is requested on the
                    // next scroll to the bottom; page 1 is never lowered.
                    if (pageno > 1) {
                        pageno--;
                    }
                }
                @Override
                public void onResponse(String response) {
                    // unbind in onDestroy nulls the views, so a response that arrives after that
                    // is dropped.
                    if (llListEmpty == null) return;
                    if (!ShopHelper.isEmpty(response)) {
                        int code = JsonFormatUtil.toInteger(response, "code");
                        if (code == 200) {//请求成功
                            // 保存到缓存
                            CacheHelper.editor(MyShopApplication.getInstance(), finalUrl, response);
                            showView(response);
                        } else {
                            if (pageno > 1) {
                                pageno--;
                            }
                            ShopHelper.showError(ScrapPiecesActivity.this, response);
                        }
                    }
                }
            });
        } else {
            showView(jsons);
        }
    }

    private void showView(String json) {

        if (!ShopHelper.isEmpty(json)){

            //解析是否还有更多数据
            boolean isHasmore= JsonFormatUtil.toBean(json, "hasmore", new TypeToken<Boolean>() {
            }.getType());

            if (!isHasmore) {
                hasmore = false;
            }else{
                hasmore = true;
            }

            //判断页码，如果是第一页就先清除数据
            if (pageno==1){
                // On page 1 the old results are discarded before appending, so a new search
                // replaces the list instead of extending it.
                allCcjBeen.clear();
                hideListEmpty();
            }

            //取数据
            ccjBeen = JsonFormatUtil.toBean(json, "datas","ccj_list",new TypeToken<List<CCJBean>>() {
            }.getType());

            //加载数据
            if (ccjBeen!=null && ccjBeen.size()>0){

                hideListEmpty();

                allCcjBeen.addAll(ccjBeen);

                //刷新适配器
                adapter.notifyDataSetChanged();
            }else if (pageno==1){
                // Only an empty first page shows the empty-state view; an empty later page leaves
                // the loaded results in place.
                showListEmpty();
            }
        }
    }

    /**
     * Fills the empty-state image and texts; it reads bound views, so it must run after
     * ButterKnife.bind.
     */
    protected void setListEmpty(int resId, String title, String subTitle) {
        ivListEmpty.setImageResource(resId);
        tvListEmptyTitle.setText(title);
        tvListEmptySubTitle.setText(subTitle);
    }

    protected void showListEmpty() {
        llListEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

    }

    protected void hideListEmpty() {
        if (llListEmpty != null) {
            llListEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private View initPopupWindowView() {


        // 获取自定义布局文件choose_menu_ccj.xml的视图
        View mPopupWindowView = LayoutInflater.from(this).inflate(
                R.layout.choose_menu_ccj, null);
        // 获取屏幕的宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 创建PopupWindow实例,宽高均自适应内容
        popupWindow = new PopupWindow(mPopupWindowView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textview_store= (TextView)mPopupWindowView.findViewById(R.id.textview_store);
        TextView textview_type= (TextView)mPopupWindowView.findViewById(R.id.textview_type);
        TextView textview_addr= (TextView)mPopupWindowView.findViewById(R.id.textview_addr);


        // Each item sets the code sent as s_type and the label shown on searchType: store gives
        // "1", type gives "2", address gives "3".
        textview_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_type = "1";

                searchType.setText("经销商");

                popupWindow.dismiss();
            }
        });

        textview_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                s_type = "2";

                searchType.setText("车  型");

                popupWindow.dismiss();

            }
        });

        textview_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                s_type = "3";

                searchType.setText("地  址");

                popupWindow.dismiss();

            }
        });

        return mPopupWindowView;
    }

    /**
     * 在指定控件下方显示搜索类型菜单
     *
     * @param btn 菜单锚点控件
     */
    public void showSearchTypeMenu(TextView btn) {

        // A background drawable is set so that outside touches can dismiss the popup on older
        // Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        // setAnimationStyle ：设置动画样式
        popupWindow.setAnimationStyle(R.style.main_menu_animstyle);
        // setFocusable ：Popuwindow获取焦点
        popupWindow.setFocusable(true);
        // 点 popuwindow 界面以外的区域是否消失
        popupWindow.setOutsideTouchable(true);
        // Anchored directly under the searchType label; the settings above are applied again on
        // every show.
        popupWindow.showAsDropDown(btn, 0, 0);
    }

    private int getMaxElem(int arr) {

        int maxVal = Integer.MIN_VALUE;
        if (arr>maxVal){
            maxVal=arr;
        }

        return maxVal;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound views, which lets a late network callback see llListEmpty == null and
        // stop.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
