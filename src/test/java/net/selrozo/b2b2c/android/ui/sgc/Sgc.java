package net.selrozo.b2b2c.android.ui.sgc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the accident-car tests do on the screens: taps, popups, the gallery, texts. */
final class Sgc {

    private Sgc() {
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** A view of the popup window shown last (confirm, choosers, date picker). */
    static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void confirm() {
        tap(popup(R.id.btnDialogConfirm));
    }

    /** Picks the row with that text in the shown list chooser (displacement, count). */
    static void choose(String name) {
        ListView lv = (ListView) popup(R.id.lvDisplancement);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (name.equals(text(row, R.id.text))) {
                lv.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Taps a photo view, picks a PNG in the gallery and waits for the upload's answer. */
    static void pickPhoto(Activity a, int id) throws Exception {
        tap(a, id);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_tuku));
        Intent gallery = shadowOf(a).getNextStartedActivity();
        File picked = File.createTempFile("accident", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The next screen the activity starts, once the HTTP answer has come. */
    static Intent next(final Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
