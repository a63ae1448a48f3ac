/*
 * Starts PollingService against a StubServer while a logged-in member is on the main screen, one
 * service start per poll. The test checks that a new merchant quote becomes one notification whose
 * id and request code equal the order id 3 and whose tap opens the quotes screen for that order.
 * It also checks that a second poll with no new quote posts nothing, and that a quote inserted
 * later is notified under id 2 with its own price and freight.
 */
package net.selrozo.b2b2c.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.ui.voice.MerchantOfferActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {

    @Rule
    public StubServer stub = new StubServer();
    private NotificationManager nm;

    /**
     * Each test starts logged in with the main screen open; nm is the application's notification
     * manager that every assertion reads.
     */
    @Before
    public void logInOnTheMainScreen() {
        stub.logIn("demo");
        Robolectric.buildActivity(MainFragmentManager2.class).setup();
        nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** One start of the service: one poll. */
    private void poll() {
        // create() then startCommand with flags 0 and start id 1; a new service instance is built
        // on every call.
        Robolectric.buildService(PollingService.class).create().startCommand(0, 1);
    }

    @Test
    public void aNewQuoteIsNotifiedOnceAndItsTapOpensThatOrdersQuotes() throws Exception {
        poll();
        // The poll is answered asynchronously, so the test waits for the single notification
        // instead of draining the looper once.
        Await.until(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getNotification(3);
        assertNotNull(n);
        assertEquals("商家报价通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("收到一家商家报价：价格：220.00--运费：0.00", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(3, shadowOf(n.contentIntent).getRequestCode());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MerchantOfferActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1700000000003", tap.getStringExtra("order_sn"));
        assertEquals("3", tap.getStringExtra("order_id"));
        // The app's message count is a String and reads "1" after the one quote.
        assertEquals("1", MyShopApplication.getInstance().getMsgCount());

        // With the notifications cleared, the next check shows whether the same quote would be
        // posted again.
        nm.cancelAll();
        poll();
        // No notification is expected, so there is nothing to wait for; the fixed sleep gives the
        // poll time to finish before the looper is drained and zero is asserted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());

        // A new quote row for another order, flagged is_new, should give a fresh notification
        // whose text carries its price 80.00 and freight 5.00.
        Map<String, Object> quote = new LinkedHashMap<String, Object>();
        quote.put("order_sn", "1699500000002");
        quote.put("store_id", "3");
        quote.put("off_price", "80.00");
        quote.put("freight", "5.00");
        quote.put("is_new", "1");
        stub.server.db().insert("voice_quote", quote);
        poll();
        Await.until(() -> shadowOf(nm).getNotification(2) != null);
        assertEquals("收到一家商家报价：价格：80.00--运费：5.00",
                shadowOf(nm).getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
