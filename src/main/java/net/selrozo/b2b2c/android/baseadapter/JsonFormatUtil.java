/*
 * Parses JSON with Gson in several ways: a whole string into a type, the value under one key or
 * two nested keys, and a key's value as text or an integer. The keyed paths turn the string into a
 * JsonObject with object, walk keys with child and convert with fromElement. None of these steps
 * throws: an empty input, a root that is not an object, a missing key or a parse error each yields
 * null. Callers therefore see only null, "" or 0 for bad input, and conversion errors are logged.
 */
package net.selrozo.b2b2c.android.baseadapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.selrozo.b2b2c.android.common.JsonFastUtil;
import net.selrozo.b2b2c.android.common.LogHelper;

import java.lang.reflect.Type;

/**
 * JSON解析工具（Gson）。toBean解析失败返回null；toString没有该key时返回""；toInteger没有或不是数字时返回0。
 */
public class JsonFormatUtil {

    private static final String TAG = "JsonFormatUtil";

    /** 解析整个串 */
    @SuppressWarnings("unchecked")
    public static <T> T toBean(String json, Type type) {
        // Null or empty input returns null without calling Gson.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return (T) JsonFastUtil.GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogHelper.e(TAG, e.getMessage());
            return null;
        }
    }

    /** 解析json[key] */
    public static <T> T toBean(String json, String key, Type type) {
        return fromElement(child(object(json), key), type);
    }

    /** 解析json[key1][key2] */
    public static <T> T toBean(String json, String key1, String key2, Type type) {
        JsonElement first = child(object(json), key1);
        // If key1 holds an array or a primitive rather than an object, key2 is not looked up and
        // null results.
        JsonObject obj = first != null && first.isJsonObject() ? first.getAsJsonObject() : null;
        return fromElement(child(obj, key2), type);
    }

    public static Integer toInteger(String json, String key) {
        JsonElement e = child(object(json), key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            // Numeric strings convert as well: {"n":"12"} gives 12, while {"n":"abc"} falls into
            // the catch and gives 0.
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /** 取json[key]的文本：字符串为其内容，数字/布尔为其文本，对象/数组为其JSON文本，没有时为"" */
    public static String toString(String json, String key) {
        JsonElement e = child(object(json), key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        // Objects and arrays come back as compact JSON text; for example, {"a":{"b":1}} with key
        // "a" gives {"b":1}.
        return e.toString();
    }

    private static JsonObject object(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            // A root that is an array or a primitive counts as no object, so every keyed lookup on
            // it returns the fallback.
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static JsonElement child(JsonObject obj, String key) {
        if (obj == null || key == null) {
            return null;
        }
        return obj.get(key);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromElement(JsonElement e, Type type) {
        // A key that is present but holds JSON null is treated like a missing key.
        if (e == null || e.isJsonNull()) {
            return null;
        }
        try {
            return (T) JsonFastUtil.GSON.fromJson(e, type);
        } catch (RuntimeException ex) {
            LogHelper.e(TAG, ex.getMessage());
            return null;
        }
    }
}
