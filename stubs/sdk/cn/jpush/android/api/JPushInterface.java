/*
 * Stand-in for the JPush SDK, which can't be had: a plain stand-in. Setting an alias answers
 * success at once; pushes are the broadcasts the push service would send.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
