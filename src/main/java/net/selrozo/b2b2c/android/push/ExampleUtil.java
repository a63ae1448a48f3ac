/*
 * A single connectivity check: it answers false for a null context, a missing ConnectivityManager
 * or no active network, and true only when the active network is connected.
 */
package net.selrozo.b2b2c.android.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 推送用的工具 */
public class ExampleUtil {

    /** 是否连着网络 */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
