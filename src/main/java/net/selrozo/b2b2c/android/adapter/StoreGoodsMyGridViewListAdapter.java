/*
 * Shows a store's goods as cells with name, price and picture, and each cell opens the goods
 * detail screen when clicked. The adapter starts empty, and setGoodsList replaces the whole list
 * and refreshes.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.GoodsList;
import net.selrozo.b2b2c.android.ui.type.GoodsDetailsActivity;

import java.util.ArrayList;

/**
 * 店铺商品的适配器，点一件商品打开商品详情
 */
public class StoreGoodsMyGridViewListAdapter extends CommonAdapter<GoodsList> {

    public StoreGoodsMyGridViewListAdapter(Context context) {
        super(context, R.layout.store_goods_grid_item);
    }

    public void setGoodsList(ArrayList<GoodsList> goodsList) {
        setmDatas(goodsList);
    }

    @Override
    public void convert(ViewHolder holder, final GoodsList item) {
        holder.setText(R.id.tvGoodsName, item.getGoods_name());
        holder.setText(R.id.tvGoodsPrice, "￥" + item.getGoods_price());
        holder.setImage(R.id.ivGoodsPic, item.getGoods_image_url());
        // A new listener is set on every bind, so a recycled cell opens the goods now bound to it,
        // not the goods it showed before.
        holder.setOnClickListener(R.id.llGoodsItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // The goods id is passed under the extra key "goods_id".
                intent.putExtra("goods_id", item.getGoods_id());
                mContext.startActivity(intent);
            }
        });
    }
}
