/*
 * Posts a Runnable to run on the view's next animation frame.
 */
package net.selrozo.b2b2c.android.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
class SDK16 {

    public static void postOnAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }


}
