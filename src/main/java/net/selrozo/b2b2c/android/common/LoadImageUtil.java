/*
 * Loads images into views or callbacks. Remote URLs go straight to the shared Universal Image
 * Loader instance with the common display options. Local files are decoded on a fresh background
 * thread and handed back on the main thread through ImageCallback. Local decoding first reads only
 * the bounds to choose a power-of-two sample size, then does the real decode.
 */
package net.selrozo.b2b2c.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** 图片加载：网络图片用UIL，本地图片在后台线程解码后在主线程回调 */
public class LoadImageUtil {

    /** 解码本地图片时的最大宽度（像素），更宽的图片按2的倍数缩小 */
    private static final int MAX_DECODE_WIDTH = 1600;

    public interface ImageCallback {
        void imageLoaded(Bitmap bitmap, String imagePath);
    }

    public static void loadRemoteImg(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, SystemHelper.getDisplayImageOptions(),
                new AnimateFirstDisplayListener());
    }

    /** 在后台线程解码本地图片，在主线程回调；解码失败时bitmap为null */
    public static void loadBitmapByPath(final String imagePath, final ImageCallback callback) {
        // Each call starts its own thread, and decoding still runs when callback is null; only the
        // result is dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(imagePath);
                OkHttpUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoaded(bitmap, imagePath);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // The sample doubles while halving once more still leaves at least MAX_DECODE_WIDTH. A
            // width of 4000 gives sample 2 (decoded 2000 wide), 3200 gives 2 (1600 wide) and 1600
            // gives 1. A failed bounds read leaves outWidth negative, so the sample stays 1.
            while (options.outWidth / (sample * 2) >= MAX_DECODE_WIDTH) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            LogHelper.e("LoadImageUtil", e.getMessage());
            return null;
        }
    }
}
