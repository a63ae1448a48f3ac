/*
 * Binds each store-top item's title and image URL into the shared fenleigrid_item cell; a null
 * list becomes an empty one in CommonAdapter.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.ItemListStoreTop;

import java.util.List;

/**
 * 店铺自定义首页：图文区域的适配器
 */
public class ItemListAdapter extends CommonAdapter<ItemListStoreTop> {

    public ItemListAdapter(Context context, List<ItemListStoreTop> list) {
        super(context, list, R.layout.fenleigrid_item);
    }

    @Override
    public void convert(ViewHolder holder, ItemListStoreTop item) {
        holder.setText(R.id.tvItem, item.title);
        // The holder loads the picture asynchronously from this URL.
        holder.setImage(R.id.ivItem, item.image);
    }
}
