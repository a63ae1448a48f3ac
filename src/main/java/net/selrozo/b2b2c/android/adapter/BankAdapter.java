/*
 * Adapter that turns each Bank into a listview_bank_item row showing its bank_pic image and
 * bank_name text. The list passed at construction goes to CommonAdapter.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.Bank;

public class BankAdapter extends CommonAdapter<Bank>{
    public BankAdapter(Context context, List<Bank> datas) {
        super(context,datas, R.layout.listview_bank_item);
    }

    @Override
    public void convert(ViewHolder holder, Bank bank) {
        holder.setImage(R.id.bankPic,bank.bank_pic);
        holder.setText(R.id.bankName,bank.bank_name);
    }
}
