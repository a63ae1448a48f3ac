/*
 * Grab bag of static helpers used across screens. The text checks isEmpty and isStrEmpty feed most
 * other methods. The error helpers pull the "error" field out of API JSON and toast it, falling
 * back to fixed messages. Image helpers scale and rotate bitmaps using the source file's EXIF
 * orientation. The chat helpers log in to or register with the Hyphenate SDK and record the result
 * in MyShopApplication. getBankListByName posts to the server and relays the result to screens by
 * local broadcast.
 */
package net.selrozo.b2b2c.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.push.ExampleUtil;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

/**
 * 公用的小工具：判空、提示、接口错误提示、登录判断、拨号、图片压缩与旋转等。
 */
public class ShopHelper {

    private static final String TAG = "ShopHelper";
    /** 接口出错但没有错误信息时的提示 */
    public static final String DEFAULT_ERROR = "操作失败，请稍后重试";
    /** 没有返回内容（网络失败）时的提示 */
    public static final String NETWORK_ERROR = "网络连接失败，请稍后重试";
    /** BankTXActivity接收的广播：extra "list" 为该银行已用过的提现账户（JSON数组） */
    public static final String ACTION_GET_PDC = "net.selrozo.b2b2c.android.GETPDCED";
    /** 按银行名取已用过的提现账户 */
    public static final String URL_PDC_BANK_LIST = "https://www.shop.example/mobile/index.php?act=member_account&op=pdc_bank_list";

    /** null或只有空白为空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 同isEmpty，另外"null"也为空（接口返回的文本） */
    public static boolean isStrEmpty(String str) {
        // isEmpty runs first, so str is non-null when it is trimmed here; " null " counts as
        // empty, but "nullx" does not.
        return isEmpty(str) || "null".equals(str.trim());
    }

