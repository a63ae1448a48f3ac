// Stand-in for the Umeng social SDK's WeChat callback screen (which can't be had here): WeChat
// opens the app's wxapi.WXEntryActivity after a share or log-in; this plain Activity does nothing.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
