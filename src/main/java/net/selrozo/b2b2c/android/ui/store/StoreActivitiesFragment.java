/*
 * Lists a store's free vouchers. newInstance puts store_id into the arguments through
 * StoreAllGoodsFragment.withStoreId. onCreateView binds the list and empty views, then sends one
 * POST with store_id and gettype=free. A successful response either sets a StoreVoucherAdapter or
 * shows the empty view, and network errors are ignored.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.StoreVoucherAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.StoreVoucher;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

import java.util.List;

/**
 * 店铺活动：店铺的代金券
 */
public class StoreActivitiesFragment extends Fragment {

    /**
     * Gets an adapter only after a response that contains at least one voucher.
     */
    private ListView lvVoucher;
    /**
     * Shown when the response held no vouchers and hidden otherwise.
     */
    private View llListEmpty;

    /**
     * Shares StoreAllGoodsFragment's argument format, so store_id sits under the same key for
     * every store fragment.
     */
    public static Fragment newInstance(String store_id) {
        return StoreAllGoodsFragment.withStoreId(new StoreActivitiesFragment(), store_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_activities_fragment, container, false);
        lvVoucher = (ListView) view.findViewById(R.id.lvVoucher);
        llListEmpty = view.findViewById(R.id.llListEmpty);
        ((ImageView) view.findViewById(R.id.ivListEmpty)).setImageResource(R.drawable.ic_error_red_600_24dp);
        ((TextView) view.findViewById(R.id.tvListEmptyTitle)).setText("店铺暂无活动");
        // The fragment must be created through newInstance, because it reads store_id from the
        // arguments bundle set there.
        loadData(getArguments().getString("store_id"));
        return view;
    }

    private void loadData(String store_id) {
        // onError is empty, so after a network failure both the list and the empty view stay as
        // inflated.
        OkHttpUtil.postAsyn(getActivity(), "https://www.shop.example/mobile/index.php?act=voucher&op=voucher_tpl_list", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment is detached; getActivity and the
                // views can no longer be used then, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                // The vouchers are nested under datas.voucher_list in the response.
                if (JsonFormatUtil.toInteger(response, "code") == 200) {
                    List<StoreVoucher> list = JsonFormatUtil.toBean(response, "datas", "voucher_list", new TypeToken<List<StoreVoucher>>() {
                    }.getType());
                    // A null result from parsing is treated the same as an empty list.
                    boolean empty = list == null || list.isEmpty();
                    // When there are no vouchers, the ListView is given no adapter and only the
                    // empty view shows.
                    if (!empty) {
                        lvVoucher.setAdapter(new StoreVoucherAdapter(getActivity(), list));
                    }
                    llListEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                } else {
                    // For any code other than 200 the whole response text goes to
                    // ShopHelper.showError.
                    ShopHelper.showError(getActivity(), response);
                }
            }
        }, new OkHttpUtil.Param("store_id", store_id), new OkHttpUtil.Param("gettype", "free"));
    }
}
