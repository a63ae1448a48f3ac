/*
 * Handles image files: it clears the camera photo folder, turns a gallery Uri into a file path,
 * and writes a Bitmap to disk. Both save methods go through the private save, which compresses at
 * quality 90 and closes the stream. Failures are logged rather than thrown.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import net.selrozo.b2b2c.android.common.Constants;
import net.selrozo.b2b2c.android.common.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件：拍照目录、相册Uri转路径、Bitmap存成文件。
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /** 拍照图片的保存目录 */
    public static String FRIENDSPHOTO = Environment.getExternalStorageDirectory() + Constants.CACHE_DIR_UPLOADING_IMG;

    /** 删除拍照目录里的图片 */
    public static void delImgAll() {
        File[] files = new File(FRIENDSPHOTO).listFiles();
        // listFiles gives null when the folder is missing or unreadable, and then there is nothing
        // to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only plain files are removed. Subfolders and their contents stay, and a failed
            // delete is ignored.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** 相册返回的Uri转成文件路径：file://直接取路径，content://查媒体库的DATA列；取不到时为null */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries its path. A null scheme does not match and falls through to
        // the query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the content provider for the DATA column only. moveToFirst is false for an
            // empty result, which ends in null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            LogHelper.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** 存到应用缓存目录下的fileName（isJpeg为true时JPEG，否则PNG），返回文件路径 */
    public static String saveBitMapToFile(Context context, String fileName, Bitmap bitmap, boolean isJpeg) {
        // The file is in the app's private cache folder. An existing file with the same fileName
        // is overwritten.
        File file = new File(context.getCacheDir(), fileName);
        return save(bitmap, file, isJpeg) ? file.getAbsolutePath() : null;
    }

    /** 以当前时间为名存成JPEG到dir目录 */
    public static void SavaImage(Bitmap bitmap, String dir) {
        File folder = new File(dir);
        // mkdirs returns false when the folder already exists, and its result is not checked. A
        // real failure shows up as the exception logged inside save.
        folder.mkdirs();
        // The name is the millisecond clock, so two saves to one folder within the same
        // millisecond write a single file.
        save(bitmap, new File(folder, System.currentTimeMillis() + ".jpg"), true);
    }

    /**
     * Returns true only when compress reports success. A null bitmap returns false before any file
     * is opened, so no empty file is left behind.
     */
    private static boolean save(Bitmap bitmap, File file, boolean isJpeg) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 applies to JPEG. PNG is lossless and ignores the quality value.
            return bitmap.compress(isJpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    // Closing flushes the stream. A failure here is dropped, even though compress
                    // may already have returned true.
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
