/*
 * Adds nothing of its own; all behaviour comes from Umeng's WXCallbackActivity.
 */
package net.selrozo.b2b2c.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
