/*
 * Short toast helper that ignores a null context and shows a null message as empty text.
 */
package net.selrozo.b2b2c.android.common;

import android.content.Context;
import android.widget.Toast;

/** Toast */
public class T {

    public static void showShort(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
    }
}
