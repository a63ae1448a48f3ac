/*
 * Lets the user withdraw account balance to an Alipay or WeChat account, with the mode and the
 * withdrawable amount passed in by the caller's intent. Setup reads those extras, asks the server
 * whether a mobile number is bound, and wires the buttons. Send code needs a bound mobile, as
 * recorded in isBindMobile and member_mobile by the asynchronous loadMobile reply; without one it
 * opens BindMobileActivity, and onRestart queries again. Submit checks the fields in order, posts
 * the request, and on success broadcasts an EBTXBean event and closes.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;

import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.eventbus.EBTXBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.CountDownTimerUtils;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXTXActivity extends Activity {

    /*返回按钮*/
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    /*账号*/
    @Bind(R.id.etMember)
    EditText etMember;
    /*提现金额*/
    @Bind(R.id.etMoney)
    EditText etMoney;
    /*验证码*/
    @Bind(R.id.etCode)
    EditText etCode;
    /*真实姓名*/
    @Bind(R.id.etName)
    EditText etName;
    /*可提现余额*/
    @Bind(R.id.canTXMoney)
    TextView canTXMoney;
    /**
     * Its text is set from the mode in initView.
     */
    @Bind(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    /*全部提现*/
    @Bind(R.id.LLAllTX)
    LinearLayout LLAllTX;
    /*提现*/
    @Bind(R.id.btnTX)
    Button btnTX;
    /*发送验证码*/
    @Bind(R.id.btnSendCode)
    Button btnSendCode;
     /*加载框*/
    private ProgressDialog dialog;

    /**
     * 0：支付宝
     * 1：微信
     */
    private String isWX = "0";
    /**
     * 可提现金额
     */
    private String txMoneyMax = "";

    /**
     * Stays false until loadMobile's reply arrives, so tapping send code before then leads to the
     * bind mobile screen.
     */
    private Boolean isBindMobile = false;
    /**
     * Sent as pdc_bank_name, and stays empty when isWX is neither "0" nor "1".
     */
    private String bankName = "";
    private String member_mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the views inside it.
        setContentView(R.layout.activity_tx_wx);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);

        // txMoneyMax is shown on screen and also used as the upper limit in checkParams.
        isWX = getIntent().getStringExtra("isWX");
        txMoneyMax = getIntent().getStringExtra("txMoneyMax");

        // Only starts the request, and the binding state is filled in later by the callback.
        loadMobile();

        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back on the screen, e.g. from binding a mobile: read the binding again
        loadMobile();
    }

    private void initView() {
        // With any other value the title keeps the layout's default text and bankName stays empty.
        if (isWX.equals("0")) {
            tvCommonTitle.setText("支付宝提现");
            bankName = "支付宝";
        } else if (isWX.equals("1")) {
            tvCommonTitle.setText("微信提现");
            bankName = "微信";
        }

        // For example, a txMoneyMax of "12.50" is shown as 可提现余额 12.50 元.
        canTXMoney.setText("可提现余额 " + txMoneyMax + " 元");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXTXActivity.this.finish();
            }
        });

        LLAllTX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the balance text as it is, so the amount equals the limit and passes the
                // maximum check.
                etMoney.setText(txMoneyMax);
            }
        });

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        btnTX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkParams();
            }
        });
    }

    private void loadMobile() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());

        String url = "https://www.shop.example/mobile/index.php?act=member_account&op=get_mobile_info";
        RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String result = data.getJson();
                // An empty reply leaves the earlier binding state unchanged.
                if (ShopHelper.isStrEmpty(result)) {
                    return;
                }
                if (data.getCode() == 200) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // When state is false, member_mobile keeps its old value, but getCode
                        // checks isBindMobile first.
                        if (obj.optBoolean("state")) {
                            isBindMobile = true;
                            member_mobile = obj.optString("member_mobile");
                        } else {
                            isBindMobile = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(WXTXActivity.this, result);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Both the flag and a non-empty number are needed before any code is requested.
        if (isBindMobile && !ShopHelper.isEmpty(member_mobile)) {
            String url = "https://www.shop.example/mobile/index.php?act=connect&op=get_sms_captcha_seller&phone="+member_mobile+"&type=1";
            OkHttpUtil.getAsyn(this,url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // The field is null once onDestroy has unbound the views, so a reply that
                    // arrives after the screen has gone is dropped.
                    if (btnSendCode == null) return;
                    if (!ShopHelper.isEmpty(response)) {
                        int code = JsonFormatUtil.toInteger(response, "code");
                        if (code == 200) {
                            // Passes 60000 ms with a 1000 ms step, which is one minute counted in
                            // one-second ticks on the send button.
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(WXTXActivity.this, btnSendCode, 60000, 1000);
                            mCountDownTimerUtils.start();
                            ShopHelper.showMessage(WXTXActivity.this, "验证码发送成功！");
                        } else {
                            ShopHelper.showError(WXTXActivity.this, response);
                        }
                    }
                }
            });
        } else {
            ShopHelper.showMessage(this, "请先绑定手机号！");
            // Returning from this screen triggers onRestart, which reloads the binding.
            startActivity(new Intent(this, BindMobileActivity.class));
        }
    }

    /**
     * 验证信息
     */
    private void checkParams() {
        // The checks run in a fixed order, and the first failure shows its message and stops, so
        // at most one message appears per tap.
        if (ShopHelper.isEmpty(etMember.getText().toString().trim())) {
            ShopHelper.showMessage(this, "请输入提现账号！");
            return;
        }

        if (ShopHelper.isEmpty(etName.getText().toString().trim())) {
            ShopHelper.showMessage(this, "请输入您的真实姓名");
            return;
        }

        if (ShopHelper.isEmpty(etMoney.getText().toString().trim())) {
            ShopHelper.showMessage(this, "请输入需要提现的金额");
            return;
        }

        // Rejects a lone dot or a dot at either end, such as "5." or ".5", while "5.5" passes.
        if (etMoney.getText().toString().trim().equals(".") || etMoney.getText().toString().trim().startsWith(".") || etMoney.getText().toString().trim().endsWith(".")) {
            ShopHelper.showMessage(this, "请输入正确的金额");
            return;
        }

        // Sets a floor of one cent, so "0" and "0.001" are rejected.
        if (Double.parseDouble(etMoney.getText().toString().trim()) < 0.01) {
            ShopHelper.showMessage(this, "请输入正确的金额！");
            return;
        }

        // For example, with txMoneyMax "100", an entry of "100.01" is refused and "100" is
        // accepted.
        if (Double.parseDouble(etMoney.getText().toString().trim()) > Double.parseDouble(txMoneyMax)) {
            ShopHelper.showMessage(this, "提现金额不能大于您账户的可提现余额！");
            return;
        }

        if (ShopHelper.isEmpty(etCode.getText().toString().trim())) {
            ShopHelper.showMessage(this, "请输入验证码");
            return;
        }

        gotoTX();
    }

    /**
     * 提现申请
     */
    private void gotoTX() {
        // Takes the values from the same trimmed fields that checkParams has just checked.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("pdc_amount", etMoney.getText().toString().trim());
        params.put("pdc_bank_no", etMember.getText().toString().trim());
        params.put("pdc_bank_user", etName.getText().toString().trim());
        params.put("pdc_bank_name", bankName);
        params.put("verifycode", etCode.getText().toString().trim());
        params.put("pdc_zhbank_name", "");

        // A new dialog is made for each submission and is dismissed in both the error and the
        // response callbacks.
        dialog = new ProgressDialog(this);
        dialog.setMessage("提现申请中，请稍后...");
        dialog.show();

        String url = "https://www.shop.example/mobile/index.php?act=member_account&op=pd_cash";
        OkHttpUtil.postAsyn(WXTXActivity.this, url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                if (!ShopHelper.isEmpty(response)) {
                    int code = JsonFormatUtil.toInteger(response, "code");
                    if (code == 200) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String datas = json.optString("datas");
                            String sn = JsonFormatUtil.toString(datas, "pdc_sn");
                            // Only a non-empty pdc_sn counts as success, so a 200 reply without
                            // one leaves the screen open with no message.
                            if (!ShopHelper.isEmpty(sn)) {
                                ShopHelper.showMessage(WXTXActivity.this, "提现申请成功,等待管理员审核！");
                                // Tells EventBus subscribers elsewhere that a withdrawal was
                                // submitted, before this screen closes.
                                EventBus.getDefault().post(new EBTXBean("1"));
                                WXTXActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showError(WXTXActivity.this, response);
                    }
                }
                // Runs after every response, including an empty one, an error code or a parse
                // failure.
                dialog.dismiss();
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding first nulls the view fields that late callbacks test, and the activity is then
        // removed from AppManager.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
