/*
 * Sets this device's push alias and logs the user out of the chat service. setAlias stores the
 * context and alias in static fields, then posts a message to a static Handler. The Handler calls
 * the push library's setAliasAndTags with that alias and sends the result to a shared callback.
 * The callback logs success. On code 6002 it posts the same alias again after sixty seconds if the
 * network is connected. Both the Handler and the callback read the static context, so setAlias
 * must run before either can act.
 */
package net.selrozo.b2b2c.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.Set;

import net.selrozo.b2b2c.android.common.MyShopApplication;

/**
 * 描述     ${极光推送工具类}$
 */
public class JGPushUtils {
    private static Context ctx;
    private static String alName;
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // This reads ctx, so the case only works after setAlias has stored a context.
                    JPushInterface.setAliasAndTags(ctx.getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    break;

                default:
                    Log.i("设置推送别名：", "Unhandled msg - " + msg.what);
            }
        }
    };

    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success--"+alName;
                    Log.i("设置推送别名：", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("设置推送别名：", logs);
                    if (ExampleUtil.isConnected(ctx.getApplicationContext())) {
                        // The retry reuses the alias reported by the callback and waits 60,000 ms.
                        // Without a network the attempt is dropped and only logged.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i("设置推送别名：", "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.i("设置推送别名：", logs);
            }
        }
    };

    public static void setAlias(Context context,String name_alias){
        ctx = context;
        alName = name_alias;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alName));
    }

    public static void signOut(){
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The stored chat status is cleared only after a successful logout. On error it
                // keeps its previous value.
                MyShopApplication.getInstance().setHxstatus("");
                Log.i("环信注销","logout success");
            }

            @Override
            public void onError(int i, String s) {
                Log.i("环信注销","logout error "+i+" - "+s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
}
