/*
 * Shows a paged list of nearby stores, filtered by optional bid, cxid and sc_id arguments.
 * newInstance packs these into arguments and onCreate reads them. onCreateView binds the views and
 * calls initView, which resets paging, sets up the adapter, scroll listener, refresh colors and
 * progress dialog, then requests page 1. loadData builds a URL from the app's current longitude
 * and latitude. It serves a cached reply for that exact URL if one exists, or else fetches it with
 * OkHttpUtil and caches a code-200 reply. showView parses the reply, appends the stores to
 * goodsBrowseList, which the adapter shares by reference, and toggles the empty-list panel.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class NearShopOneFragment extends Fragment {
    @Bind(R.id.ivListEmpty)
    ImageView ivListEmpty;
    @Bind(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @Bind(R.id.tvListEmptyTitle)
    TextView tvListEmptyTitle;
    @Bind(R.id.tvListEmptySubTitle)
    TextView tvListEmptySubTitle;
    @Bind(R.id.lisviewID)
    ListView lisviewID;
    @Bind(R.id.area)
    LinearLayout area;
    /**
     * Bound to the swipeRefreshLayout id; its refresh listener only clears the spinner, so a pull
     * does not request new data.
     */
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout xrefreshview;
    private NearStoreAdapter adapter;
    private ProgressDialog dialog;
    /**
     * Accumulates every page loaded so far; the adapter holds this same list, so clearing or
     * appending here changes what it shows once notifyDataSetChanged runs.
     */
    private ArrayList<NearStoreInfo> goodsBrowseList;
    /**
     * Kept across onDestroyView and reused by onCreateView, so a returning fragment rebinds the
     * same view tree instead of inflating a new one.
     */
    private View viewLayout;

    /**
     * Filter values; each is appended to the request URL only when ShopHelper.isEmpty reports it
     * non-empty, and they stay empty strings when the fragment has no arguments.
     */
    private String bid = "";
    private String cxid = "";
    private String sc_id = "";

    /**
     * 页数
     */
    public int pageno = 1;


    /**
     * 是否有下一页
     */
    boolean isHasMore = true;

    /**
     * listView 是否滑动到底部
     */
    boolean isLastRow = false;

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
        // Inflated only on the first call. Binding and initView still run every time, so the list,
        // page number and adapter are rebuilt and page 1 is requested again.
        if (viewLayout == null) {
            viewLayout = inflater.inflate(R.layout.home_page_near_shop_fragment, container, false);
        }
        ButterKnife.bind(this, viewLayout);
        initView();
        return viewLayout;
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // Sets the empty panel's icon and texts up front; its visibility is left as the layout
        // gives it until showView decides.
        setListEmpty(R.drawable.ic_error_red_600_24dp, "抱歉，没有搜索到相关的店铺", "可以去看看其他的店铺");
        area.setVisibility(View.GONE);
        goodsBrowseList = new ArrayList<>();
        pageno = 1;
        // A fresh adapter starts with no list, so getCount returns 0 until the first showView
        // hands it goodsBrowseList.
        adapter = new NearStoreAdapter(getActivity());
        lisviewID.setAdapter(adapter);
        lisviewID.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Requests the next page only when the last row has been reached, the server
                // reported more pages, and scrolling has come to rest. Clearing isLastRow first
                // means one stop at the bottom triggers one request, and onScroll must see the
                // last row again before the next one.
                if (isHasMore && isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    pageno++;
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 10 rows loaded and rows 5 to 9 visible, 5 + 5 equals 10, so the list is at
                // its end; the totalItemCount check keeps an empty list from counting as the
                // bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
        xrefreshview.setRefreshing(false);
        xrefreshview.setColorSchemeResources(R.color.primary);
        xrefreshview.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        setRefreshingFalse();
                    }
                }
        );
        // One dialog serves every page: loadData shows it and each of its exit paths dismisses it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("数据加载中，请稍后...");
        loadData();
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // Shown before the cache check; the cache path below dismisses it at once.
        dialog.show();
        // Page size is fixed at 10 and curpage carries pageno. The coordinates are read at call
        // time, so a changed location gives a different URL and therefore a different cache entry.
        String url = "https://www.mall.example/mobile/index.php?act=brand&op=nearbystore&type=0&lon="
                + MyShopApplication.getInstance().getLon() + "&lat=" + MyShopApplication.getInstance().getLat() + "&curpage=" + pageno + "&page=" + 10;

        if (!ShopHelper.isEmpty(bid)) {
            url += "&bid=" + bid;
        }
        if (!ShopHelper.isEmpty(cxid)) {
            url += "&cxid=" + cxid;
        }
        if (!ShopHelper.isEmpty(sc_id)) {
            url += "&sc_id=" + sc_id;
        }
        // The full URL, including filters and page, is the cache key, so each page of each filter
        // combination is stored separately.
        MyShopApplication.getInstance().addCacheKey(url);
        String jsons = CacheHelper.getTxtFromSnapshot(MyShopApplication.getInstance(), url);
        // No cached text means a network fetch; otherwise the cached reply is shown without
        // contacting the server.
        if (ShopHelper.isEmpty(jsons)) {

            // A final copy is needed because url is reassigned above and the callback uses it as
            // the cache key.
            final String _url = url;
            OkHttpUtil.getAsyn(getActivity(), url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Rolls back the failed page so the next scroll to the bottom asks for it
                    // again. For example, page 3 failing drops pageno to 2, and the next trigger
                    // requests 3. Page 1 is never rolled back.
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
                    // An empty response leaves the list and pageno untouched; the dialog and
                    // spinner are still cleared below.
                    if (!ShopHelper.isEmpty(response)) {
                        int code = JsonFormatUtil.toInteger(response, "code");
                        // Only a code-200 reply is cached, so an error reply is fetched again next
                        // time instead of being replayed.
                        if (code == 200) {
                            CacheHelper.editor(MyShopApplication.getInstance(), _url, response);
                            showView(response);
                        } else {
                            // A non-200 code rolls back the page as in onError and shows the
                            // server's message.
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
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Cleared before rendering, since no network callback will follow on this path.
            setRefreshingFalse();
            showView(jsons);
        }
    }

    /**
     * 显示View
     */
    private void showView(String json) {
        if (!ShopHelper.isEmpty(json)) {

            // hasmore is read from the top level of the reply, while the stores sit under datas,
            // which is parsed a second time as its own JSON object.
            final boolean isHasmore = JsonFormatUtil.toBean(json, "hasmore", new TypeToken<Boolean>() {
            }.getType());

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                String datas = jsonObject.getString("datas");
                jsonObject = new JSONObject(datas);
                // Each page overwrites isHasMore, so the latest reply decides whether scrolling
                // may request another page.
                if (!isHasmore) {
                    isHasMore = false;
                } else {
                    isHasMore = true;
                }
                // Page 1 replaces the list instead of appending to it, which keeps a reload from
                // initView from duplicating stores.
                if (pageno == 1) {
                    goodsBrowseList.clear();
                    hideListEmpty();
                }
                String store_info = jsonObject.getString("store_list");
                List<NearStoreInfo> storeInfoList = JsonFormatUtil.toBean(store_info, new TypeToken<List<NearStoreInfo>>() {
                }.getType());
                // An empty or missing store list adds nothing and skips the adapter update.
                if (storeInfoList != null && storeInfoList.size() > 0) {
                    goodsBrowseList.addAll(storeInfoList);
                    adapter.setlist(goodsBrowseList);
                    adapter.notifyDataSetChanged();
                }

                // The empty panel reflects the whole accumulated list, so an empty later page
                // leaves earlier stores visible.
                if (goodsBrowseList != null && goodsBrowseList.size() > 0) {
                    hideListEmpty();
                } else {
                    showListEmpty();
                }

            } catch (JSONException e) {
                // A reply lacking datas or store_list ends here, and the list stays as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建页面
     */
    public static NearShopOneFragment newInstance(String bid, String cxid, String sc_id) {
        // Values stored here are read back in onCreate; fragment arguments are kept when the
        // framework recreates the fragment.
        NearShopOneFragment fragment = new NearShopOneFragment();
        Bundle args = new Bundle();
        args.putString("bid", bid);
        args.putString("cxid", cxid);
        args.putString("sc_id", sc_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 空列表
     */
    protected void setListEmpty(int resId, String title, String subTitle) {
        // Writes straight to the bound views, so it must run after ButterKnife.bind; initView
        // calls it right after binding.
        ivListEmpty.setImageResource(resId);
        tvListEmptyTitle.setText(title);
        tvListEmptySubTitle.setText(subTitle);
    }

    /**
     * 显示空列表
     */
    protected void showListEmpty() {
        // Covers calls after onDestroyView, when unbind has cleared the field, such as a network
        // reply arriving late.
        if (llListEmpty == null) {
            return;
        }
        llListEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空列表
     */
    protected void hideListEmpty() {
        if (llListEmpty == null) {
            return;
        }
        llListEmpty.setVisibility(View.GONE);
    }

    /**
     * 取消刷新
     */
    private void setRefreshingFalse() {
        // Same guard: a network reply or a cached page can finish after the view is unbound.
        if (xrefreshview != null) {
            xrefreshview.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields while viewLayout stays referenced for reuse by onCreateView.
        ButterKnife.unbind(this);
    }

    /**
     * Renders the list passed to setlist by reference, so changes made in showView appear after
     * notifyDataSetChanged.
     */
    class NearStoreAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<NearStoreInfo> list;
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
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
            // Reached only for positions below getCount, which means the list has already been
            // set.
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids shift when the list is cleared.
            return i;
        }

        public ArrayList<NearStoreInfo> getlist() {
            return list;
        }

        public void setlist(ArrayList<NearStoreInfo> list) {
            this.list = list;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the holder in the tag saves repeated
            // findViewById lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.listview_near_store, null);
                holder = new ViewHolder();
                holder.imageGoodsPic = (ImageView) view.findViewById(R.id.imageGoodsPic);
                holder.storeName = (TextView) view.findViewById(R.id.storeName);
                holder.storeAddress = (TextView) view.findViewById(R.id.storeAddress);
                holder.stance = (TextView) view.findViewById(R.id.stance);
                holder.collect = (TextView) view.findViewById(R.id.collect);
                holder.oneStore = (LinearLayout) view.findViewById(R.id.oneStore);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Both click listeners are reattached on every call, so a recycled row acts on the
            // store it now shows, not the one it showed before.
            final NearStoreInfo storeInfo = list.get(i);

            holder.storeName.setText(storeInfo.getStore_name());
            // Area info and street address are joined with no separator.
            holder.storeAddress.setText(storeInfo.getArea_info() + storeInfo.getStore_address());
            // Distances above 1000 go through ShopHelper.getKilometre with a km suffix; others
            // show raw with m, so 800 shows 800m and exactly 1000 shows 1000m.
            if (storeInfo.getDistant() > 1000) {
                String kilometre = ShopHelper.getKilometre(String.valueOf(storeInfo.getDistant()));
                holder.stance.setText(kilometre + "km");
            } else {
                holder.stance.setText(String.valueOf(storeInfo.getDistant()) + "m");
            }
            holder.collect.setText(storeInfo.getStore_collect());
            imageLoader.displayImage(storeInfo.getStore_banner(), holder.imageGoodsPic, options, animateFirstListener);
            holder.oneStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),newStoreInFoActivity.class);
                    intent.putExtra("store_id",storeInfo.getStore_id());
                    startActivity(intent);
                }
            });
            holder.stance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map opens only when the store has at least one coordinate and both the
                    // user's address and the store address are non-empty; with no coordinates, a
                    // tap does nothing.
                    if (!ShopHelper.isEmpty(storeInfo.getLongitude()) || !ShopHelper.isEmpty(storeInfo.getLatitude())) {
                        if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getAddr()) && !ShopHelper.isEmpty(storeInfo.getStore_address())) {
                            Intent intent = new Intent(getActivity(), TecentMapActivity.class);
                            // Start is the user's position from the application and end is the
                            // store's coordinates, all passed as strings.
                            intent.putExtra("sLat", String.valueOf(MyShopApplication.getInstance().getLat()));
                            intent.putExtra("sLon", String.valueOf(MyShopApplication.getInstance().getLon()));
                            intent.putExtra("eLat", storeInfo.getLatitude());
                            intent.putExtra("eLon", storeInfo.getLongitude());
                            intent.putExtra("sAddr", MyShopApplication.getInstance().getAddr());
                            intent.putExtra("eAddr", storeInfo.getStore_address());
                            startActivity(intent);
                        } else {
                            ShopHelper.showMessage(getActivity(),"获取位置信息失败！");
                        }
                    }
                }
            });

            return view;
        }

        /**
         * Holds the row's child views and is stored in the row's tag.
         */
        public class ViewHolder {
            ImageView imageGoodsPic;
            TextView storeName;
            TextView storeAddress;
            TextView stance;
            TextView collect;
            LinearLayout oneStore;
        }
    }
}