    /** Toast提示，msg可以为null */
    public static void showMessage(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    /** 整个返回串{"code":..,"datas":{"error":..}}：提示datas.error */
    public static void showError(Context context, String response) {
        if (isEmpty(response)) {
            showMessage(context, NETWORK_ERROR);
            return;
        }
        // Two nested lookups are made: {"code":400,"datas":{"error":"no stock"}} gives "no stock",
        // and a blank result shows DEFAULT_ERROR.
        String error = JsonFormatUtil.toString(JsonFormatUtil.toString(response, "datas"), "error");
        showMessage(context, isEmpty(error) ? DEFAULT_ERROR : error);
    }

    /** datas部分{"error":..}（RemoteDataHandler的getJson()）：提示error */
    public static void showApiError(Context context, String json) {
        if (isEmpty(json)) {
            showMessage(context, NETWORK_ERROR);
            return;
        }
        String error = JsonFormatUtil.toString(json, "error");
        showMessage(context, isEmpty(error) ? DEFAULT_ERROR : error);
    }

    /** 有key为已登录；没有时打开登录界面并返回false */
    public static boolean isLogin(Context context, String key) {
        if (!isEmpty(key)) {
            return true;
        }
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            // SINGLE_TOP avoids stacking a second login screen when one is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }

    /** 有key为已登录，不做别的 */
    public static boolean isLogin2(Context context, String key) {
        // Uses the same test as isLogin but never opens the login screen.
        return !isEmpty(key);
    }

    /** 拨号界面（ACTION_DIAL），不直接拨出 */
    public static void call(Context context, String phone) {
        if (context == null) {
            return;
        }
        if (isEmpty(phone)) {
            showMessage(context, "暂无联系电话");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 米 → 公里，保留一位小数（如"1500" → "1.5"），调用者再加"km" */
    public static String getKilometre(String metres) {
        try {
            // Dividing by 1000 always terminates, so rounding half up can follow directly: "1250"
            // gives 1.25 and then "1.3", and "40" gives "0.0".
            return new BigDecimal(metres.trim()).divide(new BigDecimal(1000))
                    .setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            // Unparsable text is returned unchanged, and null (where trim throws) becomes "".
            return metres == null ? "" : metres;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return ExampleUtil.isConnected(context);
    }

    /** 按宽度等比缩小到newWidth；不比newWidth宽时返回原图 */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth) {
        // Never enlarges: an 800-wide bitmap with newWidth 1000 comes back as it is.
        if (bitmap == null || newWidth <= 0 || bitmap.getWidth() <= newWidth) {
            return bitmap;
        }
        // The same factor on both axes keeps the aspect ratio: 2000×1500 at newWidth 1000 gives a
        // scale of 0.5 and a 1000×750 result.
        float scale = (float) (newWidth / bitmap.getWidth());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 压缩后的图片按原图的EXIF方向转正：需要旋转时把转正的图写回newPath。返回要上传的图片路径。
     */
    public static String getPic(Context context, Bitmap bitmap, String newPath, String originalPath) {
        // Without newPath, the original file is what gets uploaded, and no rotation is written
        // because there is nowhere to write it.
        String path = isEmpty(newPath) ? originalPath : newPath;
        // EXIF is read from originalPath, not from the compressed file.
        int degree = readDegree(originalPath);
        if (bitmap == null || degree == 0 || isEmpty(newPath)) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(newPath));
            // Writes JPEG at quality 90 over newPath; an IOException is only logged, and newPath
            // is still returned.
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return newPath;
    }

    private static int readDegree(String path) {
        // Missing paths and paths that are not files read as no rotation, instead of letting
        // ExifInterface fail.
        if (isEmpty(path) || !new File(path).isFile()) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; mirrored and transposed orientations
            // fall through to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** 把text里的四个颜色词（蓝色、绿色、紫色、黄色）标成各自的颜色 */
    public static CharSequence setColor(Context context, String text, String w1, String w2, String w3, String w4) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        String[] words = {w1, w2, w3, w4};
        int[] colors = {Color.rgb(0x21, 0x6F, 0xE8), Color.rgb(0x2E, 0x9E, 0x44),
                Color.rgb(0x8E, 0x3C, 0xC8), Color.rgb(0xE8, 0xA8, 0x00)};
        for (int i = 0; i < words.length; i++) {
            // Skipping blank words also avoids an endless loop, since indexOf("") would match at
            // the same position forever.
            if (isEmpty(words[i])) {
                continue;
            }
            // Every occurrence is coloured, and each search goes on from the end of the previous
            // match, so "aa" in "aaa" is coloured once. Word i gets colors[i], so w1 to w4 must
            // follow the color order.
            int start = builder.toString().indexOf(words[i]);
            while (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(colors[i]), start, start + words[i].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = builder.toString().indexOf(words[i], start + words[i].length());
            }
        }
        return builder;
    }

    /** 是否是图片地址（jpg/jpeg/png/gif/bmp/webp，忽略?后的参数） */
    public static boolean isImg(String url) {
        if (isStrEmpty(url)) {
            return false;
        }
        // Lowercasing and cutting off the query make "a.JPG?w=100" end in ".jpg", so it counts as
        // an image.
        String path = url.trim().toLowerCase(Locale.US);
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".bmp") || path.endsWith(".webp");
    }

    /** 整个返回串里没有datas.chat_group（或为空）时为true */
    public static boolean IsGroupEmpty(String response) {
        try {
            // Any parse failure or unexpected shape is caught below and treated as empty.
            JsonElement root = JsonParser.parseString(response);
            JsonElement datas = root.isJsonObject() ? root.getAsJsonObject().get("datas") : null;
            if (datas == null || !datas.isJsonObject()) {
                return true;
            }
            JsonElement group = datas.getAsJsonObject().get("chat_group");
            if (group == null || group.isJsonNull()) {
                return true;
            }
            // An object is empty with no entries, an array with no elements, and a text value when
            // it is blank or "null". A number such as 0 becomes "0" and counts as non-empty.
            if (group.isJsonObject()) {
                JsonObject obj = group.getAsJsonObject();
                return obj.entrySet().isEmpty();
            }
            if (group.isJsonArray()) {
                return group.getAsJsonArray().size() == 0;
            }
            return isStrEmpty(group.getAsString());
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * 按银行名取用过的提现账户，取到后发广播ACTION_GET_PDC，extra "list"为datas的JSON数组（PDC_Bank）。
     * 接口：URL_PDC_BANK_LIST，参数key、bank_name。
     */
    public static void getBankListByName(final Activity activity, String bankName) {
        if (activity == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Uses the stored login key; an empty key is still sent.
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("bank_name", bankName == null ? "" : bankName);
        OkHttpUtil.postAsyn(activity, URL_PDC_BANK_LIST, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                LogHelper.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Only code 200 leads to a broadcast; any other reply, including an error body, is
                // just logged.
                if (JsonFormatUtil.toInteger(response, "code") == 200) {
                    String list = JsonFormatUtil.toString(response, "datas");
                    Intent intent = new Intent(ACTION_GET_PDC);
                    // A missing or "null" datas value is sent as "[]", so the extra is never
                    // blank.
                    intent.putExtra("list", isStrEmpty(list) ? "[]" : list);
                    // This is a local broadcast: only receivers registered with
                    // LocalBroadcastManager in this process get it.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } else {
                    LogHelper.e(TAG, response);
                }
            }
        }, params);
    }

    /** 环信是否已登录可用 */
    public static boolean isLoginHX() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /** 登录环信：账号与密码都是会员的环信账号；成功后状态记为"1" */
    public static void LoginHX(Context context, String buyerHXPwd) {
        // The same value is passed as both the user name and the password.
        EMClient.getInstance().login(buyerHXPwd, buyerHXPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The status is "1" after success and "" after failure, and MyShopApplication
                // persists it.
                MyShopApplication.getInstance().setHxstatus("1");
            }

            @Override
            public void onError(int code, String error) {
                MyShopApplication.getInstance().setHxstatus("");
                LogHelper.e(TAG, "环信登录失败 " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** 重新注册环信账号后登录 */
    public static void registerHX(Context context, String username) {
        try {
            // Any exception from createAccount is logged, and login is attempted anyway with
            // username as both name and password.
            EMClient.getInstance().createAccount(username, username);
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
        LoginHX(context, username);
    }
}
