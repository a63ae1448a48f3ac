/*
 * Shows one store per row with its name, its address and its banner image; setlist replaces the
 * whole list and refreshes it.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.NearStoreInfo;

import java.util.ArrayList;

/**
 * 店铺列表的适配器
 */
public class ReplenismentAdapter extends CommonAdapter<NearStoreInfo> {

    public ReplenismentAdapter(Context context) {
        super(context, R.layout.listview_replenisment_item);
    }

    public void setlist(ArrayList<NearStoreInfo> list) {
        setmDatas(list);
    }

    @Override
    public void convert(ViewHolder holder, NearStoreInfo item) {
        holder.setText(R.id.storeName, item.getStore_name());
        // Null parts become empty strings so the address never reads "null"; for example, area "A"
        // with a null street gives "A".
        holder.setText(R.id.storeAddress, (item.getArea_info() == null ? "" : item.getArea_info()) + (item.getStore_address() == null ? "" : item.getStore_address()));
        holder.setImage(R.id.imageGoodsPic, item.getStore_banner());
    }
}
