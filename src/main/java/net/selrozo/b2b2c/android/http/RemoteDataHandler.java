/*
 * Three entry points build an OkHttp request: a GET, a form POST with the login key filled in, or
 * a multipart upload. Each one hands its request to execute, which enqueues it. A network failure,
 * an unreadable body and a normal reply all pass through parse into one ResponseData, which
 * deliver then hands to the main thread unless the callback is null. parse also fills datas and
 * hasMore, and it is package-visible so it can be run on a status and body alone.
 */
package net.selrozo.b2b2c.android.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：在OkHttp的后台线程里请求，返回后在主线程回调Callback.dataLoaded。
 * 返回串 {"code":200,"datas":...,"hasmore":...} 解析成ResponseData：getJson()只是datas部分。
 * 网络失败或返回串无法解析时code不为200，json为""。
 */
public class RemoteDataHandler {

    private static final String TAG = "RemoteDataHandler";
    /** 网络失败、返回串无法解析时的code */
    public static final int CODE_FAILED = -1;

    public interface Callback {
        void dataLoaded(ResponseData data);
    }

    /** GET请求 */
    public static void asyncDataStringGet(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        execute(request, callback);
    }

    /** 表单POST请求；params里没有key时，用已登录的key补上 */
    public static void asyncLoginPostDataString(String url, HashMap<String, String> params,
                                                MyShopApplication app, Callback callback) {
        // Copies params so that adding the key never changes the caller's map.
        HashMap<String, String> form = new HashMap<String, String>();
        if (params != null) {
            form.putAll(params);
        }
        // An explicit key in params wins; the login key is added only when it is non-empty.
        if (!form.containsKey("key") && app != null && app.getLoginKey().length() > 0) {
            form.put("key", app.getLoginKey());
        }
        Request request = new Request.Builder().url(url).post(OkHttpUtil.formBody(form)).build();
        execute(request, callback);
    }

    /** multipart上传：文件的表单名为files的key */
    public static void asyncMultipartPostString(String url, HashMap<String, String> params,
                                                HashMap<String, File> files, Callback callback) {
        // FORM type sends every part as a form-data field.
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty strings rather than skipped.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // A null file is skipped, so its field is simply absent from the upload.
                if (file == null) {
                    continue;
                }
                // The part's media type comes from the file name's extension, through mimeOf.
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(mimeOf(file.getName())), file));
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        execute(request, callback);
    }

    /**
     * The extension check ignores case: photo.JPG gives image/jpeg, a.png gives image/png, and
     * anything else, such as voice.amr, gives application/octet-stream.
     */
    private static String mimeOf(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void execute(final Request request, final Callback callback) {
        OkHttpUtil.getClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                LogHelper.e(TAG, request.urlString() + " " + e.getMessage());
                // A transport failure has neither status nor body, so parse returns code
                // CODE_FAILED and json "".
                deliver(callback, parse(CODE_FAILED, null));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // If reading the body fails, body stays null and parse treats the reply as empty,
                // so the code is CODE_FAILED for a 2xx status and the HTTP status otherwise.
                String body = null;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    LogHelper.e(TAG, request.urlString() + " " + e.getMessage());
                }
                deliver(callback, parse(response.code(), body));
            }
        });
    }

    private static void deliver(final Callback callback, final ResponseData data) {
        // With a null callback the request still runs, but its result is dropped.
        if (callback == null) {
            return;
        }
        OkHttpUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.dataLoaded(data);
            }
        });
    }

    /**
     * 解析返回串。datas为字符串时取其文本，为数字/布尔时取其文本，为对象/数组时取其JSON文本。
     * 无法解析时code为HTTP状态（非2xx）或CODE_FAILED，json为""。
     */
    static ResponseData parse(int httpCode, String body) {
        ResponseData data = new ResponseData();
        // This is the code until the body proves otherwise. A 2xx reply must prove success through
        // its own code field, so it starts as CODE_FAILED; a non-2xx reply keeps its status, for
        // example 500.
        data.setCode(httpCode >= 200 && httpCode < 300 ? CODE_FAILED : httpCode);
        data.setJson("");
        // A missing or blank body returns this default.
        if (body == null || body.trim().length() == 0) {
            return data;
        }
        try {
            JsonElement root = JsonParser.parseString(body);
            // A JSON array or a bare value at the top level also returns the default.
            if (!root.isJsonObject()) {
                return data;
            }
            JsonObject obj = root.getAsJsonObject();
            JsonElement code = obj.get("code");
            // Without a primitive code field the reply lacks the expected shape and keeps the
            // default.
            if (code == null || !code.isJsonPrimitive()) {
                return data;
            }
            // From here the server's code replaces the HTTP status: HTTP 200 with "code":400 gives
            // 400, and a quoted "200" also reads as 200.
            data.setCode(code.getAsInt());
            // json and datas get the same text; a missing or null datas gives "".
            String datas = textOf(obj.get("datas"));
            data.setJson(datas);
            data.setDatas(datas);
            JsonElement hasMore = obj.get("hasmore");
            // When hasmore is missing, hasMore keeps its default of false.
            if (hasMore != null && hasMore.isJsonPrimitive()) {
                data.setHasMore(hasMore.getAsBoolean());
            }
        } catch (RuntimeException e) {
            LogHelper.e(TAG, "bad body: " + body);
            data.setCode(httpCode >= 200 && httpCode < 300 ? CODE_FAILED : httpCode);
            data.setJson("");
            data.setDatas(null);
            data.setHasMore(false);
        }
        return data;
    }

    /**
     * Examples: "datas":"ok" gives ok without quotes, "datas":5 gives 5, and "datas":{"a":1} gives
     * {"a":1}.
     */
    private static String textOf(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }
}
