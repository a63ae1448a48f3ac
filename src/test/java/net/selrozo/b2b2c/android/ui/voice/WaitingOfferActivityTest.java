/*
 * Robolectric tests of WaitingOfferActivity. Each test builds the activity with the shopCount,
 * bjCount, order_sn and newStoreAvatar extras, lets six seconds of main-looper time pass, then
 * reads its views. The first test checks both counts, the visible third panel and the running
 * ripple, and checks that tapping nextCheck starts MerchantOfferActivity with the same order_sn.
 * The second checks that with bjCount "0" the third and third1 panels are gone while nextCheck
 * stays visible.
 */
package net.selrozo.b2b2c.android.ui.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;

import java.time.Duration;

import net.selrozo.b2b2c.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitingOfferActivityTest {

    /** The waiting screen as the voice tab opens it for a row being quoted. */
    private static Activity open(String bjCount) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any check reads them.
        return Robolectric.buildActivity(WaitingOfferActivity.class, new Intent()
                .putExtra("shopCount", "2").putExtra("bjCount", bjCount).putExtra("order_sn", "1700000000003")
                .putExtra("newStoreAvatar", "http://www.shop.example/data/upload/shop/store/avatar_2.png")).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCountsWithTheRippleAndLeadsToTheQuotes() {
        Activity a = open("2");
        assertEquals("2", text(a, R.id.num));
        // Advances Robolectric's paused main looper by six seconds, so runnables posted with
        // delays up to that time run before the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("2", text(a, R.id.count));
        assertEquals(View.VISIBLE, a.findViewById(R.id.third).getVisibility());
        assertTrue(((RippleBackground) a.findViewById(R.id.ripple)).isRippleAnimationRunning());

        a.findViewById(R.id.nextCheck).performClick();
        // The shadow only records the intent and creates no second activity; a null here means
        // nothing was started, and the next line would then throw.
        Intent quotes = shadowOf(a).getNextStartedActivity();
        assertEquals(MerchantOfferActivity.class.getName(), quotes.getComponent().getClassName());
        assertEquals("1700000000003", quotes.getStringExtra("order_sn"));
    }

    @Test
    public void noQuoteYetShowsNoQuotePanel() {
        Activity a = open("0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, a.findViewById(R.id.third).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.third1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nextCheck).getVisibility());
    }
}
