/*
 * Binds a phone number to the logged-in account in two steps. sendCode() asks the server to send a
 * code to the typed number, and bind() posts the number, the typed code and the login key. A
 * successful send starts a countdown on the send button, and a successful bind closes the screen.
 * Replies that are not code 200 go to ShopHelper.showError, and network errors are ignored.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.okhttp.Request;

import java.util.HashMap;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.CountDownTimerUtils;

/**
 * 绑定手机号：给手机发验证码，凭验证码绑定（提现的验证码发到绑定的手机）
 */
public class BindMobileActivity extends BaseActivity {

    private EditText etMobile;
    private EditText etCode;
    /**
     * Kept as a field because the countdown started after a successful send needs this button.
     */
    private Button btnSendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        setCommonHeader("绑定手机");
        etMobile = (EditText) findViewById(R.id.etMobile);
        etCode = (EditText) findViewById(R.id.etCode);
        btnSendCode = (Button) findViewById(R.id.btnSendCode);
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btnBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void sendCode() {
        String mobile = etMobile.getText().toString().trim();
        if (ShopHelper.isEmpty(mobile)) {
            ShopHelper.showMessage(this, "请输入手机号");
            return;
        }
        // The typed number goes straight into the query string. This request sends no login key,
        // only the number.
        OkHttpUtil.getAsyn(this, "https://www.shop.example/mobile/index.php?act=connect&op=get_sms_captcha_seller&phone=" + mobile + "&type=1", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (JsonFormatUtil.toInteger(response, "code") == 200) {
                    // Counts down 60000 ms in 1000 ms steps on the send button. It starts only
                    // after the server answers code 200, so a failed send leaves the button as it
                    // was.
                    new CountDownTimerUtils(BindMobileActivity.this, btnSendCode, 60000, 1000).start();
                    ShopHelper.showMessage(BindMobileActivity.this, "验证码发送成功！");
                } else {
                    ShopHelper.showError(BindMobileActivity.this, response);
                }
            }
        });
    }

    private void bind() {
        // Both fields must be non-empty before any request is made.
        if (ShopHelper.isEmpty(etMobile.getText().toString()) || ShopHelper.isEmpty(etCode.getText().toString())) {
            ShopHelper.showMessage(this, "请输入手机号和验证码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The login key names the account the number is bound to. The mobile and code are sent
        // trimmed.
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("mobile", etMobile.getText().toString().trim());
        params.put("verifycode", etCode.getText().toString().trim());
        OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_account&op=bind_mobile", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (JsonFormatUtil.toInteger(response, "code") == 200) {
                    ShopHelper.showMessage(BindMobileActivity.this, "手机绑定成功！");
                    // The screen closes only on success; on failure it stays open so the code can
                    // be typed again.
                    finish();
                } else {
                    ShopHelper.showError(BindMobileActivity.this, response);
                }
            }
        }, params);
    }
}
