/*
 * Stores and reads text per key as files in the app's cache directory, which the system may clear,
 * so every read must handle a miss. editor writes the text, or deletes the file when the value is
 * null; getTxtFromSnapshot reads the same file back and returns an empty string on a miss or an
 * I/O error. Both methods map a key to its file through fileOf, so the same key always reaches the
 * same file name.
 */
package net.selrozo.b2b2c.android.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 按URL缓存接口返回的文本：每个key一个文件，放在应用缓存目录的http_cache下，文件名为key的MD5。
 */
public class CacheHelper {

    private static final String TAG = "CacheHelper";
    private static final String DIR = "http_cache";

    /** 保存key对应的文本 */
    public static void editor(Context context, String key, String value) {
        // A null context or key does nothing, so nothing is written and no exception escapes.
        if (context == null || key == null) {
            return;
        }
        File file = fileOf(context, key);
        // A null value acts as removal, so a later read of this key returns an empty string.
        if (value == null) {
            file.delete();
            return;
        }
        OutputStream out = null;
        try {
            // Creates the http_cache folder on the first write; mkdirs returning false because the
            // folder already exists is harmless.
            file.getParentFile().mkdirs();
            // Opening the stream truncates any existing file, so the new text replaces the old.
            out = new FileOutputStream(file);
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            // I/O errors are only logged, so the caller cannot tell a failed write from a
            // successful one.
            LogHelper.e(TAG, e.getMessage());
        } finally {
            close(out);
        }
    }

    /** 取key对应的文本，没有时返回"" */
    public static String getTxtFromSnapshot(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        File file = fileOf(context, key);
        // Handles a missing file and a directory at that path the same way.
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads in 4 KB chunks into memory, so the whole cached text must fit in the heap.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            // Decodes as UTF-8, the same encoding editor writes with.
            return new String(bos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage());
            return "";
        } finally {
            close(in);
        }
    }

    private static File fileOf(Context context, String key) {
        // Hashing the key means a URL with slashes or query characters still gives one flat file
        // name.
        return new File(new File(context.getCacheDir(), DIR), md5(key));
    }

    private static String md5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking keeps each byte in 0 to 255 and %02x pads it to two hex digits, so the
                // 16-byte digest becomes 32 characters; byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // When hashing fails, the decimal hashCode is used instead; on this path, two keys
            // with equal hashCodes map to one file.
            return String.valueOf(key.hashCode());
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // Close errors are swallowed, so they cannot replace the result or an earlier
                // exception.
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
