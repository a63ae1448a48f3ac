/*
 * Thin pass-through that reads a top-level integer from a JSON string through JsonFormatUtil.
 */
package net.selrozo.b2b2c.android.common;

import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;

public class JsonUtil {

    /** 取顶层的整数值（数字或数字串），没有或不是数字时返回0 */
    public static int getInt(String json, String key) {
        return JsonFormatUtil.toInteger(json, key);
    }
}
