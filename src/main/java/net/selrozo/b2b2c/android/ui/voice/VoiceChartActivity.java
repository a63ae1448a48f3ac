/*
 * Hosts the voice chat fragment and watches the chat SDK connection. The fragment is added, with
 * the intent extras as its arguments, only if EMClient reports an earlier login; otherwise the
 * container stays empty. A listener registered in onCreate and removed in onDestroy handles
 * disconnects on the UI thread. A removed account shows a message. A login on another device
 * clears the login key, posts logout events, signs out of push, opens the login screen and
 * finishes. Any other error retries the chat login when a network exists, or else reports the
 * network as unavailable.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.bean.eventbus.EBHomeBean;
import net.selrozo.b2b2c.android.bean.eventbus.EBVoiceBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.push.JGPushUtils;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public class VoiceChartActivity extends FragmentActivity {

    /**
     * Stays null when the client has no earlier login.
     */
    private VoiceChatFragment chatFragment;
    /**
     * One final instance, so the same object is added in onCreate and removed in onDestroy.
     */
    private final MyConnectionListener connectionListener = new MyConnectionListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_page_create_voice_order_2);

        AppManager.getAppManager().addActivity(this);

        if (EMClient.getInstance().isLoggedInBefore()) {
            chatFragment = new VoiceChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.ec_layout_container, chatFragment).commit();
        }

        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK client is a singleton, so without removal it would keep calling into this
        // destroyed activity.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        AppManager.getAppManager().finishActivity(this);
    }

    class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(final int error) {
            // runOnUiThread makes the toasts and the activity start run on the main thread,
            // whatever thread the SDK reports from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (error == EMError.USER_REMOVED) {
                        //当前账号已经被移除
                        ShopHelper.showMessage(VoiceChartActivity.this, "当前账号已经被移除");
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        //您的账号已经在别处登录
                        ShopHelper.showMessage(VoiceChartActivity.this, "您的账号已经在别处登录");
                        MyShopApplication.getInstance().setLoginKey("");
                        // Both events carry "1" so other screens react to the logout.
                        EventBus.getDefault().post(new EBVoiceBean("1"));//退出登录
                        EventBus.getDefault().post(new EBHomeBean("1"));//退出登录
                        JGPushUtils.signOut();//极光退出登录
                        startActivity(new Intent(VoiceChartActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        // A retry is tried only when the device has a network; otherwise the user
                        // is only told.
                        if (NetUtils.hasNetwork(VoiceChartActivity.this)) {
                            ShopHelper.showMessage(VoiceChartActivity.this, "服务器连接失败，请稍后重试");
                            ShopHelper.LoginHX(VoiceChartActivity.this, MyShopApplication.getInstance().getBuyerHXPwd());
                        } else {
                            ShopHelper.showMessage(VoiceChartActivity.this, "当前网络不可用，请检查网络设置");
                        }
                    }
                }
            });
        }
    }
}
