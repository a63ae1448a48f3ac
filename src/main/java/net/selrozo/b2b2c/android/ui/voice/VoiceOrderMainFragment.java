/*
 * Shows the signed-in user's voice orders in a paged, pull-to-refresh list, with a line of recent
 * deals above it and a button that starts a new voice order. onCreateView binds the views,
 * registers for EventBus events, wires the listeners in initView, then posts the first load of
 * page 1. loadingListData and the scroll and refresh listeners share pageno, isHasMore, isLastRow
 * and voiceLists: a refresh resets pageno to 1, reaching the end of the list increments it, and a
 * failed response moves it back. An EBVoiceBean event sets a flag, and the next onResume reloads
 * page 1. Tapping an item opens one of three screens based on its state, and a long press deletes
 * the item after the user confirms.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.NewGuideActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.VoiceMainListAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.NewOrderInfo;
import net.selrozo.b2b2c.android.bean.VoiceList;
import net.selrozo.b2b2c.android.bean.eventbus.EBVoiceBean;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.StringUtils;
import net.selrozo.b2b2c.android.custom.NCDialog;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogConfirm;
import net.selrozo.b2b2c.android.push.JGPushUtils;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VoiceOrderMainFragment extends Fragment {
	@Bind(R.id.btn_order)
	TextView btnOrder;
	@Bind(R.id.llVoiceOrderList)
	ListView llVoiceOrderList;
	@Bind(R.id.llListEmpty)
	LinearLayout llListEmpty;
	@Bind(R.id.ivListEmpty)
	ImageView ivListEmpty;
	@Bind(R.id.tvListEmptyTitle)
	TextView tvListEmptyTitle;
	@Bind(R.id.tvListEmptySubTitle)
	TextView tvListEmptySubTitle;
	@Bind(R.id.swipeRefreshLayout)
	SwipeRefreshLayout xrefreshview;
	@Bind(R.id.btnLogin)
	TextView btnLogin;
	@Bind(R.id.newOrderTxt)
	TextView newOrderTxt;
	private VoiceMainListAdapter adapter;
	private ArrayList<VoiceList> voiceLists;
	/**
	 * Set by onScroll when the last row becomes visible and cleared by onScrollStateChanged once
	 * it requests the next page.
	 */
	boolean isLastRow = false;
	/**
	 * Set to "1" only by the event handler; every onResume reads it and then resets it to "0", so
	 * each event causes at most one reload.
	 */
	private String is_refresh = "";
	private List<NewOrderInfo> orderList = new ArrayList<NewOrderInfo>();
	private ProgressDialog dialog;
	/**
	 * Page number of the most recent list request, starting at 1; page 1 replaces the list and
	 * later pages append to it.
	 */
	public int pageno = 1;
	/**
	 * Copies the hasMore flag of the last successful response; once it is false, scrolling to the
	 * end makes no more requests.
	 */
	boolean isHasMore = true;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.voice_page_main, container, false);
		ButterKnife.bind(this, viewLayout);
		EventBus.getDefault().register(this);
		initView();
		// Posting to the view's queue lets the spinner show once the layout is attached, before
		// the first page is requested.
		xrefreshview.post(new Runnable() {
			@Override
			public void run() {
				xrefreshview.setRefreshing(true);
				pageno = 1;
				loadingListData();
			}
		});
		return viewLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// is_refresh starts as "", so the first resume does not reload; onCreateView has already
		// started that load.
		if(is_refresh.equals("1")) {
			pageno = 1;
			loadingListData();
		}
		is_refresh = "0";
	}

	private void initView() {
		// With no login key, the login prompt replaces the list, but the page 1 request posted in
		// onCreateView still goes out.
		if(StringUtils.isEmpty(MyShopApplication.getInstance().getLoginKey())){
			setLogin();
            xrefreshview.setVisibility(View.GONE);
			llListEmpty.setVisibility(View.VISIBLE);
		}
		voiceLists = new ArrayList<>();
		adapter = new VoiceMainListAdapter(getActivity());
		llVoiceOrderList.setAdapter(adapter);
		llVoiceOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				VoiceList bean =(VoiceList)llVoiceOrderList.getItemAtPosition(i);
				// Example: bj_state "1" opens the waiting-offer screen with match count, bid
				// count, order number and newest store picture; otherwise state "2" opens the
				// order details with its count, and any other state opens the merchant offers.
				if(bean.getBj_state().equals("1")){
					Intent intent = new Intent(getActivity(), WaitingOfferActivity.class);
					intent.putExtra("shopCount", bean.getMatch_num());
					intent.putExtra("bjCount", bean.getCount());
					intent.putExtra("order_sn", bean.getOrder_sn());
					intent.putExtra("newStoreAvatar",bean.getNewest_store_pic());
					startActivity(intent);
				}else{
					if(bean.getState().equals("2")){
						Intent intent = new Intent(getActivity(), VoiceOrderDetailsActivity.class);
						intent.putExtra("count", bean.getCount());
						intent.putExtra("order_sn", bean.getOrder_sn());
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(), MerchantOfferActivity.class);
						intent.putExtra("order_sn", bean.getOrder_sn());
						startActivity(intent);
					}
				}
			}
		});
		//长按删除语音订货记录
		llVoiceOrderList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The ListView position is captured here and later used to remove the item from
				// voiceLists, but only after the server confirms the deletion.
				final VoiceList bean=(VoiceList)llVoiceOrderList.getItemAtPosition(i);
				final int position=i;
				NCDialog ncDialog=new NCDialog(getActivity());
				ncDialog.setText1("是否删除语音订货消息记录?");
				ncDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
					@Override
					public void onDialogConfirm() {
						DeleteVoiceItem(bean,position);

					}
				});
				ncDialog.showPopupWindow();
				// Returning true consumes the long press, so the normal item click does not fire
				// as well.
				return true;
			}
		});
		llVoiceOrderList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Example: 10 rows are loaded and the last one becomes visible, so onScroll sets
				// isLastRow; when scrolling stops, pageno goes from 1 to 2 and page 2 is
				// requested. Clearing isLastRow first limits this to one request per arrival at
				// the end.
				if(isHasMore && isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					isLastRow = false;
					pageno++;
					loadingListData();
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The totalItemCount check keeps an empty list, where 0+0 equals 0, from counting
				// as the last row.
				if((firstVisibleItem+visibleItemCount)==totalItemCount&&totalItemCount>0){
					isLastRow =true;
				}
			}
		});
		xrefreshview.setRefreshing(false);
		xrefreshview.setColorSchemeResources(R.color.primary);
		xrefreshview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull to refresh always restarts from page 1, which clears the list when the
				// response arrives.
				pageno = 1;
				loadingListData();
			}
		});
		// The recent-deals line is requested once each time the view is created, not on refresh or
		// resume.
		loadingNewOrderData();
	}
	//查询最新的订单
	public void loadingNewOrderData(){
		String url = "https://www.parts-shop.example/mobile/index.php?act=index&op=get_new_order";
		HashMap<String, String> params = new HashMap<>();
		params.put("key", MyShopApplication.getInstance().getLoginKey());
		OkHttpUtil.postAsyn(getActivity(), url, new OkHttpUtil.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
			}
			@Override
			public void onResponse(String response) {
				// unbind nulls the bound fields, so a null view here means the response arrived
				// after the view was destroyed.
				if (newOrderTxt == null) return;
				if (!ShopHelper.isEmpty(response)) {
					if (JsonFormatUtil.toInteger(response, "code").intValue() == 200) {
						String showStr = "";
						orderList = JsonFormatUtil.toBean(response,"datas",new TypeToken<List<NewOrderInfo>>(){}.getType());
						for (int i = 0; i < orderList.size(); i++) {
							// Each deal adds an HTML fragment with the buyer name, store name with
							// mobile, and amount in red, followed by non-breaking spaces as
							// separators; an empty list still shows the view with empty text.
							showStr+="<font color=red>"+orderList.get(i).xlc_name+"</font>在<font color=red>"+orderList.get(i).store_name+orderList.get(i).store_mobile+"</font>刚刚成交<font color=red>"+orderList.get(i).order_amount+"</font>元 &nbsp;&nbsp;&nbsp;&nbsp";
						}
						newOrderTxt.setText(Html.fromHtml(showStr));
						newOrderTxt.setVisibility(View.VISIBLE);
					}
				}
			}
		}, params);
	}


	//删除语音订货记录
	private void DeleteVoiceItem(VoiceList bean,final int position) {
		if(bean!=null){
			String url="https://www.parts-shop.example/mobile/index.php?act=voice_order&op=del_v_order";
			HashMap<String,String> params=new HashMap<String, String>();
			params.put("key", MyShopApplication.getInstance().getLoginKey());
			params.put("order_sn",bean.getOrder_sn());
			OkHttpUtil.postAsyn(getActivity(), url, new OkHttpUtil.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {

				}

				@Override
				public void onResponse(String response) {
					if (!ShopHelper.isEmpty(response)) {
						if (JsonFormatUtil.toInteger(response, "code").intValue() == 200) {
							// The string "1" in datas is the only success case: the local item is
							// removed and the adapter refreshed. Any other value shows a failure
							// toast, and a non-200 code shows the server error.
							if(JsonFormatUtil.toString(response,"datas").equals("1")){
								ShopHelper.showMessage(getActivity(),"删除成功！");
								VoiceOrderMainFragment.this.voiceLists.remove(position);
								adapter.setlist(voiceLists);
								adapter.notifyDataSetChanged();
							}else{
								ShopHelper.showMessage(getActivity(),"删除失败！");
							}

						} else {
							ShopHelper.showError(getActivity(), response);
						}
					}
				}
			},params);
		}
	}

	//分页获取语音订货列表
	private void loadingListData() {
		dialog=new ProgressDialog(getActivity());
		dialog.setMessage("数据加载中，请稍后...");
		// Only later pages show the progress dialog; page 1 relies on the swipe spinner.
		if(pageno!=1){
            dialog.show();
        }
		// pageno and the fixed 10 are sent as the curpage and page query parameters.
		String url = "https://www.parts-shop.example/mobile/index.php?act=voice_order&op=order_list_new"+ "&curpage="+pageno+"&page="+10;
		HashMap<String, String> params = new HashMap<>();
		params.put("key",MyShopApplication.getInstance().getLoginKey());
		RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(),
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// A null view means the response came after unbind, so nothing is updated.
						if (llListEmpty == null) return;
						String json = data.getJson();
						if (!ShopHelper.isStrEmpty(json)) {
							if (data.getCode() == 200) {
								if(!data.isHasMore()){
									isHasMore = false;
								}else{
									isHasMore = true;
								}

								// On page 1 the old rows are dropped and a new list is started
								// before the results are added.
								if(pageno ==1){
									voiceLists.clear();
									voiceLists = new ArrayList<VoiceList>();
									llListEmpty.setVisibility(View.GONE);
								}
								List<VoiceList> list = JsonFormatUtil.toBean(json, new TypeToken<List<VoiceList>>() {
								}.getType());
								// An empty later page leaves the current rows as they are; only an
								// empty first page switches to the empty-state view.
								if (list != null && list.size()>0) {
									voiceLists.addAll(list);
									xrefreshview.setVisibility(View.VISIBLE);
									llListEmpty.setVisibility(View.GONE);
									adapter.setlist(voiceLists);
									adapter.notifyDataSetChanged();
								} else if (pageno == 1) {
									setEmptyVoice();
									llListEmpty.setVisibility(View.VISIBLE);
									xrefreshview.setVisibility(View.GONE);
								}
							} else if (!TextUtils.isEmpty(json)
									&& JsonFormatUtil.toString(json, "error").equals("请登录")) {
								setLogin();
                                xrefreshview.setVisibility(View.GONE);
								llListEmpty.setVisibility(View.VISIBLE);
								JGPushUtils.signOut();
								//删除Alias
								JGPushUtils.setAlias(getActivity(),"");
							}
						}
						// Same condition as the one that showed the dialog, so it is dismissed
						// only if it was shown.
						if(pageno !=1){
                            dialog.dismiss();
                        }
						// Example: page 3 fails, pageno drops back to 2, and the next scroll to
						// the end asks for page 3 again.
						if (data.getCode() != 200 && pageno > 1) {
							pageno--;
						}
						setRefreshingFalse();
					}
				});
	}

	@OnClick({R.id.tvNewGuide, R.id.btn_order})
	void gotoOrder(View v) {
		// Dispatches by view id, because both bound views call this method.
		switch (v.getId()) {
			case R.id.tvNewGuide:
				Intent intent = new Intent(getActivity(), NewGuideActivity.class);
				intent.putExtra("isFrom", "1");
				startActivity(intent);
				break;
			case R.id.btn_order:
				// Starting an order needs a login key accepted by ShopHelper.isLogin and a
				// confirmation flag of "1"; otherwise only a message is shown.
				if (ShopHelper.isLogin(getActivity(), MyShopApplication.getInstance().getLoginKey())) {
					if (MyShopApplication.getInstance().getIsConfirm().equals("1")) {
						sendMsgtoRemote();
					}else{
                        ShopHelper.showMessage(getActivity(),"请认证成为修理厂，才能发起语音订货！");
                    }
				}
				break;
		}
	}
	@OnClick(R.id.btnLogin)
	void doLogin(){
		Intent intent=new Intent(getActivity(),LoginActivity.class);
		startActivity(intent);
	}

	private void sendMsgtoRemote() {
		// Posts the start request only when a login key is present. If datas is "1", it clears the
		// five stored voice-order selections and opens step 1; a non-200 code shows the error, and
		// any other 200 reply does nothing.
		if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey())) {
			HashMap<String, String> params = new HashMap<>();
			params.put("key", MyShopApplication.getInstance().getLoginKey());
			OkHttpUtil.postAsyn(getActivity(), "https://www.parts-shop.example/mobile/index.php?act=sendmsg&op=start", new OkHttpUtil.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {

				}

				@Override
				public void onResponse(String response) {
					// Skips the response if the fragment is no longer attached to an activity.
					if (getActivity() == null) return;
					if (JsonFormatUtil.toInteger(response, "code").intValue() == 200) {
						if (JsonFormatUtil.toString(response, "datas").equals("1")) {
							MyShopApplication.getInstance().setVoiceCategoryID("");
							MyShopApplication.getInstance().setVoiceBrandTwoID("");
							MyShopApplication.getInstance().setVoiceBrandOneID("");
							MyShopApplication.getInstance().setVoiceBrand("");
							MyShopApplication.getInstance().setVoiceCategory("");
							startActivity(new Intent(getActivity(), NewCreateVoiceOrderStep1Activity.class));
						}
					} else {
						ShopHelper.showError(getActivity(), response);
					}

				}
			}, params);
		}
	}

	public static VoiceOrderMainFragment newInstance() {
		return new VoiceOrderMainFragment();
	}
