/*
 * Blank-string test: null and whitespace-only strings both count as empty.
 */
package net.selrozo.b2b2c.android.common;

public class StringUtils {

    /** null或""（去掉空白后）为空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
