/*
 * Builds one carousel page: an ImageView that fills its bounds by cropping, with url loading
 * through the shared Universal Image Loader using the app's display options.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.selrozo.b2b2c.android.common.SystemHelper;

/**
 * 轮播图的一张图
 */
public class ViewFactory {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // displayImage returns at once and sets the bitmap later, so the view is returned still
        // empty.
        ImageLoader.getInstance().displayImage(url, imageView, SystemHelper.getDisplayImageOptions());
        return imageView;
    }
}
