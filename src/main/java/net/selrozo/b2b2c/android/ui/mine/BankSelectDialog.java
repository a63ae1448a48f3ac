/*
 * Shows the given banks in a themed dialog; tapping one writes its bank_name into chooseBank of
 * the activity held in BankTXActivity.install, passes that name with the host activity to
 * ShopHelper.getBankListByName, and closes the dialog. The list comes in through the constructor
 * but is bound to the ListView only in onCreate, which Dialog runs the first time the dialog is
 * shown.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.BankAdapter;
import net.selrozo.b2b2c.android.bean.Bank;
import net.selrozo.b2b2c.android.common.ShopHelper;

public class BankSelectDialog extends Dialog {
    private List<Bank> bankList = new ArrayList<>();
    private Activity mActivity;
    private BankAdapter adapter;
    private ListView ll_map;

    public BankSelectDialog(Activity activity, int theme, List<Bank> bankList) {
        super(activity, theme);
        mActivity = activity;
        this.bankList = bankList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.bank_layout_dialog, null);
        // 设置窗口的内容页面,inflate布局页面

        setContentView(mView);

        // The inflated layout must contain a ListView with this id, or the lookup returns null and
        // setAdapter fails.
        ll_map = (ListView) mView.findViewById(R.id.ll_map);
        adapter = new BankAdapter(mActivity, bankList);
        ll_map.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        initListener();
    }


    private void initListener() {
        ll_map.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bank bank = (Bank) ll_map.getItemAtPosition(position);
                // Relies on BankTXActivity having run onCreate, since that is where install is
                // set.
                BankTXActivity.install.chooseBank.setText(bank.bank_name);
                ShopHelper.getBankListByName(mActivity, bank.bank_name);
                dismiss();

            }
        });
    }
}
