/*
 * Opens the subject web screen under Robolectric with a page address in the "data" extra and
 * checks that its WebView was asked to load exactly that address.
 */
package net.selrozo.b2b2c.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import net.selrozo.b2b2c.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubjectWebActivityTest {

    @Test
    public void loadsTheGivenPage() {
        String url = "https://www.shop.example/mobile/index.php?act=index&op=special&special_id=3&type=html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectWebActivity.class).putExtra("data", url);
        SubjectWebActivity activity = Robolectric.buildActivity(SubjectWebActivity.class, intent).setup().get();
        // The shadow WebView records the last address handed to it, so no network is needed; the
        // cast needs R.id.webView to be a WebView in the layout.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
