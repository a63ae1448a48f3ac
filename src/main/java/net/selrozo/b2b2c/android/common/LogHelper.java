/*
 * Logs error and info messages, using a default tag and the text "null" so android.util.Log never
 * receives null.
 */
package net.selrozo.b2b2c.android.common;

import android.util.Log;

/** 日志，msg可以为null */
public class LogHelper {

    public static void e(String tag, String msg) {
        Log.e(tag == null ? "LogHelper" : tag, msg == null ? "null" : msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? "LogHelper" : tag, msg == null ? "null" : msg);
    }
}
