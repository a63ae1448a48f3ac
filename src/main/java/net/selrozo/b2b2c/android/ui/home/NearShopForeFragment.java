/*
 * Shows a paged list of stores near the user for a chosen zone in a fragment, with a popup for
 * picking the zone. onCreate reads the optional filters bid, cxid and sc_id from the arguments.
 * onCreateView inflates the layout and calls initView, which wires scroll paging, the zone popup
 * and pull-to-refresh, then requests page 1 through loadData. loadData builds a URL from the zone,
 * the coordinates held by MyShopApplication, the page number and any non-empty filters. It uses
 * cached text for that URL when there is any, otherwise it fetches the page and stores a code-200
 * reply under the URL. showView parses the reply into goodsBrowseList, which NearStoreAdapter
 * renders; pageno, zone, isHasMore and isLastRow are the state shared by these steps.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.NearStoreInfo;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.CacheHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;
import net.selrozo.b2b2c.android.ui.store.newStoreInFoActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的店铺
 */
public class NearShopForeFragment extends Fragment {

    /**
     * Optional filters from the arguments; loadData appends each one to the request only when
     * ShopHelper.isEmpty reports it non-empty, and the empty defaults cover a fragment created
     * without arguments.
     */
    private String bid = "";
    private String cxid = "";
    private String sc_id = "";
    /**
     * Created in initView before the first loadData; loadData shows it only for pages after the
     * first, and every completion path dismisses it.
     */
    private ProgressDialog dialog;
    private NearStoreAdapter adapter;
    /**
     * Holds every page loaded so far; after setlist the adapter refers to this same list, so
     * clearing it on page 1 also empties what the list view shows.
     */
    private ArrayList<NearStoreInfo> goodsBrowseList;
    /**
     * Sent as the zone parameter and used by showSortPopWindow to decide which zone button is
     * drawn selected; only the popup buttons change it.
     */
    private String zone="贵阳";
    /**
     * One-based page sent as curpage; the scroll listener increments it before loading, and a
     * failed or non-200 reply decrements it so the next scroll asks for the same page again.
     */
    public int pageno = 1;
    /**
     * Copied from the reply's hasmore flag in showView; once false, scrolling to the bottom no
     * longer requests pages.
     */
    boolean isHasMore = true;
    /**
     * Set by onScroll when the last row is visible and consumed by onScrollStateChanged, so paging
     * waits until scrolling stops.
     */
    boolean isLastRow = false;
    /**
     * Kept across onCreateView calls so the layout is inflated only once; ButterKnife rebinds the
     * fields to it each time.
     */
    private View viewLayout;
    //选择地区的弹出框
    private PopupWindow popSort;
    /**
     * The nine zone buttons are looked up from the popup layout the first time the popup is built
     * and stay null until then.
     */
    private Button btnSortGY; // 筛选
    private Button btnSortZY; // 筛选
    private Button btnSortAS; // 筛选
    private Button btnSortTR; // 筛选
    private Button btnSortBJ;
    private Button btnSortQN;
    private Button btnSortLPS;
    private Button btnSortQXN;
    private Button btnSortQDN;
    @Bind(R.id.area)
    LinearLayout area; // 上部排序按钮布局
    @Bind(R.id.btnSort)
    Button btnSort; // 上部排序按钮
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout xrefreshview;
    @Bind(R.id.lisviewID)
    ListView lisviewID;

