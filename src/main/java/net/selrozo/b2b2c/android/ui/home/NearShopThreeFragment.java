/*
 * Shows a paged list of nearby stores, fetched from the server by the device's longitude and
 * latitude plus optional filter arguments. newInstance stores the filters as arguments, and
 * onCreate reads them back. onCreateView binds the views, and initView resets the list, sets up
 * scroll paging and loads page 1. loadData builds the request URL and uses a cached snapshot for
 * it if one exists, otherwise fetches it over the network. showView parses the reply into
 * goodsBrowseList, the same list the adapter renders; pageno and isHasMore carry the paging state
 * between these steps.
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

public class NearShopThreeFragment extends Fragment {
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
	@Bind(R.id.swipeRefreshLayout)
	SwipeRefreshLayout xrefreshview;
	private NearStoreAdapter adapter;
	private ProgressDialog dialog;
	private View viewLayout;

	/**
	 * Filter values; each is added to the request URL only when ShopHelper.isEmpty reports it as
	 * non-empty.
	 */
	private String bid = "";
	private String cxid = "";
	private String sc_id = "";
	private ArrayList<NearStoreInfo> goodsBrowseList;
	/**
	 * Current page, starting at 1. It is raised before each next-page load and lowered again on
	 * failure, so the next scroll asks for the same page.
	 */
	public int pageno = 1;
	boolean isHasMore = true;// 上拉加载 判断是否有下一页数据 true有下一页数据  false 没有下一页数据
	/**
	 * Cleared before each next-page load, so one scroll stop can trigger only one request.
	 */
	boolean isLastRow = false;// true once the last row has been scrolled into view

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, for example when the fragment is built without newInstance, all three
		// filters stay "".
		if (getArguments() != null) {
			bid = getArguments().getString("bid");
			cxid = getArguments().getString("cxid");
			sc_id = getArguments().getString("sc_id");

		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept on the instance and reused when the view is recreated;
		// initView still runs again each time, resetting the list and reloading page 1.
		if (viewLayout == null)
			viewLayout = inflater.inflate(R.layout.home_page_near_shop_fragment, container, false);

		// Must run before initView, which uses the bound fields straight away.
		ButterKnife.bind(this, viewLayout);
		initView();
		return viewLayout;
	}

	private void initView() {
		// The empty-state content is set once here; showView only toggles its visibility.
		setListEmpty(R.drawable.ic_error_red_600_24dp, "抱歉，没有搜索到相关的店铺", "可以去看看其他的店铺");
		area.setVisibility(View.GONE);


		goodsBrowseList = new ArrayList<>();
		pageno = 1;
		adapter = new NearStoreAdapter(getActivity());
		lisviewID.setAdapter(adapter);
		lisviewID.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Loads the next page only when the last response said more exist, the last row
				// has been reached and scrolling has stopped. For example, pageno goes from 1 to 2
				// before loadData runs.
				if (isHasMore && isLastRow && scrollState == SCROLL_STATE_IDLE) {
					isLastRow = false;
					pageno++;
					loadData();
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, firstVisibleItem 5 plus visibleItemCount 5 equals totalItemCount
				// 10, so the last row is visible. The totalItemCount > 0 check keeps an empty list
				// from counting as the end.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					isLastRow = true;
				}

			}
		});

		xrefreshview.setRefreshing(false);
		xrefreshview.setColorSchemeResources(R.color.primary);
		xrefreshview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh only stops the indicator; no reload happens
				setRefreshingFalse();
			}
		});


		// Created before the first loadData, because later pages call dialog.show().
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("数据加载中，请稍后...");

		loadData();
	}

	private void loadData() {
		// Page 1 loads without the dialog. Every branch below dismisses it.
		if (pageno != 1) dialog.show();
		// curpage carries pageno; page is fixed at 10 and lon and lat come from the application
		// instance.
		String url = "https://www.shop.example/mobile/index.php?act=brand&op=nearbystore&type=2&lon=" + MyShopApplication.getInstance().getLon() +
				"&lat=" + MyShopApplication.getInstance().getLat() + "&curpage=" + pageno + "&page=10";
		if (!ShopHelper.isEmpty(bid)) {
			url = url + "&bid=" + bid;
		}
		if (!ShopHelper.isEmpty(cxid)) {
			url = url + "&cxid=" + cxid;
		}
		if (!ShopHelper.isEmpty(sc_id)) {
			url = url + "&sc_id=" + sc_id;
		}
		// The cache is keyed by the full URL, so each page and each filter combination has its own
		// entry.
		MyShopApplication.getInstance().addCacheKey(url);
		String jsons = CacheHelper.getTxtFromSnapshot(MyShopApplication.getInstance(), url);

		// On a cache hit the snapshot is shown directly and no request is made.
		if (ShopHelper.isEmpty(jsons)) {
			// The anonymous callback needs an effectively final copy, because url was reassigned
			// above.
			final String finalUrl = url;
			OkHttpUtil.getAsyn(getActivity(), url, new OkHttpUtil.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					// Rolls back the page raised by the scroll listener; page 1 stays at 1.
					if (pageno > 1) pageno--;
					if (dialog != null) dialog.dismiss();
					setRefreshingFalse();
				}

				@Override
				public void onResponse(String response) {
					if (!ShopHelper.isEmpty(response)) {
						// Only replies with code 200 are cached and shown. Any other code rolls
						// back the page and passes the reply to ShopHelper.showError. An empty
						// reply shows nothing and does not roll back.
						if (JsonFormatUtil.toInteger(response, "code") == 200) {
							CacheHelper.editor(MyShopApplication.getInstance(), finalUrl, response);
							showView(response);
						} else {
							if (pageno > 1) pageno--;
							ShopHelper.showError(getActivity(), response);
						}
					}
					// Runs for every reply, so the dialog and the refresh spinner always stop.
					if (dialog != null) dialog.dismiss();
					setRefreshingFalse();
				}
			});
		} else {
			if (dialog != null) dialog.dismiss();
			setRefreshingFalse();
			showView(jsons);
		}
	}

	/**
	 * Expects a top-level "hasmore" flag and a "datas" object holding a "store_list" array. Page 1
	 * replaces the list; later pages append to it.
	 */
	private void showView(String json) {


		if (!ShopHelper.isEmpty(json)) {

			// The flag is read from the top level, not from inside datas.
			boolean isHasmore = JsonFormatUtil.toBean(json, "hasmore", new TypeToken<Boolean>() {
			}.getType());
			try {
				String datas = new JSONObject(json).getString("datas");
				JSONObject obj = new JSONObject(datas);

				if (!isHasmore) {
					isHasMore = false;
				} else {
					isHasMore = true;
				}
				// A first-page load starts from an empty list, so reloading after the view is
				// recreated leaves no duplicates.
				if (pageno == 1) {
					goodsBrowseList.clear();
					hideListEmpty();
				}

				String store_info = obj.getString("store_list");

				List<NearStoreInfo> storeInfoList = JsonFormatUtil.toBean(store_info, new TypeToken<List<NearStoreInfo>>() {
				}.getType());
				// The adapter holds this same list object, so addAll changes its data, and
				// notifyDataSetChanged redraws the rows. An empty page adds nothing and leaves the
				// adapter alone.
				if (storeInfoList != null && storeInfoList.size() > 0) {
					goodsBrowseList.addAll(storeInfoList);
					adapter.setlist(goodsBrowseList);
					adapter.notifyDataSetChanged();

				}
				// The empty state appears only when the whole accumulated list is empty, for
				// example when page 1 returns no stores.
				if (goodsBrowseList == null || goodsBrowseList.size() <= 0)
					showListEmpty();
				else hideListEmpty();

			} catch (JSONException e1) {
				// A missing or malformed "datas" or "store_list" ends up here, leaving the list
				// and the empty state unchanged.
				e1.printStackTrace();
			}

		}
	}

	/**
	 * Needs the bound views, so it can only be called between bind and unbind.
	 */
	protected void setListEmpty(int resid, String title, String subtitle) {
		ivListEmpty.setImageResource(resid);
		tvListEmptyTitle.setText(title);
		tvListEmptySubTitle.setText(subtitle);
	}


	protected void showListEmpty() {
		// The null check covers network callbacks that arrive after onDestroyView has unbound the
		// views.
		if (llListEmpty != null) {
			llListEmpty.setVisibility(View.VISIBLE);
		}
	}

	protected void hideListEmpty() {
		if (llListEmpty != null) {
			llListEmpty.setVisibility(View.GONE);
		}
	}

	private void setRefreshingFalse() {
		if (xrefreshview != null) {
			xrefreshview.setRefreshing(false);
		}
	}


	/**
	 * Arguments set here are read back in onCreate. Using this factory keeps the filters across
	 * fragment recreation.
	 */
	public static NearShopThreeFragment newInstance(String bid, String cxid, String sc_id) {
		NearShopThreeFragment fragment = new NearShopThreeFragment();
		Bundle args = new Bundle();
		args.putString("bid", bid);
		args.putString("cxid", cxid);
		args.putString("sc_id", sc_id);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}


	/**
	 * Renders the list given through setlist. getCount returns 0 until a list is set.
	 */
	class NearStoreAdapter extends BaseAdapter {
		private ArrayList<NearStoreInfo> list;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options;
		private ImageLoadingListener animateFirstListener;
		private Context context;
		private LayoutInflater inflater;

		public NearStoreAdapter(Context context) {
			options = SystemHelper.getDisplayImageOptions();
			animateFirstListener = new AnimateFirstDisplayListener();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as its id, so ids are not stable across reloads.
			return position;
		}

		public ArrayList<NearStoreInfo> getlist() {
			return list;
		}

		public void setlist(ArrayList<NearStoreInfo> list) {
			this.list = list;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each new row is inflated once and its child views are cached in the tag, so recycled
			// rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_near_store, null);
				holder = new ViewHolder();
				holder.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
				holder.storeName = (TextView) convertView.findViewById(R.id.storeName);
				holder.storeAddress = (TextView) convertView.findViewById(R.id.storeAddress);
				holder.stance = (TextView) convertView.findViewById(R.id.stance);
				holder.collect = (TextView) convertView.findViewById(R.id.collect);
				holder.oneStore = (LinearLayout) convertView.findViewById(R.id.oneStore);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Listeners are attached again on every call and capture this row's storeInfo, so a
			// recycled row opens the store it currently shows.
			final NearStoreInfo storeInfo = list.get(position);
			holder.storeName.setText(storeInfo.getStore_name());
			// The area and the street address are joined with no separator.
			holder.storeAddress.setText(storeInfo.getArea_info() + storeInfo.getStore_address());
			// Distances above 1000 are shown through ShopHelper.getKilometre with a "km" suffix;
			// 850, for example, shows as "850m".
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
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), newStoreInFoActivity.class);
					// The detail screen receives only the store id, under the "store_id" extra.
					intent.putExtra("store_id", storeInfo.getStore_id());
					startActivity(intent);
				}
			});

			holder.stance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returns only when both coordinates are empty; if either one is present, the
					// code goes on.
					if (ShopHelper.isEmpty(storeInfo.getLongitude()) && ShopHelper.isEmpty(storeInfo.getLatitude()))
						return;

					// Opens the map only when both the user's address and the store address are
					// known. It passes start coordinates from the application and end coordinates
					// from the store, all as strings.
					if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getAddr()) && !ShopHelper.isEmpty(storeInfo.getStore_address())) {


						Intent intent = new Intent(getActivity(), TecentMapActivity.class);
						intent.putExtra("sLat", String.valueOf(MyShopApplication.getInstance().getLat()));
						intent.putExtra("sLon", String.valueOf(MyShopApplication.getInstance().getLon()));
						intent.putExtra("eLat", storeInfo.getLatitude());
						intent.putExtra("eLon", storeInfo.getLongitude());
						intent.putExtra("sAddr", MyShopApplication.getInstance().getAddr());
						intent.putExtra("eAddr", storeInfo.getStore_address());
						startActivity(intent);

					} else {
						ShopHelper.showMessage(getActivity(), "获取位置信息失败！");
					}


				}
			});

			return convertView;
		}


		/**
		 * Holds the child views of one row layout, kept in the row's tag.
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