/*
* 视图仍存在时停止刷新动画
* */
	private void setRefreshingFalse() {
		if (xrefreshview != null) {
			xrefreshview.setRefreshing(false);
		}
	}
	/*
    * 接收刷新事件，在onResume中重新加载
    * */
	@Subscribe
	public void onEventMainThread(EBVoiceBean event) {
		// Only sets a flag; the reload waits for onResume so it happens while the fragment is
		// visible.
		if (event.getIsRefresh().equals("1")) {
			is_refresh = "1";
		}
	}

	private void setLogin(){
		// Reuses the empty-state panel as a login prompt and shows the login button there.
		ivListEmpty.setImageResource(R.drawable.ic_error_red_600_24dp);
		tvListEmptyTitle.setText("您尚未登录");
		tvListEmptySubTitle.setText("请先登录再查看语音订货信息");
		llListEmpty.setVisibility(View.VISIBLE);
		btnLogin.setVisibility(View.VISIBLE);
	}

	private void setEmptyVoice(){
		// Leaves the panel's visibility to the caller and hides the login button, which may have
		// been shown by setLogin.
		ivListEmpty.setImageResource(R.drawable.ic_error_red_600_24dp);
		tvListEmptyTitle.setText("您还没有一条语音订货信息");
		tvListEmptySubTitle.setText("现在开始订购一条语音信息");
		btnLogin.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the fields that the callbacks check, and unregistering matches the
		// registration done in onCreateView.
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}
}