    //没有数据显示
    @Bind(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @Bind(R.id.ivListEmpty)
    ImageView ivListEmpty;
    @Bind(R.id.tvListEmptyTitle)
    TextView tvListEmptyTitle;
    @Bind(R.id.tvListEmptySubTitle)
    TextView tvListEmptySubTitle;



    /**
     * The framework recreates fragments through the public no-argument constructor, so values are
     * passed in via newInstance and the arguments bundle, not constructor parameters.
     */
    public NearShopForeFragment() {

    }

    /**
     * Puts the three filters into the arguments bundle, which survives fragment recreation;
     * onCreate reads them back under the same keys.
     */
    public static NearShopForeFragment newInstance(String bid, String cxid, String sc_id) {
        NearShopForeFragment fragment = new NearShopForeFragment();
        Bundle args = new Bundle();
        args.putString("bid",bid);
        args.putString("cxid",cxid);
        args.putString("sc_id",sc_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bid = getArguments().getString("bid");
            cxid = getArguments().getString("cxid");
            sc_id = getArguments().getString("sc_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls reuse viewLayout but still
        // bind and run initView, which resets the list and reloads page 1.
        if (viewLayout == null) {
            viewLayout = inflater.inflate(R.layout.home_page_near_shop_fragment, container, false);
        }
        ButterKnife.bind(this, viewLayout);
        initView();
        return viewLayout;
    }

    /**
     * Sets up the views and state for a fresh first page: the empty-state content, a new list and
     * adapter, pageno of 1, the listeners and the dialog, then the first request.
     */
    private void initView() {
        setListEmpty(R.drawable.ic_error_red_600_24dp,"抱歉，没有搜索到相关的店铺","可以去看看其他的店铺");
        area.setVisibility(View.VISIBLE);
        btnSort.setSelected(true);
        goodsBrowseList = new ArrayList<NearStoreInfo>();
        pageno = 1;
        adapter = new NearStoreAdapter(getActivity());
        lisviewID.setAdapter(adapter);
        lisviewID.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads the next page only when the server said more exist, the last row has been
                // reached and scrolling has stopped; isLastRow is cleared first so one stop
                // triggers one request, e.g. pageno goes from 1 to 2.
                if (isHasMore && isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    pageno++;
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // With 10 rows, firstVisibleItem 4 and visibleItemCount 6, 4 + 6 = 10 so the
                // bottom is reached; the totalItemCount check keeps an empty list from counting as
                // scrolled to the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
        //点击选择城市
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortPopWindow(view);
            }
        });


        xrefreshview.setRefreshing(false);
        xrefreshview.setColorSchemeResources(R.color.primary);
        // The pull gesture only stops the refresh indicator; no data is requested from here.
        xrefreshview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshingFalse();
            }
        });

        // The dialog must exist before loadData runs, because loadData and its callbacks show and
        // dismiss it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("数据加载中，请稍后...");
        loadData();
    }

    //选择地区
    private void showSortPopWindow(View view) {
        // The popup and its button listeners are built once and reused; later calls only refresh
        // which button is selected and show it again.
        if (popSort == null) {
            LayoutInflater myInflaterOne = LayoutInflater.from(getActivity());
            View viewPopSort = myInflaterOne.inflate(
                    R.layout.nc_popwindow_area_sort, null);
            // The popup fills the parent and its last constructor argument makes it focusable; the
            // empty bitmap background is set so that outside touches can dismiss it.
            popSort = new PopupWindow(viewPopSort,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            popSort.setTouchable(true);
            popSort.setOutsideTouchable(true);
            popSort.setBackgroundDrawable(new BitmapDrawable(getActivity()
                    .getResources(), (Bitmap) null));

            btnSortGY = (Button) viewPopSort.findViewById(R.id.btnSortGY);
            btnSortGY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each zone button follows the same steps: update the top button's label, set
                    // zone, return to page 1 so showView replaces the list, reload and close the
                    // popup.
                    btnSort.setSelected(true);
                    btnSort.setText(btnSortGY.getText());
                    zone="贵阳";
                    pageno=1;
                    loadData();
                    popSort.dismiss();
                }
            });

            btnSortZY = (Button) viewPopSort.findViewById(R.id.btnSortZY);
            btnSortZY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSort.setSelected(true);
                    btnSort.setText(btnSortZY.getText());
                    zone="遵义";
                    pageno=1;
                    loadData();
                    popSort.dismiss();
                }
            });


            btnSortAS = (Button) viewPopSort.findViewById(R.id.btnSortAS);
            btnSortAS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSort.setSelected(true);
                    btnSort.setText(btnSortAS.getText());
                    zone="安顺";
                    pageno=1;
                    loadData();
                    popSort.dismiss();
                }
            });

            btnSortTR = (Button) viewPopSort.findViewById(R.id.btnSortTR);
            btnSortTR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSort.setSelected(true);
                    btnSort.setText(btnSortTR.getText());
                    zone="铜仁";
                    pageno=1;
                    loadData();
                    popSort.dismiss();
                }
            });

            btnSortBJ = (Button) viewPopSort.findViewById(R.id.btnSortBJ);
            btnSortBJ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSort.setSelected(true);
                    btnSort.setText(btnSortBJ.getText());
                    zone="毕节";
                    pageno=1;
                    loadData();
                    popSort.dismiss();
                }
            });

            btnSortQN = (Button) viewPopSort.findViewById(R.id.btnSortQN);
            btnSortQN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSort.setSelected(true);
                    btnSort.setText(btnSortQN.getText());
                    zone="黔南";
                    pageno=1;
                    loadData();
                    popSort.dismiss();
                }
            });


            btnSortLPS = (Button) viewPopSort.findViewById(R.id.btnSortLPS);
            btnSortLPS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSort.setSelected(true);
                    btnSort.setText(btnSortLPS.getText());
                    zone="六盘水";
                    pageno=1;
                    loadData();
                    popSort.dismiss();
                }
            });

            btnSortQXN = (Button) viewPopSort.findViewById(R.id.btnSortQXN);
            btnSortQXN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSort.setSelected(true);
                    btnSort.setText(btnSortQXN.getText());
                    zone="黔西南";
                    pageno=1;
                    loadData();
                    popSort.dismiss();
                }
            });

            btnSortQDN = (Button) viewPopSort.findViewById(R.id.btnSortQDN);
            btnSortQDN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSort.setSelected(true);
                    btnSort.setText(btnSortQDN.getText());
                    zone="黔东南";
                    pageno=1;
                    loadData();
                    popSort.dismiss();
                }
            });


            // tvBackground lies in the full-screen popup's remaining area; tapping it closes the
            // popup without changing the zone.
            TextView tvBackground = (TextView) viewPopSort.findViewById(R.id.tvBackground);
            tvBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popSort.dismiss();
                }
            });
        }

        // All buttons are cleared before the one matching zone is marked, so exactly one is
        // selected when zone matches a button and none otherwise.
        btnSortGY.setSelected(false);
        btnSortZY.setSelected(false);
        btnSortAS.setSelected(false);
        btnSortTR.setSelected(false);
        btnSortBJ.setSelected(false);
        btnSortQN.setSelected(false);
        btnSortLPS.setSelected(false);
        btnSortQXN.setSelected(false);
        btnSortQDN.setSelected(false);

        if (zone.equals("贵阳")) {
            btnSortGY.setSelected(true);
        }else if(zone.equals("遵义")){
            btnSortZY.setSelected(true);
        }
        else if(zone.equals("安顺")){
            btnSortAS.setSelected(true);
        }
        else if(zone.equals("铜仁")){
            btnSortTR.setSelected(true);
        }
        else if(zone.equals("毕节")){
            btnSortBJ.setSelected(true);
        }
        else if(zone.equals("黔南")){
            btnSortQN.setSelected(true);
        }
        else if(zone.equals("六盘水")){
            btnSortLPS.setSelected(true);
        }
        else if(zone.equals("黔西南")){
            btnSortQXN.setSelected(true);
        }
        else if(zone.equals("黔东南")){
            btnSortQDN.setSelected(true);
        }
        // The popup opens below the view that was tapped, which is the area layout.
        popSort.showAsDropDown(view);
    }


    private void loadData() {
        // Page 1 loads show no dialog; they come from the first display or a zone change.
        if(pageno != 1) {
            dialog.show();
        }

        String url ="https://www.shop.example/mobile/index.php?act=brand&op=nearbystore&type=2";
        // For zone 贵阳 on page 2 the query ends with zone=贵阳, lon and lat from the application,
        // then curpage=2 and page=10.
        url +="&zone="+zone+"&lon="+MyShopApplication.getInstance().getLon()+"&lat="+MyShopApplication.getInstance().getLat();
        url +="&curpage="+pageno+"&page=10";


        if(!ShopHelper.isEmpty(bid)){
            url +="&bid="+bid;
        }
        if(!ShopHelper.isEmpty(cxid)){
            url +="&cxid="+cxid;
        }
        if(!ShopHelper.isEmpty(sc_id)){
            url +="&sc_id="+sc_id;
        }

        // The complete URL is the cache key, so each combination of zone, coordinates, page and
        // filters is cached and looked up separately.
        MyShopApplication.getInstance().addCacheKey(url);
        String jsons = CacheHelper.getTxtFromSnapshot(MyShopApplication.getInstance(), url);
        if (ShopHelper.isEmpty(jsons)) {
            // url is reassigned above, so the anonymous callback needs this copy to store the
            // reply under the same key.
            final String finalUrl = url;
            OkHttpUtil.getAsyn(getActivity(), url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // On a network error the page number is rolled back so the same page is
                    // retried; page 1 stays at 1.
                    if (pageno > 1) {
                        pageno--;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    setRefreshingFalse();
                }
                @Override
                public void onResponse(String response) {
                    if (!ShopHelper.isEmpty(response)) {
                        // Only a reply whose code is 200 is stored in the cache and shown; any
                        // other code rolls back the page and passes the reply to
                        // ShopHelper.showError.
                        if (JsonFormatUtil.toInteger(response, "code").intValue() == 200) {
                            CacheHelper.editor(MyShopApplication.getInstance(), finalUrl, response);
                            showView(response);
                        } else {
                            if (pageno > 1) {
                                pageno--;
                            }
                            ShopHelper.showError(getActivity(), response);
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    setRefreshingFalse();
                }
            });
        }else{
            // Cache hit: no request is made, the dialog and refresh indicator are cleared and the
            // cached text is rendered as if it had just arrived.
            if (dialog != null) {
                dialog.dismiss();
            }
            setRefreshingFalse();
            showView(jsons);
        }
    }

    /**
     * Expects a top-level hasmore flag and a datas string that is itself JSON holding store_list;
     * a JSONException is printed and leaves the list as it was at that point.
     */
    private void showView(String json) {

        if(!ShopHelper.isEmpty(json)) {
            boolean isHasmore = JsonFormatUtil.toBean(json, "hasmore", new TypeToken<Boolean>() {
            }.getType());
            String datas;
            JSONObject obj;
            try {
                datas = new JSONObject(json).getString("datas");
                obj = new JSONObject(datas);

                // Copies the flag into the field that the scroll listener checks before requesting
                // another page.
                if (isHasmore==false) {
                    isHasMore = false;
                } else {
                    isHasMore = true;
                }

                // A first-page result starts a fresh list, so a zone change replaces the stores
                // instead of appending to them.
                if (pageno == 1) {
                    goodsBrowseList.clear();
                    adapter.notifyDataSetChanged();
                    hideListEmpty();
                }

                String store_info = obj.getString("store_list");
                List<NearStoreInfo> storeInfoList = JsonFormatUtil.toBean(store_info, new TypeToken<List<NearStoreInfo>>() {
                }.getType());
                // New stores are appended to the shared list and handed to the adapter again; a
                // page with no stores leaves the list unchanged.
                if (storeInfoList != null && storeInfoList.size() > 0) {
                    goodsBrowseList.addAll(storeInfoList);
                    adapter.setlist(goodsBrowseList);
                    adapter.notifyDataSetChanged();
                }

                // The empty hint is shown only when no stores have been loaded across all pages,
                // so an empty later page keeps the existing rows.
                if (goodsBrowseList != null && goodsBrowseList.size() > 0) {
                    hideListEmpty();
                } else {
                    showListEmpty();
                }


            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    //设置EmptyView
    protected void setListEmpty(int resId, String title, String subTitle) {
        // Only fills in the empty-state content; whether it is visible is controlled separately by
        // showListEmpty and hideListEmpty.
        ivListEmpty.setImageResource(resId);
        tvListEmptyTitle.setText(title);
        tvListEmptySubTitle.setText(subTitle);
    }
    //显示无数据提示
    protected void showListEmpty() {
        // The null check guards against callbacks that arrive after onDestroyView, when
        // ButterKnife.unbind has cleared the bound views.
        if (llListEmpty!=null) {
            llListEmpty.setVisibility(View.VISIBLE);
        }
    }
    //隐藏无数据提示
    protected void hideListEmpty() {
        if (llListEmpty!=null) {
            llListEmpty.setVisibility(View.GONE);
        }
    }

    private void setRefreshingFalse() {
        // Network callbacks can run after the view is destroyed and the binding cleared, so the
        // refresh layout may be null here.
        if(xrefreshview != null) {
            xrefreshview.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound view fields; viewLayout itself is kept and rebound if a
        // view is created again.
        ButterKnife.unbind(this);
    }

    //用来读取附近页面数据的Adapter
    class NearStoreAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<NearStoreInfo> list;
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options = SystemHelper
                .getDisplayImageOptions();
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        private LayoutInflater inflater;

        public NearStoreAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public ArrayList<NearStoreInfo> getlist() {
            return list;
        }

        public void setlist(ArrayList<NearStoreInfo> list) {
            this.list = list;
        }

        /**
         * Reuses recycled rows by keeping their child lookups in a ViewHolder stored as the row's
         * tag, so findViewById runs only when a row is first inflated.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_near_store, null);
                holder = new ViewHolder();
                holder.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);//图片
                holder.storeName = (TextView) convertView.findViewById(R.id.storeName);//店名
                holder.storeAddress = (TextView) convertView.findViewById(R.id.storeAddress);//地址
                holder.stance = (TextView) convertView.findViewById(R.id.stance);
                holder.collect = (TextView) convertView.findViewById(R.id.collect);
                holder.oneStore = (LinearLayout) convertView.findViewById(R.id.oneStore);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final so the click listeners capture this row's store; the listeners are set on
            // every bind, so a recycled row always opens the store it currently shows.
            final NearStoreInfo storeInfo = list.get(i);
            //设置店名
            holder.storeName.setText(storeInfo.getStore_name());
            //设置地址
            holder.storeAddress.setText(storeInfo.getArea_info()+storeInfo.getStore_address());
            //超过1000米时换算为千米
            if(storeInfo.getDistant()>1000) {
                String kilometre = ShopHelper.getKilometre(String.valueOf(storeInfo.getDistant()));
                holder.stance.setText(kilometre + "km");
            }else{
                holder.stance.setText(String.valueOf(storeInfo.getDistant())+"m");
            }
            //设置收藏量
            holder.collect.setText(storeInfo.getStore_collect());
            //设置图片
            imageLoader.displayImage(storeInfo.getStore_banner(), holder.imageGoodsPic, options, animateFirstListener);

            holder.oneStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens newStoreInFoActivity with the store id as the store_id
                    // extra.
                    Intent intent = new Intent(getActivity(), newStoreInFoActivity.class);
                    intent.putExtra("store_id",storeInfo.getStore_id());
                    startActivity(intent);
                }
            });
            holder.stance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map opens only if the store has at least one coordinate and both the
                    // application address and the store address are present; with neither
                    // coordinate set the tap does nothing.
                    if(!ShopHelper.isEmpty(storeInfo.getLongitude()) || !ShopHelper.isEmpty(storeInfo.getLatitude())) {
                        if(!ShopHelper.isEmpty(MyShopApplication.getInstance().getAddr()) && !ShopHelper.isEmpty(storeInfo.getStore_address())) {
                            // Passes the user's position and address as the start and the store's
                            // position and address as the end, with all values sent as strings.
                            Intent intent = new Intent(getActivity(),TecentMapActivity.class);
                            intent.putExtra("sLat",String.valueOf(MyShopApplication.getInstance().getLat()));
                            intent.putExtra("sLon",String.valueOf(MyShopApplication.getInstance().getLon()));
                            intent.putExtra("eLat",storeInfo.getLatitude());
                            intent.putExtra("eLon",storeInfo.getLongitude());
                            intent.putExtra("sAddr",MyShopApplication.getInstance().getAddr());
                            intent.putExtra("eAddr",storeInfo.getStore_address());
                            startActivity(intent);
                        }else{
                            ShopHelper.showMessage(getActivity(),"获取位置信息失败！");
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the child views of one row so a recycled row can be refilled without looking them
         * up again.
         */
        public class ViewHolder {
            ImageView imageGoodsPic;//图片
            LinearLayout oneStore;
            TextView storeName;//店名
            TextView storeAddress;//地址
            TextView stance;
            TextView collect;
        }
    }
}
