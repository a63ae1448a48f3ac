/*
 * Binds one store voucher per row: face value, title, minimum spend and end date, each wrapped in
 * fixed Chinese text.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.StoreVoucher;

import java.util.List;

/**
 * 店铺代金券的适配器
 */
public class StoreVoucherAdapter extends CommonAdapter<StoreVoucher> {

    public StoreVoucherAdapter(Context context, List<StoreVoucher> list) {
        super(context, list, R.layout.listview_store_voucher_item);
    }

    @Override
    public void convert(ViewHolder holder, StoreVoucher item) {
        holder.setText(R.id.tvVoucherPrice, "￥" + item.voucher_t_price);
        holder.setText(R.id.tvVoucherTitle, item.voucher_t_title);
        // For example, a limit of "100" reads "满100元可用"; a null limit would show the word null.
        holder.setText(R.id.tvVoucherLimit, "满" + item.voucher_t_limit + "元可用");
        holder.setText(R.id.tvVoucherDate, "有效期至" + item.voucher_t_end_date);
    }
}
