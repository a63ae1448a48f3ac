/*
 * Shows the merchant quotes for one order, fetched from the server. newInstance packs the order
 * number, order id and coordinates into the argument bundle, and onCreate reads them back.
 * onCreateView binds the views and registers for EventBus events, and initView then starts the
 * first load. loadData posts the request, then fills the adapter or shows the empty panel;
 * pull-to-refresh calls it again. An EBReplyShopBean event whose isRefresh value is "1" sets a
 * flag, so the next onResume reloads once. onDestroyView unbinds the views and unregisters from
 * EventBus, balancing onCreateView.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.MerchantVoiceAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.VoiceStore;
import net.selrozo.b2b2c.android.bean.eventbus.EBReplyShopBean;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户报价
 */
public class MerchantZHFragment extends Fragment {
    /**
     * Kept across onCreateView calls, so a rebuilt view reuses the layout already inflated instead
     * of inflating a new one.
     */
    private View viewLayout;
    @Bind(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @Bind(R.id.ivListEmpty)
    ImageView ivListEmpty;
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
    private List<VoiceStore> voiceStoreList;
    private MerchantVoiceAdapter merchantVoiceAdapter;
    private ProgressDialog mDialog;
    private String order_sn = "";
    private String order_id = "";
    private String latitude = "";
    private String longitude = "";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the four fields keep their "" start values. A missing key makes
        // getString return null instead.
        if (getArguments() != null) {
            order_sn = getArguments().getString("order_sn");
            order_id = getArguments().getString("order_id");
            latitude = getArguments().getString("latitude");
            longitude = getArguments().getString("longitude");
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (viewLayout == null) {
            viewLayout = inflater.inflate(R.layout.home_page_near_shop_fragment, container, false);
        }
        // Binding and registering happen on every onCreateView, even when the layout is reused;
        // onDestroyView undoes both, so the calls stay paired.
        ButterKnife.bind(this, viewLayout);
        EventBus.getDefault().register(this);
        initView();
        return viewLayout;
    }
    /**
     * Set by onEventMainThread and read once in onResume.
     */
    private boolean isRefresh = false;
    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            loadData();
        }
        // Cleared after the check, so one refresh event gives exactly one reload.
        isRefresh = false;
    }

    private void initView() {
        // The image and texts set here are what showListEmpty later reveals. setListEmpty has no
        // null checks, so it can only run while the views are bound, as here.
        setListEmpty(R.drawable.ic_error_red_600_24dp, "抱歉，暂未找到报价信息", "");
        area.setVisibility(View.GONE);
        voiceStoreList = new ArrayList<>();
        merchantVoiceAdapter=new MerchantVoiceAdapter(getActivity());

        xrefreshview.setRefreshing(false);
        xrefreshview.setColorSchemeResources(R.color.primary);
        //设置下拉刷新
        xrefreshview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // The first load runs as soon as the view is set up, with no pull gesture.
        loadData();
    }

    /**
     * Each call builds new parameters and a new progress dialog. Both callbacks dismiss that
     * dialog and stop the refresh spinner.
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("order_sn", order_sn);
        params.put("type", "0");
        // The coordinates are sent only as a pair; if latitude is "" and longitude is set, neither
        // is sent.
        if (!ShopHelper.isEmpty(latitude) && !ShopHelper.isEmpty(longitude)) {
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        }

        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("数据加载中，请稍后...");
        mDialog.show();

        OkHttpUtil.postAsyn(getActivity(), "https://www.shop.example/mobile/index.php?act=voice_order&op=store_bj_list", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                setRefreshingFalse();
                ShopHelper.showMessage(getActivity(), e.getMessage());
                LogHelper.e("error", e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // lisviewID is null once onDestroyView has unbound the views, so a response that
                // arrives after that is dropped before any view is touched.
                if (lisviewID == null) return;
                if (!ShopHelper.isStrEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The code is read from the raw response string, while datas comes from
                        // the parsed object. Only 200 counts as success.
                        int status = JsonFormatUtil.toInteger(response, "code");
                        if (status == 200) {
                            String datas = jsonObject.getString("datas");
                            // The quotes sit under datas.store_bj_list. A null or empty list shows
                            // the empty panel instead of the list.
                            voiceStoreList = JsonFormatUtil.toBean(datas, "store_bj_list", new TypeToken<List<VoiceStore>>() {}.getType());
                            if (voiceStoreList != null && voiceStoreList.size() > 0) {
                                hideListEmpty();
                                merchantVoiceAdapter.setmDatas(voiceStoreList);
                                // The adapter is attached again on each success, after it has been
                                // given the new list.
                                lisviewID.setAdapter(merchantVoiceAdapter);
                                merchantVoiceAdapter.notifyDataSetChanged();
                            } else {
                                showListEmpty();
                            }
                        } else {
                            // For any code other than 200, the whole response text is passed to
                            // showError.
                            ShopHelper.showError(getActivity(), response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This also runs for an empty response, which leaves the list and empty panel
                // unchanged.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                setRefreshingFalse();
            }
        }, params);
    }

    /**
     * onCreate reads these four values back from the arguments under the same keys.
     */
    public static MerchantZHFragment newInstance(String order_sn, String order_id,String latitude,String longitude) {
        MerchantZHFragment fragment = new MerchantZHFragment();
        Bundle args = new Bundle();
        args.putString("order_sn", order_sn);
        args.putString("order_id", order_id);
        args.putString("latitude", latitude);
        args.putString("longitude", longitude);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置ListView为空的显示样式
     */
    protected void setListEmpty(int imageId, String mainTextString, String subTextString) {
        ivListEmpty.setImageResource(imageId);
        tvListEmptyTitle.setText(mainTextString);
        tvListEmptySubTitle.setText(subTextString);
    }

    /**
     * 显示空的ListView样式
     */
    protected void showListEmpty() {
        // A null check is needed because this can be reached from the network callback after the
        // views were unbound.
        if (llListEmpty != null) {
            llListEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 隐藏空的ListView样式
     */
    protected void hideListEmpty() {
        if (llListEmpty != null) {
            llListEmpty.setVisibility(View.GONE);
        }
    }
    /**
     * Called from both network callbacks, which can fire after onDestroyView has set xrefreshview
     * to null.
     */
    private void setRefreshingFalse() {
        if (xrefreshview != null) {
            xrefreshview.setRefreshing(false);
        }
    }
    @Subscribe
    public void onEventMainThread(EBReplyShopBean event) {
        // Only "1" sets the flag. Any other value leaves the flag as it was and does not clear it.
        if (event.getIsRefresh().equals("1")) {
            isRefresh = true;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and unregistering stops refresh events from setting the
        // flag after the view is gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

}
