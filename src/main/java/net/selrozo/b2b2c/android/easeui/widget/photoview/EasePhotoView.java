/* The view a picture is shown big in. */
package net.selrozo.b2b2c.android.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EasePhotoView extends ImageView {
    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
