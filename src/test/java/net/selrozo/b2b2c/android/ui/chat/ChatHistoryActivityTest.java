/*
 * Exercises the store chat, chat history and history search screens against a StubServer, with
 * demo logged in to both the shop API and the chat service. Screens opened through open() are
 * recorded, so stop() destroys each one after the test. The tests cover sending a message and
 * finding it in the history, searching and reloading the history from the chosen message, refusing
 * requests without ids or a keyword, a failed load, replies arriving after the screens close, an
 * unknown message type, and time stamps of rows bound out of order.
 */
package net.selrozo.b2b2c.android.ui.chat;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.ui.mine.StoreKefuActivity;
import net.selrozo.b2b2c.android.ui.store.newStoreInFoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    /**
     * Controllers of every screen opened through open(), in opening order, so stop() can destroy
     * them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void logIn() throws Exception {
        // The member row and the app get the same login key k, so the app's requests match demo on
        // the server.
        stub.server.db().find("member", "username", "demo").put("key", "k");
        MyShopApplication app = MyShopApplication.getInstance();
        app.setLoginKey("k");
        ShopHelper.LoginHX(app, "hx_demo_8461");
        // No screen opens until ShopHelper reports the chat login done.
        Await.until(ShopHelper::isLoginHX);
    }

    @After
    public void stop() {
        // Runs after each test, even a failed one, and destroys every screen opened through
        // open().
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points the given intent at screen, so an intent captured from another screen
        // can be reused as it stands; setup() runs create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int count(ListView list) {
        // Returns -1 while the list has no adapter, so a test can tell a list that never loaded
        // from an empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View row(ListView list, int position) {
        // Builds the row from the adapter, passing null as the view to reuse, so any position can
        // be checked whether or not it is laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        // Reads the arguments as key, value pairs: rec("a", "1", "b", "2") gives {a=1, b=2}; an
        // odd count throws ArrayIndexOutOfBoundsException and a non-String key throws
        // ClassCastException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void messageSentToAStoreShowsInItsChatAndInItsHistory() throws Exception {
        final newStoreInFoActivity store = open(newStoreInFoActivity.class, new Intent().putExtra("store_id", "1"));
        // The store page fills its name from the server, so the test waits for it before tapping
        // the call button.
        Await.until(() -> "顺达汽配城".equals(text(store.getWindow().getDecorView(), R.id.storeNameID)));
        store.findViewById(R.id.textCall).performClick();
        final Intent[] next = new Intent[1];
        // The chat screen is started asynchronously; the one-slot array lets the lambda store the
        // intent it finds while polling.
        Await.until(() -> (next[0] = shadowOf(store).getNextStartedActivity()) != null);
        StoreKefuActivity chat = open(StoreKefuActivity.class, next[0]);
        assertEquals("顺达汽配城", text(chat.getWindow().getDecorView(), R.id.tvCommonTitle));

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("刹车片有货吗");
        chat.findViewById(R.id.btn_send).performClick();
        ListView messages = (ListView) chat.findViewById(R.id.message_list);
        // The sent message is checked right after the click, before waiting for the server, as the
        // last row at position count - 1.
        assertEquals("刹车片有货吗", text(row(messages, count(messages) - 1), R.id.tv_chatcontent));
        Await.until(() -> stub.server.db().find("chat_message", "content", "刹车片有货吗") != null);
        // The stored message's recipient must equal the userId extra the store page passed to the
        // chat screen.
        assertEquals(next[0].getStringExtra("userId"), stub.server.db().find("chat_message", "content", "刹车片有货吗").get("to"));

        chat.findViewById(R.id.tvChatHistory).performClick();
        Intent toHistory = shadowOf(chat).getNextStartedActivity();
        // 101 matches the seller_member_id of the chat groups the other tests insert.
        assertEquals("101", toHistory.getStringExtra("t_id"));
        ChatHistoryActivity history = open(ChatHistoryActivity.class, toHistory);
        final ListView log = (ListView) history.findViewById(R.id.lvMessageList);
        Await.until(() -> count(log) == 1);
        assertEquals("刹车片有货吗", text(row(log, 0), R.id.tv_chatcontent));
        assertEquals("demo", text(row(log, 0), R.id.tv_userid));
    }

    @Test
    public void searchFindsAMessageAndTheHistoryReloadsFromItsTime() throws Exception {
        // insert returns the stored row, whose generated chat_group_id becomes the chat_group
        // extra; hx_group_id group_9 ties the group to the messages below.
        String group = stub.server.db().insert("chat_group", rec("member_id", "1", "seller_member_id", "101", "hx_group_id", "group_9")).get("chat_group_id").toString();
        // Three messages 100 seconds apart, from the store's and demo's chat ids; only the middle
        // one contains the search word.
        stub.server.db().insert("chat_message", rec("from", "hx_store_1", "to", "group_9", "msg_type", "1", "content", "您好，需要什么配件", "add_time", "1700000000"));
        stub.server.db().insert("chat_message", rec("from", "hx_demo_8461", "to", "group_9", "msg_type", "1", "content", "机油滤清器多少钱", "add_time", "1700000100"));
        stub.server.db().insert("chat_message", rec("from", "hx_store_1", "to", "group_9", "msg_type", "1", "content", "45元", "add_time", "1700000200"));
        ChatHistoryActivity history = open(ChatHistoryActivity.class, new Intent().putExtra("t_id", "101").putExtra("chat_group", group));
        final ListView log = (ListView) history.findViewById(R.id.lvMessageList);
        Await.until(() -> count(log) == 3);
        assertEquals("您好，需要什么配件", text(row(log, 0), R.id.tv_chatcontent));
        assertEquals("顺达汽配城", text(row(log, 0), R.id.tv_userid));
        // Loading the log marks the messages read on the server; the last one is checked.
        assertEquals("1", stub.server.db().find("chat_message", "content", "45元").get("is_read"));

        history.findViewById(R.id.LLSearchMsg).performClick();
        final MsgHistorySearchActivity search = open(MsgHistorySearchActivity.class, shadowOf(history).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.tv_search)).setText("机油");
        search.findViewById(R.id.search).performClick();
        final LinearLayout hits = (LinearLayout) search.findViewById(R.id.LLContent);
        // The first child of the results holds the hit for demo's message, shown with demo's name.
        Await.until(() -> hits.getChildCount() == 2);
        assertEquals("demo", text(hits.getChildAt(0), R.id.nameID));
        assertEquals("机油滤清器多少钱", text(hits.getChildAt(0), R.id.msg));
        // The latest dialog, the search's progress dialog, is no longer showing once the results
        // are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Tapping the hit finishes the search and reloads the history from that message's time,
        // dropping the earlier one: 3 rows become 2, starting with the hit.
        hits.getChildAt(0).findViewById(R.id.Msg).performClick();
        assertTrue(search.isFinishing());
        Await.until(() -> count(log) == 2);
        assertEquals("机油滤清器多少钱", text(row(log, 0), R.id.tv_chatcontent));
    }

    @Test
    public void missingIdsOrKeywordSendNoRequest() throws Exception {
        // Without a chat_group extra the history shows a toast and never sets an adapter, which
        // count() reports as -1.
        ChatHistoryActivity history = open(ChatHistoryActivity.class, new Intent().putExtra("t_id", "101"));
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) history.findViewById(R.id.lvMessageList)).getAdapter());

        MsgHistorySearchActivity search = open(MsgHistorySearchActivity.class, new Intent());
        // An empty keyword is refused first; with a keyword but no ids in the intent the search is
        // refused with a different toast and its progress dialog is not left showing.
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.tv_search)).setText("机油");
        search.findViewById(R.id.search).performClick();
        assertEquals("参数错误！", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndSaysSo() throws Exception {
        // With the server stopped the history request fails; counting toasts beforehand lets the
        // wait spot the new error toast whatever its text.
        stub.server.stop();
        final int toasts = ShadowToast.shownToastCount();
        ChatHistoryActivity history = open(ChatHistoryActivity.class, new Intent().putExtra("t_id", "101").putExtra("chat_group", "1"));
        Await.until(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(((SwipeRefreshLayout) history.findViewById(R.id.custom_view)).isRefreshing());
    }

    @Test
    public void logsArrivingAfterTheScreensClosedAreDropped() throws Exception {
        // asked counts the two log requests the server receives, history then search; release
        // holds both replies until the screens are destroyed.
        final CountDownLatch asked = new CountDownLatch(2), release = new CountDownLatch(1);
        stub.server.on("member_chat/get_chat_log", held(asked, release,
                r -> Collections.singletonMap("list", Collections.singletonList(rec("f_identity", "0", "t_msg_type", "1", "t_msg", "45元", "add_time", "1700000200")))));
        Intent ids = new Intent().putExtra("t_id", "101").putExtra("chat_group", "1");
        ActivityController<ChatHistoryActivity> history = Robolectric.buildActivity(ChatHistoryActivity.class, ids).setup();
        // The server sees the history request before the search screen opens, so the two requests
        // arrive in a known order.
        Await.until(() -> asked.getCount() == 1);
        ActivityController<MsgHistorySearchActivity> search = Robolectric.buildActivity(MsgHistorySearchActivity.class, ids).setup();
        ((EditText) search.get().findViewById(R.id.tv_search)).setText("45");
        search.get().findViewById(R.id.search).performClick();
        Await.until(() -> asked.getCount() == 0);
        // Both screens go through pause, stop and destroy while their replies are still held.
        history.pause().stop().destroy();
        search.pause().stop().destroy();
        release.countDown();
        // The test has no assertion, so it fails only if handling a late reply for a destroyed
        // screen throws.
        Await.settle();
    }

    @Test
    public void aMessageOfUnknownTypeShowsAsText() throws Exception {
        String group = stub.server.db().insert("chat_group", rec("member_id", "1", "seller_member_id", "101", "hx_group_id", "group_9")).get("chat_group_id").toString();
        // msg_type 5, unlike the 1 used by the other tests, must still show its content as text.
        stub.server.db().insert("chat_message", rec("from", "hx_store_1", "to", "group_9", "msg_type", "5", "content", "位置", "add_time", "1700000000"));
        ChatHistoryActivity history = open(ChatHistoryActivity.class, new Intent().putExtra("t_id", "101").putExtra("chat_group", group));
        final ListView log = (ListView) history.findViewById(R.id.lvMessageList);
        Await.until(() -> count(log) == 1);
        assertEquals("位置", text(row(log, 0), R.id.tv_chatcontent));
    }

    @Test
    public void aRowBoundOutOfOrderStampsItsTimeByTheMessageAboveIt() throws Exception {
        String group = stub.server.db().insert("chat_group", rec("member_id", "1", "seller_member_id", "101", "hx_group_id", "group_9")).get("chat_group_id").toString();
        // Times 1700000000, 1700000100 and 1700000130: row 1 comes 100 seconds after row 0, row 2
        // only 30 seconds after row 1.
        stub.server.db().insert("chat_message", rec("from", "hx_store_1", "to", "group_9", "msg_type", "1", "content", "您好", "add_time", "1700000000"));
        stub.server.db().insert("chat_message", rec("from", "hx_store_1", "to", "group_9", "msg_type", "1", "content", "刹车片有货", "add_time", "1700000100"));
        stub.server.db().insert("chat_message", rec("from", "hx_store_1", "to", "group_9", "msg_type", "1", "content", "220元一套", "add_time", "1700000130"));
        ChatHistoryActivity history = open(ChatHistoryActivity.class, new Intent().putExtra("t_id", "101").putExtra("chat_group", group));
        final ListView log = (ListView) history.findViewById(R.id.lvMessageList);
        Await.until(() -> count(log) == 3);
        // Row 2 is built first and hides its stamp, being 30 seconds after row 1; building row 1
        // afterwards must still compare it with row 0, 100 seconds earlier, and show its stamp.
        assertEquals(View.GONE, row(log, 2).findViewById(R.id.timestamp).getVisibility());
        assertEquals(View.VISIBLE, row(log, 1).findViewById(R.id.timestamp).getVisibility()); // as when scrolling up
    }
}
