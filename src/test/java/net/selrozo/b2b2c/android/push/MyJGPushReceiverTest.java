/*
 * Checks how the push receiver turns custom push messages into notifications, both logged out and
 * logged in as demo against the stub server. push broadcasts a message with its extras, runs the
 * main looper and returns the notification posted under the expected id. tap fires that
 * notification's content intent and returns the screen it starts. Each message type has its own
 * title; when logged out every type shows a log-in toast and opens the log-in screen. Voice types
 * also post refresh events, which the test collects, and chat types refresh their open list.
 */
package net.selrozo.b2b2c.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.bean.eventbus.EBVoiceBean;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;
import net.selrozo.b2b2c.android.ui.mine.NewMessageListActivity;
import net.selrozo.b2b2c.android.ui.mine.OrderListActivity;
import net.selrozo.b2b2c.android.ui.mine.ZNMsgDetailsActivity;
import net.selrozo.b2b2c.android.ui.sgc.AccidentCarActivity;
import net.selrozo.b2b2c.android.ui.sgc.SgcMsgListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyJGPushReceiverTest {

    /**
     * A fresh server per test, so rows added or keys set in one test do not reach the next.
     */
    @Rule
    public StubServer stub = new StubServer();

    /** Collects the voice-tab refresh events the receiver posts. */
    public static class VoiceEvents {
        /**
         * Values in arrival order, so got.get(1) is the event from the second push.
         */
        final List<String> got = new ArrayList<String>();

        @Subscribe
        public void on(EBVoiceBean e) {
            got.add(e.getIsRefresh());
        }
    }

    private final VoiceEvents voice = new VoiceEvents();

    @After
    public void tearDown() {
        // Runs after every test, including those that never registered the collector.
        EventBus.getDefault().unregister(voice);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends the custom message as the push service does; answers the notification then shown under the id. */
    static Notification push(String message, String extras, int id) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The app's package as category is what lets the receiver match the broadcast.
        intent.addCategory(app().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app().sendBroadcast(intent);
        // The receiver runs on the main looper, so nothing is posted until this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // Looks up the notification under the given id; the id expected for each push depends on
        // its type and data, as the tests show.
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // Fails the test if the receiver posted nothing under that id.
        assertNotNull(n);
        return n;
    }

    private static void assertShows(Notification n, String title, String text) {
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
    }

    /** Taps the notification: the screen it opens. */
    private static Intent tap(Notification n) throws Exception {
        // Fires the PendingIntent exactly as the system would when the user taps it.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Activities started from a PendingIntent are recorded on the application, not on an
        // activity.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void assertOpensLogin(Notification n) throws Exception {
        // Logged out, the receiver's latest toast is the log-in prompt, and the tap leads to the
        // log-in screen.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), tap(n).getComponent().getClassName());
    }

    private static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        // Treats the arguments as key-value pairs; an odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void newOrderOpensTheOrdersToShip() throws Exception {
        String extras = "{\"type\":1,\"order_id\":\"12\"}";
        // Type 1 is shown under its numeric order_id, so id 12.
        Notification n = push("您有一个新订单", extras, 12);
        assertShows(n, "订单消息", "您有一个新订单");
        assertOpensLogin(n);

        stub.logIn("demo");
        Intent open = tap(push("您有一个新订单", extras, 12));
        assertEquals(OrderListActivity.class.getName(), open.getComponent().getClassName());
        // Logged in, a new order opens the order list filtered to orders waiting to be shipped.
        assertEquals("state_send", open.getStringExtra("state_type"));
    }

    @Test
    public void newVoiceQuoteRefreshesTheVoiceTabAndOpensTheMainScreen() throws Exception {
        EventBus.getDefault().register(voice);
        // Here type is a JSON string rather than a number, and both forms are handled.
        String extras = "{\"type\":\"2\",\"order_sn\":\"1699500000002\"}";
        // The id is order_sn narrowed to int by the cast, which keeps only its low 32 bits.
        Notification n = push("您的语音订单有新报价", extras, (int) 1699500000002L);
        assertShows(n, "语音订货报价消息", "您的语音订单有新报价");
        // This type plays the app's own raw sound instead of the default one.
        assertEquals("android.resource://net.selrozo.b2b2c.android/raw/bjsound", n.sound.toString());
        assertOpensLogin(n);

        stub.logIn("demo");
        Intent open = tap(push("您的语音订单有新报价", extras, (int) 1699500000002L));
        assertEquals(MainFragmentManager2.class.getName(), open.getComponent().getClassName());
        // One event per push, logged out and logged in; the second carries "1".
        assertEquals(2, voice.got.size());
        assertEquals("1", voice.got.get(1));
    }

    @Test
    public void siteMessageRefreshesTheChatListAndOpensIt() throws Exception {
        // Type 3 is shown under id 0.
        Notification n = push("顺达汽配城给您发来消息", "{\"type\":3}", 0);
        assertShows(n, "咨询消息", "顺达汽配城给您发来消息");
        assertOpensLogin(n);

        stub.logIn("demo");
        NewMessageListActivity list = Robolectric.buildActivity(NewMessageListActivity.class).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lvMessageList);
        // First waits for the empty state, so the row checked below comes from the push and not
        // from the first load.
        Await.until(() -> list.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        // A chat group with one message, so the next load returns a single row.
        stub.server.db().insert("chat_group", rec("member_id", "1", "seller_member_id", "101", "hx_group_id", "group_9"));
        stub.server.db().insert("chat_message", rec("from", "hx_store_1", "to", "group_9", "msg_type", "1", "content", "有货", "add_time", "1700000000"));
        n = push("顺达汽配城给您发来消息", "{\"type\":3}", 0);
        // The push alone refreshes the open list; no pause or resume is needed here.
        Await.until(() -> lv.getChildCount() == 1);
        assertEquals("有货", ((TextView) lv.getChildAt(0).findViewById(R.id.msg)).getText().toString());
        assertEquals(NewMessageListActivity.class.getName(), tap(n).getComponent().getClassName());
    }

    @Test
    public void siteMessagePopupOpensThatMessage() throws Exception {
        // Logged out, type 4 is shown under id 0; logged in, it is shown under its order_id, as
        // the next push checks.
        Notification n = push("您申请的提现已到账", "{\"type\":4,\"order_id\":\"2\"}", 0);
        assertShows(n, "站内消息", "您申请的提现已到账");
        assertOpensLogin(n);

        stub.logIn("demo");
        Intent open = tap(push("您申请的提现已到账", "{\"type\":4,\"order_id\":\"2\"}", 2));
        // The message id reaches the detail screen as the msgID extra.
        assertEquals("2", open.getStringExtra("msgID"));
        final ZNMsgDetailsActivity detail = Robolectric.buildActivity(ZNMsgDetailsActivity.class, open).setup().get();
        // The detail screen fetches the message from the server and shows its title.
        Await.until(() -> ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString().equals("提现到账"));
    }

    @Test
    public void voiceOrderReplyRefreshesTheVoiceTabAndOpensTheMainScreen() throws Exception {
        EventBus.getDefault().register(voice);
        Notification n = push("商家已回复您的预约", "{\"type\":5}", 0);
        assertShows(n, "语音订货报价消息", "商家已回复您的预约");
        assertOpensLogin(n);

        stub.logIn("demo");
        Intent open = tap(push("商家已回复您的预约", "{\"type\":5}", 0));
        assertEquals(MainFragmentManager2.class.getName(), open.getComponent().getClassName());
        // As with type 2, one refresh event is posted for each of the two pushes.
        assertEquals(2, voice.got.size());
    }

    @Test
    public void accidentCarQuoteOpensTheAccidentOrders() throws Exception {
        String extras = "{\"type\":6,\"order_sn\":\"17000000011\"}";
        // Type 6 also uses order_sn narrowed to int as its id.
        Notification n = push("您的事故车订单有新报价", extras, (int) 17000000011L);
        assertShows(n, "事故车报价信息", "您的事故车订单有新报价");
        assertOpensLogin(n);

        stub.logIn("demo");
        Intent open = tap(push("您的事故车订单有新报价", extras, (int) 17000000011L));
        assertEquals(AccidentCarActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void accidentCarChatRefreshesItsListAndOpensIt() throws Exception {
        Notification n = push("黔城汽配给您发来消息", "{\"type\":7}", 0);
        assertShows(n, "事故车咨询消息", "黔城汽配给您发来消息");
        assertOpensLogin(n);

        stub.logIn("demo");
        ActivityController<SgcMsgListActivity> c = Robolectric.buildActivity(SgcMsgListActivity.class).setup();
        final ListView lv = (ListView) c.get().findViewById(R.id.lvMessageList);
        Await.until(() -> c.get().findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        // Only a group, no message row, so the list row shows the group's seller name.
        stub.server.db().insert("sgc_chat_group", rec("member_id", "1", "seller_member_id", "102", "hx_group_id", "sgc_group_9"));
        n = push("黔城汽配给您发来消息", "{\"type\":7}", 0);
        assertEquals(SgcMsgListActivity.class.getName(), tap(n).getComponent().getClassName());
        // This list picks up the new group only when it resumes, unlike the type 3 list.
        c.pause().resume();
        Await.until(() -> lv.getChildCount() == 1);
        assertEquals("黔城汽配", ((TextView) lv.getChildAt(0).findViewById(R.id.nameID)).getText().toString());
    }

    @Test
    public void eachMessageTapOpensItsOwnMessage() throws Exception {
        stub.logIn("demo");
        Notification first = push("认证通过", "{\"type\":4,\"order_id\":\"1\"}", 1);
        // A different id, so the second notification does not replace the first.
        Notification second = push("提现到账", "{\"type\":4,\"order_id\":\"2\"}", 2);
        // Tapping in reverse order checks that each content intent keeps its own msgID and was not
        // overwritten by the later push.
        assertEquals("2", tap(second).getStringExtra("msgID"));
        assertEquals("1", tap(first).getStringExtra("msgID"));
    }

    @Test
    public void aNonNumericIdStillShowsUnderIdZero() throws Exception {
        stub.logIn("demo");
        // A non-numeric order_id still gives a notification, under id 0, and the tap still opens
        // the order list.
        Intent open = tap(push("您有一个新订单", "{\"type\":1,\"order_id\":\"A12\"}", 0));
        assertEquals(OrderListActivity.class.getName(), open.getComponent().getClassName());
    }
}
