/*
 * Binds each grid item's name and picture URL into a layout the caller chooses, which must contain
 * tvItem and ivItem views.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.StoreIndex_GridItem;

import java.util.List;

/**
 * 店铺自定义首页：分类区域的适配器
 */
public class MyGridAdapter extends CommonAdapter<StoreIndex_GridItem> {

    /**
     * layoutId lets the same binding serve different grid cell layouts.
     */
    public MyGridAdapter(Context context, int layoutId, List<StoreIndex_GridItem> list) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, StoreIndex_GridItem item) {
        holder.setText(R.id.tvItem, item.name);
        holder.setImage(R.id.ivItem, item.pic);
    }
}
