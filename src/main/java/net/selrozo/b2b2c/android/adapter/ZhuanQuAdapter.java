/*
 * Binds each zone's name and image into the same fenleigrid_item cell as ItemListAdapter, so both
 * grids look alike; a null list becomes empty.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.ItemListStorePart;

import java.util.List;

/**
 * 店铺自定义首页：专区的适配器
 */
public class ZhuanQuAdapter extends CommonAdapter<ItemListStorePart> {

    public ZhuanQuAdapter(Context context, List<ItemListStorePart> list) {
        super(context, list, R.layout.fenleigrid_item);
    }

    @Override
    public void convert(ViewHolder holder, ItemListStorePart item) {
        holder.setText(R.id.tvItem, item.part_name);
        // The holder loads the picture asynchronously from this URL.
        holder.setImage(R.id.ivItem, item.part_image);
    }
}
