/*
 * Screen where the user types an amount and starts a top-up. A click on btnCZ reaches XJCZ through
 * the generated binder. XJCZ checks the text, and if it passes, startRecharge posts the amount and
 * login key to the recharge_add action. On a code 200 reply, startRecharge passes the returned
 * signStr and pdr_sn to PayDemoActivity.doPay. The activity registers with AppManager in onCreate
 * and leaves it in onDestroy.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.pay.PayDemoActivity;

import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金充值的操作页面
 */
public class CZActivity extends Activity {

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.etMoney)
    EditText  etMoney;
    @Bind(R.id.btnCZ)
    Button btnCZ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cz);
        AppManager.getAppManager().addActivity(this);
        // Binding must come before the next line, since btnBack stays null until ButterKnife fills
        // it.
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                finish();
            }
        });

    }

    /**
     * The checks run in order and only the first failure shows a message. Text ShopHelper.isEmpty
     * treats as empty asks for an amount. ".5" or "5." fails the dot tests, "0.005" parses below
     * 0.01 and is refused, and "12.5" goes on to startRecharge.
     */
    @OnClick(R.id.btnCZ)
    void XJCZ(){
        //去掉两端空白
        if(ShopHelper.isEmpty(etMoney.getText().toString())){
            ShopHelper.showMessage(this,"请输入要充值的金额");
        }else if(etMoney.getText().toString().trim().equals(".") ||
                etMoney.getText().toString().trim().startsWith(".")||
                etMoney.getText().toString().trim().endsWith(".")){
            ShopHelper.showMessage(this,"请输入正确的金额");
        } else if(Double.parseDouble(etMoney.getText().toString()) < 0.01){
            ShopHelper.showMessage(this,"请输入正确的金额");
        }else{
            startRecharge();
        }
    }

    /***
     * 操作充值的请求
     */
    private void startRecharge() {
        final String url = "https://www.shop.example/mobile/index.php?act=member_payment&op=recharge_add&payment_code=alipay_native";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("pdr_amount", etMoney.getText().toString());
        // pdr_amount is sent as the raw field text, without the trim used by the dot checks.
        RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                // An empty reply body ends the callback without any message to the user.
                if (!ShopHelper.isStrEmpty(json)) {
                    if (data.getCode() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // signStr falls back to an empty string when absent, but a missing
                            // pdr_sn makes getString throw JSONException, which is only printed,
                            // so doPay is never reached.
                            String signStr = jsonObject.optString("signStr");  //订单签名
                            String pdr_sn = jsonObject.getString("pdr_sn");  //订单PDR标签
                            PayDemoActivity payDemoActivity = new PayDemoActivity(CZActivity.this,signStr,pdr_sn,"1");
                            payDemoActivity.doPay();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showApiError(CZActivity.this, json);
                    }
                }
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the three view fields, pairing with the bind call in onCreate.
        ButterKnife.unbind(CZActivity.this);
        AppManager.getAppManager().finishActivity(this);
    }
}
