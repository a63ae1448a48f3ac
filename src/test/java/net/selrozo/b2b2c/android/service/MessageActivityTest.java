/*
 * Robolectric test that a received push message posts one notification, and that opening the
 * message screen for an order removes it. The broadcast is addressed to the app's own package and
 * carries a message text and a JSON extra with a type and an order id.
 */
package net.selrozo.b2b2c.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import net.selrozo.b2b2c.android.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Test
    public void openingItClearsTheNotifications() {
        stub.logIn("demo");
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有一个新订单").putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1,\"order_id\":\"12\"}");
        app.sendBroadcast(push);
        // The broadcast is delivered on the main looper, so the looper must be drained before the
        // notification manager holds anything to count.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        // setup() runs the screen through create, start and resume with an order_sn extra; the
        // count dropping from 1 to 0 shows that opening it cancels the posted notification.
        Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("order_sn", "201712")).setup();
        assertEquals(0, shadowOf(nm).size());
    }
}
