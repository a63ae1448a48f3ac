/*
 * Same screen as StoreAllGoodsFragment but fetches with op store_new_goods; only the factory and
 * getOp differ.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.support.v4.app.Fragment;

/**
 * 店铺的上新商品（最新的在前）
 */
public class StoreNewGoodsFragment extends StoreAllGoodsFragment {

    public static Fragment newInstance(String store_id) {
        return withStoreId(new StoreNewGoodsFragment(), store_id);
    }

    @Override
    protected String getOp() {
        return "store_new_goods";
    }
}
