/*
 * Shows an order's payable total and lets the member pay it from recharge-card balance, prepaid
 * deposit or both, confirmed with a payment password. onCreate reads pay_sn from the launching
 * Intent, binds the views and calls loadingBuyStep1Data, which posts the login key and pay_sn and
 * parses the total and both balances into the float fields. Checkbox changes and the load callback
 * both call upUIData, which rebuilds sum from whichever balances are checked. The submit button
 * checks the password and the selection before pay() posts them and closes the screen on an HTTP
 * 200 reply. Both requests store their progress dialog in the shared mDialog field and dismiss it
 * in their callback.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额支付
 */
public class PayPredepositActivity extends BaseActivity {
    private CheckBox availableRCBalanceID;//会员余额(充值卡)
    private CheckBox availablePredepositID;//会员余额(预存款)
    private Button commitID;//提交
    private EditText editPasswordID;//密码
    /**
     * Set once in onCreate from the "pay_sn" extra and sent unchanged in both requests; it is null
     * if the launching Intent has no such extra.
     */
    private String pay_sn;
    private TextView textViewGoodsTotal ;//共计：
    /**
     * These three values are written only by a successful 200 load; until then, or if parsing
     * throws, they keep their earlier values, starting at 0.
     */
    float amount;//应付金额
    float balance;//充值卡余额
    float predeposit;//预存款余额
    /**
     * Recomputed from zero on every upUIData call, so it always reflects the current checkbox
     * state rather than a running total.
     */
    float sum = 0;//合计

    private MyShopApplication myApplication;
    /**
     * Shared by loadingBuyStep1Data and pay(); each call overwrites it with a new dialog, and the
     * callback dismisses whichever dialog the field holds at that moment.
     */
    private ProgressDialog mDialog;//数据加载框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_predeposit);
        AppManager.getAppManager().addActivity(this);
        pay_sn = getIntent().getStringExtra("pay_sn");
        textViewGoodsTotal = (TextView) findViewById(R.id.textViewGoodsTotal);
        availableRCBalanceID = (CheckBox) findViewById(R.id.availableRCBalanceID);
        availablePredepositID = (CheckBox) findViewById(R.id.availablePredepositID);
        commitID = (Button) findViewById(R.id.commitID);
        editPasswordID = (EditText) findViewById(R.id.editPasswordID);
        commitID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is checked before the selection, so a screen with an empty password
                // and no box checked shows only the password message.
                if (editPasswordID.getText().toString().isEmpty()) {
                    Toast.makeText(PayPredepositActivity.this,"支付密码不能为空",Toast.LENGTH_SHORT).show();
                } else if(!availableRCBalanceID.isChecked() && !availablePredepositID.isChecked()) {
                    Toast.makeText(PayPredepositActivity.this,"你还没有选择支付类型",Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only with a non-empty password and at least one balance box checked.
                    pay();
                }
            }
        });
        myApplication = MyShopApplication.getInstance();

        loadingBuyStep1Data();

        // Both checkboxes share one handler, so toggling either one recomputes sum over the full
        // current selection.
        availablePredepositID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                upUIData();
            }
        });
        availableRCBalanceID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                upUIData();
            }
        });
    }

    /**
     * 加载支付信息
     */
    public void loadingBuyStep1Data() {
        mDialog = new ProgressDialog(PayPredepositActivity.this);
        mDialog.setMessage("数据加载中，请稍后...");
        mDialog.show();
        String url = "https://www.shop.example/mobile/index.php?act=member_buy&op=get_play_order";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApplication.getLoginKey());
        params.put("pay_sn", pay_sn);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                LogHelper.e("支付信息：",json);
                JSONObject obj = null;
                // An empty body skips all UI updates, including upUIData, but the dialog below is
                // still dismissed.
                if (!ShopHelper.isStrEmpty(json)) {
                    // On a non-200 code the API error is shown and upUIData still runs on whatever
                    // balances the fields already hold.
                    if (data.getCode() == 200) {
                        try {
                            obj = new JSONObject(json);
                            LogHelper.e("OBJ:", obj.toString());
                            textViewGoodsTotal.setText("￥ " + obj.getString("order_amount"));
                            String available_predeposit = obj.getString("available_predeposit");//预存款余额
                            String available_rc_balance = obj.getString("available_rc_balance");//充值卡余额
                            // The strings are parsed with Float.parseFloat, so an order_amount of
                            // "12.50" becomes 12.5f.
                            amount = Float.parseFloat(obj.getString("order_amount"));
                            balance = Float.parseFloat(available_rc_balance);
                            predeposit = Float.parseFloat(available_predeposit);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showApiError(PayPredepositActivity.this, json);
                    }
                    upUIData();
                }
                // Runs for every response, including an empty body, so the loading dialog never
                // stays on screen after a reply.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 更新所选数据的合计
     */
    public void upUIData() {
        // Example: predeposit 30 and balance 20 with both boxes checked give sum 50; unchecking
        // the deposit box resets sum to 0 and adds only 20.
        sum = 0;
        if (availablePredepositID.isChecked()) {//核对余额
            //如果预存款选中
            sum += predeposit;
        }
        if (availableRCBalanceID.isChecked()) {//核对充值卡余额
            sum += balance;
        }
    }

    /**
     * 提交支付
     */
    public void pay() {
        // A new dialog is created and stored in mDialog for each submit.
        mDialog = new ProgressDialog(PayPredepositActivity.this);
        mDialog.setMessage("正在支付，请稍后...");
        mDialog.show();


        String url = "https://www.shop.example/mobile/index.php?act=member_buy&op=play_balance";
        final HashMap<String, String> params = new HashMap<>();
        params.put("key", myApplication.getLoginKey());
        params.put("pay_sn", pay_sn);
        // The value is trimmed here, but the click check tests the untrimmed text, so a password
        // of only spaces passes that check and is sent as an empty string.
        params.put("password",editPasswordID.getText().toString().trim());

        // Each flag is put only when its box is checked; an unchecked box leaves its key out of
        // the request rather than sending 0.
        if (availableRCBalanceID.isChecked()) {
            params.put("rcb_pay","1");
        }
        if (availablePredepositID.isChecked()) {
            params.put("pd_pay","1");
        }

        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                // 日志中不输出密码和登录令牌
                HashMap<String, String> logParams = new HashMap<>(params);
                logParams.remove("password");
                logParams.remove("key");
                LogHelper.e("支付提交信息：",logParams.toString());
                LogHelper.e("支付信息：",json);

                JSONObject obj = null;
                if (!ShopHelper.isStrEmpty(json)) {
                    if (data.getCode() == 200) {
                        try {
                            obj = new JSONObject(json);
                            // The toast shows the server's payment_state text as sent.
                            Toast.makeText(PayPredepositActivity.this,obj.getString("payment_state"),Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                       // finish() runs for any 200 response, even when the JSON could not be
                       // parsed and no toast was shown.
                       finish();
                    } else {
                        // A non-200 reply keeps the screen open, so the member can change the
                        // password or selection and submit again.
                        ShopHelper.showApiError(PayPredepositActivity.this, json);
                    }
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
