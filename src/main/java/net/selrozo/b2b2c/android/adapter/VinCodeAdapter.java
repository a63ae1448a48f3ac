/*
 * Lists the vehicle models found for a VIN in a RecyclerView; each row shows brand with model,
 * engine with displacement, and year. clear and addDataList change the list in place and refresh.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.RRecyclerAdapter;
import net.selrozo.b2b2c.android.baseadapter.RecyclerHolder;
import net.selrozo.b2b2c.android.bean.VinCodeBean;

/**
 * 车架号查到的车型：品牌、车型、发动机、排量、年款
 */
public class VinCodeAdapter extends RRecyclerAdapter<VinCodeBean> {

    public VinCodeAdapter(List<VinCodeBean> list, Context context) {
        super(context, R.layout.listview_vincode_item);
        // The caller's list is used directly, so clear and addDataList change it too; it must not
        // be null.
        mDatas = list;
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addDataList(List<VinCodeBean> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void convert(RecyclerHolder holder, VinCodeBean bean) {
        holder.setText(R.id.tvVinBrand, bean.product_brand + " " + bean.product_model);
        holder.setText(R.id.tvVinEngine, bean.engine_type + " " + bean.displacement);
        holder.setText(R.id.tvVinYear, bean.year);
    }
}
