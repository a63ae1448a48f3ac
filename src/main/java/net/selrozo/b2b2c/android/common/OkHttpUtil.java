/*
 * Sends GET and form-POST requests on one lazily created OkHttp client and reports each outcome on
 * the main thread. The public entry points build a Request and pass it to deliver, which enqueues
 * it. On OkHttp's worker thread, deliver reads the whole body, decides between success and error,
 * and posts the matching ResultCallback method through runOnMain. An error reply that still has
 * content counts as a response, so callers must check its code themselves.
 */
package net.selrozo.b2b2c.android.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp异步请求：在OkHttp的后台线程请求，结果在主线程回调。
 * onResponse拿到的是整个返回串（{"code":..,"datas":..}），由调用者自己解析。
 */
public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";
    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls create only one client; all requests then share
     * its connection pool and its timeouts (15 s connect, 30 s read and write).
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
            client.setWriteTimeout(30, TimeUnit.SECONDS);
        }
        return client;
    }

    /** 在主线程执行 */
    public static void runOnMain(Runnable runnable) {
        // Creates a new Handler on the main looper for each call; the runnable is queued and runs
        // later, never inline, even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** 表单请求体；值为null时发空串 */
    public static RequestBody formBody(Map<String, String> params) {
        // A null or empty map yields an empty form-typed body built directly, so a POST always
        // carries a body.
        if (params == null || params.isEmpty()) {
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build();
    }

    public static void getAsyn(Context context, String url, ResultCallback<String> callback) {
        Request request = new Request.Builder().url(url).get().build();
        deliver(request, callback);
    }

    public static void postAsyn(Context context, String url, ResultCallback<String> callback, Map<String, String> params) {
        Request request = new Request.Builder().url(url).post(formBody(params)).build();
        deliver(request, callback);
    }

    /**
     * Params are copied in order into a LinkedHashMap. A repeated key keeps its first position but
     * takes the last value, so ("a","1") followed by ("a","2") sends a=2.
     */
    public static void postAsyn(Context context, String url, ResultCallback<String> callback, Param... params) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (params != null) {
            for (Param param : params) {
                map.put(param.key, param.value);
            }
        }
        postAsyn(context, url, callback, map);
    }

    private static void deliver(final Request request, final ResultCallback<String> callback) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                LogHelper.e(TAG, request.urlString() + " " + e.getMessage());
                sendError(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read fully on OkHttp's thread; a read failure goes to the catch
                    // block and becomes onError.
                    final String body = response.body().string();
                    // 接口出错时也返回{"code":..,"datas":{"error":..}}，所以有内容就交给onResponse
                    if (!response.isSuccessful() && body.trim().length() == 0) {
                        sendError(request, new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    if (callback != null) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                            }
                        });
                    }
                } catch (IOException e) {
                    sendError(request, e, callback);
                }
            }
        });
    }

    private static void sendError(final Request request, final Exception e, final ResultCallback<String> callback) {
        // With no callback, nothing is posted.
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * Both methods run on the main thread; T is String for every caller here.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
