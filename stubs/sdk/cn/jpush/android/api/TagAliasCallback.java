/* Stand-in for the JPush SDK, which can't be had: the answer to setting an alias. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
