/*
 * Supplies the shared display options for remote images.
 */
package net.selrozo.b2b2c.android.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** 系统相关的公用设置 */
public class SystemHelper {

    /** 网络图片的显示选项：内存和磁盘缓存 */
    public static DisplayImageOptions getDisplayImageOptions() {
        // Builds a new options object on each call. RGB_565 uses 2 bytes per pixel and drops
        // alpha, and considerExifParams turns images by their EXIF orientation.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
