/*
 * Provides one shared Gson with lenient String handling: a String field takes an object or array
 * as its JSON text, and a boolean or number as its literal text. fromJsonFast parses a whole
 * document into a class and returns null for empty input or any parse error.
 */
package net.selrozo.b2b2c.android.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * JSON转对象（Gson）。和fastjson一样：String字段遇到对象/数组时得到其JSON文本，遇到数字/布尔时得到其文本。
 */
public class JsonFastUtil {

    private static final TypeAdapter<String> STRING_ADAPTER = new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // A null value is written as JSON null.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            // nextNull must consume the token; otherwise the reader stays on it and the next read
            // fails.
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                // Reads the whole nested value as a tree and prints it compactly; for example,
                // {"a": 1} becomes {"a":1}.
                return JsonParser.parseReader(in).toString();
            }
            if (token == JsonToken.BOOLEAN) {
                return String.valueOf(in.nextBoolean());
            }
            // Handles STRING and NUMBER tokens; a number returns its literal text, so 12.50 stays
            // "12.50".
            return in.nextString();
        }
    };

    /** 共用的Gson，String字段宽松 */
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(String.class, STRING_ADAPTER).create();

    /** 解析失败返回null */
    public static <T> T fromJsonFast(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogHelper.e("JsonFastUtil", e.getMessage());
            return null;
        }
    }
}
