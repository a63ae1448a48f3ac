/*
 * Fills one withdrawal-record row per PdcashInfo; the adapter starts empty, and setList replaces
 * the whole list and refreshes.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import java.util.ArrayList;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.PdcashInfo;
import net.selrozo.b2b2c.android.common.DateUtil;

/**
 * 提现记录：收款账户、金额、申请时间、状态
 */
public class PdcashListViewAdapter extends CommonAdapter<PdcashInfo> {

    public PdcashListViewAdapter(Context context) {
        super(context, R.layout.listview_pdcash_item);
    }

    public void setList(ArrayList<PdcashInfo> list) {
        setmDatas(list);
    }

    @Override
    public void convert(ViewHolder holder, PdcashInfo info) {
        holder.setText(R.id.tvPdcBank, info.pdc_bank_name + " " + info.pdc_bank_no);
        // The amount is shown with a leading minus, so "100.00" is shown as "-100.00".
        holder.setText(R.id.tvPdcAmount, "-" + info.pdc_amount);
        holder.setText(R.id.tvPdcTime, DateUtil.timedate(info.pdc_add_time));
        // Only a payment state of exactly "1" counts as paid; any other value, null included,
        // shows as under review.
        holder.setText(R.id.tvPdcState, "1".equals(info.pdc_payment_state) ? "已支付" : "审核中");
    }
}
