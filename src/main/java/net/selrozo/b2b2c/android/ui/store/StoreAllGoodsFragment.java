/*
 * Shows a store's goods in a RecyclerView. The factory methods put store_id into the arguments.
 * onCreateView reads it, wires the adapter and the empty view, then sends a single GET whose op
 * comes from getOp. Subclasses such as StoreNewGoodsFragment therefore change only which list is
 * fetched. The response is parsed by GoodsList.newInstanceList and replaces the adapter's data.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.StoreGoodsAdapter;
import net.selrozo.b2b2c.android.bean.GoodsList;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 店铺的全部商品
 */
public class StoreAllGoodsFragment extends Fragment {

    /**
     * Read from the arguments in onCreateView; loadData builds its URL from it, so it has to be
     * set first.
     */
    protected String store_id;
    private StoreGoodsAdapter adapter;
    private View llListEmpty;

    public static Fragment newInstance(String store_id) {
        return withStoreId(new StoreAllGoodsFragment(), store_id);
    }

    /**
     * Package-private so the other store fragments reuse the same "store_id" argument key; it
     * returns the same fragment it was given, now holding the arguments.
     */
    static Fragment withStoreId(Fragment fragment, String store_id) {
        Bundle args = new Bundle();
        args.putString("store_id", store_id);
        fragment.setArguments(args);
        return fragment;
    }

    /** 取商品的接口op */
    protected String getOp() {
        return "store_goods";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_goods_fragment, container, false);
        // Must come before loadData, which inserts it into the URL.
        store_id = getArguments().getString("store_id");
        adapter = new StoreGoodsAdapter(getActivity());
        RecyclerView rvGoods = (RecyclerView) view.findViewById(R.id.rvGoods);
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.setAdapter(adapter);
        llListEmpty = view.findViewById(R.id.llListEmpty);
        ((ImageView) view.findViewById(R.id.ivListEmpty)).setImageResource(R.drawable.ic_error_red_600_24dp);
        ((TextView) view.findViewById(R.id.tvListEmptyTitle)).setText("店铺暂无商品");
        // Runs on every view creation, so the list is fetched again whenever the view is rebuilt.
        loadData();
        return view;
    }

    private void loadData() {
        // Example: store_id 12 with the default getOp gives a query ending in
        // act=store&op=store_goods&store_id=12.
        String url = "https://www.shop.example/mobile/index.php?act=store&op=" + getOp() + "&store_id=" + store_id;
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Ignores late responses once the fragment is detached, when getActivity would be
                // null.
                if (!isAdded()) {
                    return;
                }
                if (data.getCode() == 200) {
                    ArrayList<GoodsList> list = GoodsList.newInstanceList(data.getJson());
                    adapter.setmDatas(list);
                    // The empty view is toggled in both directions, so a later non-empty load
                    // hides it again.
                    llListEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    ShopHelper.showApiError(getActivity(), data.getJson());
                }
            }
        });
    }
}
