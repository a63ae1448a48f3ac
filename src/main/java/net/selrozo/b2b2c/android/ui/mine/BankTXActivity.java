/*
 * Screen where a logged-in member requests a cash withdrawal to a bank card. onCreate reads the
 * withdrawable maximum from the txMoneyMax extra and asks the server whether a mobile is bound;
 * the send-code button depends on that binding, requests an SMS code for the bound number and
 * starts a 60-second countdown. Tapping the bank field fetches the bank list once, builds
 * BankSelectDialog from it and registers a local receiver whose "list" extra fills the card-number
 * suggestions. Submitting runs checkParams, which either shows the first failing rule or posts the
 * form to the withdrawal endpoint; on success an EBTXBean is posted on EventBus and the screen
 * closes.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.Bank;
import net.selrozo.b2b2c.android.bean.PDC_Bank;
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

public class BankTXActivity extends Activity implements AdapterView.OnItemClickListener {
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.LLAllTX)
    LinearLayout LLAllTX;
    @Bind(R.id.btnSendCode)
    Button btnSendCode;
    @Bind(R.id.btnTX)
    Button btnTX;
    @Bind(R.id.etKH)
    AutoCompleteTextView etKH;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etKHH)
    EditText etKHH;
    @Bind(R.id.etMoney)
    EditText etMoney;
    @Bind(R.id.etCode)
    EditText etCode;
    @Bind(R.id.canTXMoney)
    TextView canTXMoney;
    @Bind(R.id.chooseBank)
    TextView chooseBank;

    /**
     * Null until the first bank list arrives; after that the chooseBank click reopens this dialog
     * instead of fetching the list again.
     */
    private BankSelectDialog bankSelectDialog;

    /**
     * Kept as text: it is shown in canTXMoney, copied into etMoney by the LLAllTX click, and
     * parsed as a double in checkParams for the upper limit.
     */
    private String txMoneyMax = "";
    /**
     * Set only by the loadMobile response; until that arrives getCode treats the mobile as
     * unbound.
     */
    private Boolean isBindMobile = false;
    private String member_mobile = "";
    private ProgressDialog dialog;
    private MyReceiver myreceiver;
    /**
     * Saved accounts decoded by MyReceiver and read by onItemClick; it is assigned only when a
     * broadcast has been received.
     */
    private List<PDC_Bank> pdclist;

    /**
     * Static handle set in onCreate so BankSelectDialog can write the chosen bank into chooseBank.
     */
    public static BankTXActivity install = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_bank);
        AppManager.getAppManager().addActivity(this);
        install = this;
        // The fields must be bound before initView touches them.
        ButterKnife.bind(this);
        myreceiver = new MyReceiver();
        txMoneyMax = getIntent().getStringExtra("txMoneyMax");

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
        canTXMoney.setText("可提现余额 " + txMoneyMax + " 元");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LLAllTX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMoney.setText(txMoneyMax);
            }
        });

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });

        btnTX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkParams();
            }
        });

        chooseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the list and builds the dialog in showView; later taps
                // reopen the same dialog without a request. If the request fails the field stays
                // null, so the next tap fetches again.
                if (bankSelectDialog == null) {
                    getBankList();
                } else {
                    bankSelectDialog.show();
                }
            }
        });

        // Picking a suggestion fills the account fields through onItemClick below.
        etKH.setOnItemClickListener(this);
    }


    private void getBankList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=bank&op=get_bank_list", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String result) {
                // Only code 200 is treated as success; any other code is shown as an error and no
                // dialog is built.
                if (JsonFormatUtil.toInteger(result, "code") == 200) {
                    List<Bank> bankList = JsonFormatUtil.toBean(result, "datas", "bank_list", new TypeToken<List<Bank>>() {
                    }.getType());

                    // Copies the server list in order, leaving out entries whose bank_name equals
                    // the fixed excluded name; for example, three banks with one excluded give two
                    // rows.
                    List<Bank> cardBankList = new ArrayList<Bank>();
                    for (int i = 0; i < bankList.size(); i++) {
                        if (!bankList.get(i).bank_name.equals("支付宝")) {
                            cardBankList.add(bankList.get(i));
                        }
                    }
                    showView(cardBankList);

                } else {
                    ShopHelper.showError(BankTXActivity.this, result);
                }
            }
        }, params);
    }

    private void showView(List<Bank> bankList) {
        bankSelectDialog = new BankSelectDialog(BankTXActivity.this, R.style.testDialog, bankList);
        // Registration happens together with creating the dialog, which is done once, so the
        // receiver is registered at most once.
        LocalBroadcastManager.getInstance(this).registerReceiver(myreceiver, new IntentFilter(MyReceiver.ACTION));
        bankSelectDialog.show();
    }

    private void loadMobile() {

        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());

        //开始异步请求
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_account&op=get_mobile_info", params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                //处理响应
                String strJson = data.getJson();
                // An empty body is ignored without a message; on code 200, state true marks the
                // mobile bound and stores member_mobile, and any other state marks it unbound.
                if (!ShopHelper.isStrEmpty(strJson)) {
                    if (data.getCode() == 200) {
                        try {
                            JSONObject object = new JSONObject(strJson);
                            if (object.optBoolean("state")) {
                                isBindMobile = true;
                                member_mobile = object.optString("member_mobile");
                            } else {
                                isBindMobile = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ShopHelper.showApiError(BankTXActivity.this, strJson);
                    }
                }
            }
        });
    }

    private void getCode() {
        // Needs both the flag and a non-empty number from loadMobile; otherwise the user is sent
        // to bind a mobile first.
        if (isBindMobile && !ShopHelper.isEmpty(member_mobile)) {

            // The bound number and type=1 are sent as query parameters of a GET request.
            final String url = "https://www.shop.example/mobile/index.php?act=connect&op=get_sms_captcha_seller&phone=" + member_mobile + "&type=1";
            OkHttpUtil.getAsyn(this, url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String result) {
                    // The response may arrive after onDestroy has unbound the views; a null button
                    // means the screen is gone, so nothing is touched.
                    if (btnSendCode == null) return;
                    if (!ShopHelper.isEmpty(result)) {
                        /***************解析请求结果***************/
                        if (JsonFormatUtil.toInteger(result, "code") == 200) {

                            // 60000 ms in total with 1000 ms ticks gives a 60-second countdown on
                            // btnSendCode.
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(BankTXActivity.this, btnSendCode, 60000, 1000);
                            mCountDownTimerUtils.start();
                            ShopHelper.showMessage(BankTXActivity.this, "验证码发送成功！");

                        } else {
                            ShopHelper.showError(BankTXActivity.this, result);
                        }
                    }
                }
            });
        } else {
            ShopHelper.showMessage(BankTXActivity.this, "请先绑定手机号！");
            startActivity(new Intent(BankTXActivity.this, BindMobileActivity.class));
        }
    }

    /**
     * 校验参数
     */
    private void checkParams() {

        // The rules run in this order and only the first failure is shown; gotoTX runs only when
        // every rule passes.
        if (ShopHelper.isEmpty(etKH.getText().toString().trim())) {
            ShopHelper.showMessage(BankTXActivity.this, "请输入银行卡号！");
        } else if (ShopHelper.isEmpty(etName.getText().toString().trim())) {
            ShopHelper.showMessage(BankTXActivity.this, "请输入开户人姓名！");
        } else if (ShopHelper.isEmpty(chooseBank.getText().toString().trim())) {
            ShopHelper.showMessage(BankTXActivity.this, "请选择收款银行");
        } else if (ShopHelper.isEmpty(etKHH.getText().toString().trim())) {
            ShopHelper.showMessage(BankTXActivity.this, "请输入开户行信息！");
        } else if (ShopHelper.isEmpty(etMoney.getText().toString().trim())) {
            ShopHelper.showMessage(BankTXActivity.this, "请输入需要提现的金额");
        } else if (etMoney.getText().toString().trim().equals(".") || etMoney.getText().toString().trim().startsWith(".") || etMoney.getText().toString().trim().endsWith(".")) {
            ShopHelper.showMessage(BankTXActivity.this, "请输入正确的金额");
        } else if (Double.parseDouble(etMoney.getText().toString().trim()) < 0.01) {
            ShopHelper.showMessage(BankTXActivity.this, "请输入正确的金额！");
        } else if (Double.parseDouble(etMoney.getText().toString().trim()) > Double.parseDouble(txMoneyMax)) {
            ShopHelper.showMessage(BankTXActivity.this, "提现金额不能大于您账户的可提现余额！");
        } else if (ShopHelper.isEmpty(etCode.getText().toString().trim())) {
            ShopHelper.showMessage(BankTXActivity.this, "请输入验证码");
        } else {
            gotoTX();
        }

    }

    private void gotoTX() {
// 提交到后台
        HashMap<String, String> params = new HashMap<>();
        // Each form field is sent trimmed; the bank name is whatever text chooseBank holds, as set
        // by BankSelectDialog.
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("pdc_amount", etMoney.getText().toString().trim());
        params.put("pdc_bank_no", etKH.getText().toString().trim());
        params.put("pdc_bank_user", etName.getText().toString().trim());
        params.put("pdc_bank_name", chooseBank.getText().toString().trim());
        params.put("verifycode", etCode.getText().toString().trim());
        params.put("pdc_zhbank_name", etKHH.getText().toString().trim());
        // Shown before the request and dismissed in both the error and the response callback.
        dialog = new ProgressDialog(BankTXActivity.this);
        dialog.setMessage("提现申请中，请稍后...");
        dialog.show();
        OkHttpUtil.postAsyn(BankTXActivity.this, "https://www.shop.example/mobile/index.php?act=member_account&op=pd_cash", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String result) {
                if (!ShopHelper.isEmpty(result)) {
                    /***************解析请求结果***************/
                    if (JsonFormatUtil.toInteger(result, "code") == 200) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String datas = jsonObject.optString("datas");
                            // Success needs code 200 and a non-empty datas.pdc_sn; only then is
                            // EBTXBean("1") posted and the screen finished. A 200 without pdc_sn
                            // just closes the progress dialog and leaves the form open.
                            if (!ShopHelper.isEmpty(JsonFormatUtil.toString(datas, "pdc_sn"))) {
                                ShopHelper.showMessage(BankTXActivity.this, "提现申请成功,等待管理员审核！");
                                EventBus.getDefault().post(new EBTXBean("1"));
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        ShopHelper.showError(BankTXActivity.this, result);
                    }
                }
                // Runs for every response, including empty bodies and error codes.
                dialog.dismiss();
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, getCode's callback sees btnSendCode as null and returns early.
        ButterKnife.unbind(this);
        // the receiver is registered only once the bank dialog has been created
        if (bankSelectDialog != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myreceiver);
        }
        AppManager.getAppManager().finishActivity(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is in the filtered suggestions: find the account by its number
        String bankNo = (String) parent.getItemAtPosition(position);
        // Falls back to the first saved account when no number matches; if several match, the last
        // one wins.
        PDC_Bank pdc_bank = pdclist.get(0);
        for (PDC_Bank b : pdclist) {
            if (b.getPdc_bank_no().equals(bankNo)) {
                pdc_bank = b;
            }
        }
        // Overwrites card number, holder name and branch with the saved account's values.
        etKH.setText(pdc_bank.getPdc_bank_no());
        etName.setText(pdc_bank.getPdc_bank_user());
        etKHH.setText(pdc_bank.getPdc_zhbank_name());
    }

    /**
     * An inner, non-static receiver, so it can write pdclist and etKH of this activity.
     */
    public class MyReceiver extends BroadcastReceiver {
        public static final String ACTION = "net.selrozo.b2b2c.android.GETPDCED";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "list" extra is decoded as a JSON list of PDC_Bank; each pdc_bank_no becomes one
            // suggestion row, in the same order as pdclist.
            String json = intent.getStringExtra("list");
            pdclist = JsonFormatUtil.toBean(json, new TypeToken<List<PDC_Bank>>() {
            }.getType());
            List<String> adapterlist = new ArrayList<>();
            for (int i = 0; i < pdclist.size(); i++) {
                adapterlist.add(pdclist.get(i).getPdc_bank_no());
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(BankTXActivity.this, R.layout.pdc_item, adapterlist);
            // Each broadcast installs a new adapter, replacing any earlier suggestions.
            etKH.setAdapter(arrayAdapter);

        }
    }
}
