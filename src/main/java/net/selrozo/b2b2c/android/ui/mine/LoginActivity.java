/*
 * Logs a user in by posting the user name, the password and client "android", with a loading
 * dialog shown while it waits. On code 200 it stores the returned key, is_confirm, hx_pwd and
 * avatar in MyShopApplication. It then calls ShopHelper.LoginHX with the stored hx_pwd, sets the
 * push alias to the user name, posts an EBVoiceBean and closes. The activity is added to
 * AppManager on create and passed to finishActivity on destroy.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.eventbus.EBVoiceBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.push.JGPushUtils;

/**
 * 登录：用户名和密码交给服务器核对，成功后保存登录key、认证状态和环信账号，登录环信并设置推送别名
 */
public class LoginActivity extends BaseActivity {

    private EditText etUserName;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Pairs with AppManager.finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        setCommonHeader("登录");
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String username = etUserName.getText().toString().trim();
        // The password is not trimmed, so spaces typed at either end are sent as part of it. The
        // user name is trimmed.
        String password = etPassword.getText().toString();
        if (ShopHelper.isEmpty(username) || ShopHelper.isEmpty(password)) {
            ShopHelper.showMessage(this, "请输入用户名和密码");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("client", "android");
        showLoadingDialog("登录中...");
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=login", params,
                MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // The dialog is dismissed before the code check, so it closes on failure
                        // as well as on success.
                        dismissLoadingDialog();
                        if (data.getCode() != 200) {
                            ShopHelper.showApiError(LoginActivity.this, data.getJson());
                            return;
                        }
                        String json = data.getJson();
                        MyShopApplication app = MyShopApplication.getInstance();
                        // These values must be saved before LoginHX, because it reads the chat
                        // password back through app.getBuyerHXPwd().
                        app.setLoginKey(JsonFormatUtil.toString(json, "key"));
                        app.setIsConfirm(JsonFormatUtil.toString(json, "is_confirm"));
                        app.setBuyerHXPwd(JsonFormatUtil.toString(json, "hx_pwd"));
                        app.setMemberAvatar(JsonFormatUtil.toString(json, "avatar"));
                        ShopHelper.LoginHX(LoginActivity.this, app.getBuyerHXPwd());
                        // The alias is the trimmed user name as typed, not a value from the reply.
                        JGPushUtils.setAlias(LoginActivity.this, username);
                        EventBus.getDefault().post(new EBVoiceBean("1"));
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
