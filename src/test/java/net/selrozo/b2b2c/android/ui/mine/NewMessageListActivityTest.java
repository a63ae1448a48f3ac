/*
 * Checks the chat contact list: what each store row shows, opening a store chat, deleting a
 * contact, pulling to refresh and leaving before the list loads. setUp logs demo in, sets the chat
 * password and seeds one chat group for member 1 with one text message from store 1, keeping the
 * group's id for later checks and deletions. Tests change the stub's tables or the chat login
 * state before acting, and then wait for the screen's asynchronous reaction.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewMessageListActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    /**
     * The generated chat_group_id of the seeded group, as a string; compared with the chat extra
     * and used to delete the group on the server.
     */
    private String group;

    /** Logged in, with a chat with store 1 whose customer service wrote once. */
    @Before
    public void setUp() {
        stub.logIn("demo");
        MyShopApplication.getInstance().setBuyerHXPwd("hx_demo_8461");
        // The insert returns the stored row, from which the generated id is read.
        group = stub.server.db().insert("chat_group", rec("member_id", "1", "seller_member_id", "101", "hx_group_id", "group_9")).get("chat_group_id").toString();
        stub.server.db().insert("chat_message", rec("from", "hx_store_1", "to", "group_9", "msg_type", "1", "content", "欢迎光临", "add_time", "1700000000"));
    }

    /**
     * Alternating key and value pairs, as in row in MineFragmentTest: an odd count or a non-String
     * key fails.
     */
    private static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private NewMessageListActivity open() {
        return Robolectric.buildActivity(NewMessageListActivity.class).setup().get();
    }

    private static ListView list(NewMessageListActivity a) {
        return (ListView) a.findViewById(R.id.lvMessageList);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void longPressAndConfirm(ListView lv) {
        // The long-click listener is called directly with the first visible row, and the confirm
        // button of the popup it shows is then clicked.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnDialogConfirm).performClick();
    }

    @Test
    public void listsTheStoreOpensItsChatAndRemovesItOnLongPress() throws Exception {
        // The chat login is started and awaited first, so the tap below can open the chat without
        // logging in again.
        ShopHelper.LoginHX(RuntimeEnvironment.getApplication(), "hx_demo_8461");
        Await.until(ShopHelper::isLoginHX);
        NewMessageListActivity a = open();
        final ListView lv = list(a);
        Await.until(() -> lv.getChildCount() == 1);
        View row = lv.getChildAt(0);
        assertEquals("顺达汽配城", text(row, R.id.nameID));
        assertEquals("欢迎光临", text(row, R.id.msg));
        // The unread count is 1, for the one seeded message.
        assertEquals("1", text(row, R.id.msgNumID));

        lv.performItemClick(row, 0, 0);
        final Intent[] chat = new Intent[1];
        // The chat may be started after an asynchronous step, so the intent is polled and kept in
        // an array the lambda can write to.
        Await.until(() -> (chat[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(StoreKefuActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("group_9", chat[0].getStringExtra("userId"));
        // The chat opens as a group chat on the seeded group, carrying the group's server id and
        // the store id.
        assertEquals(EMMessage.ChatType.GroupChat, chat[0].getSerializableExtra("chatType"));
        assertEquals(group, chat[0].getStringExtra("chat_group"));
        assertEquals("1", chat[0].getStringExtra("store_id"));

        longPressAndConfirm(lv);
        Await.until(() -> "删除联系人成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The row leaves the adapter, and a fresh screen shows the empty state, so the server no
        // longer lists the contact.
        assertEquals(0, lv.getAdapter().getCount());
        NewMessageListActivity again = open();
        Await.until(() -> again.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertEquals("您还没有和任何人联系过", text(again.getWindow().getDecorView(), R.id.tvListEmptyTitle));
    }

    @Test
    public void withoutChatLoginATapLogsInAgainAndAVanishedChatIsNotRemoved() throws Exception {
        // Logging out of the chat first makes the tap find no chat login.
        EMClient.getInstance().logout(true, null);
        Await.until(() -> !ShopHelper.isLoginHX());
        NewMessageListActivity a = open();
        final ListView lv = list(a);
        Await.until(() -> lv.getChildCount() == 1);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // The tap reports a connection failure and then logs in to the chat again, which the next
        // wait confirms.
        Await.until(() -> "服务器连接失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(ShopHelper::isLoginHX);

        // The group is deleted on the server behind the list's back, so the delete request fails
        // and the row stays.
        stub.server.db().delete("chat_group", "chat_group_id", group);
        longPressAndConfirm(lv);
        Await.until(() -> "删除联系人失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void aReusedRowShowsTheTextOrPictureOfItsOwnNewestMessage() throws Exception {
        // Two more groups are added: one whose newest message is a picture (type 2) and one whose
        // is a voice note (type 3).
        stub.server.db().insert("chat_group", rec("member_id", "1", "seller_member_id", "102", "hx_group_id", "group_10"));
        stub.server.db().insert("chat_message", rec("from", "hx_store_2", "to", "group_10", "msg_type", "2", "content", "http://www.shop.example/data/upload/chat/filter.jpg", "add_time", "1700000100"));
        stub.server.db().insert("chat_group", rec("member_id", "1", "seller_member_id", "103", "hx_group_id", "group_11"));
        stub.server.db().insert("chat_message", rec("from", "hx_store_3", "to", "group_11", "msg_type", "3", "content", "http://www.shop.example/data/upload/chat/1.amr", "add_time", "1700000200"));
        final ListView lv = list(open());
        // By add_time the rows come newest first: 1700000200 voice at 0, 1700000100 picture at 1,
        // 1700000000 text at 2.
        Await.until(() -> lv.getChildCount() == 3);
        View row = lv.getAdapter().getView(1, null, lv); // the picture
        assertEquals(View.GONE, row.findViewById(R.id.msg).getVisibility());
        // Passing the same row back as convertView returns it reused, so each bind has to reset
        // the visibility left by the one before.
        assertEquals(row, lv.getAdapter().getView(2, row, lv)); // then the text
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg).getVisibility());
        assertEquals("欢迎光临", text(row, R.id.msg));
        lv.getAdapter().getView(1, row, lv); // the picture again
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
        lv.getAdapter().getView(0, row, lv); // then the voice
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg).getVisibility());
        assertEquals("收到一条语音信息", text(row, R.id.msg));
    }

    @Test
    public void pullingDownReloadsTheListAndAFailedLoadStopsTheSpinner() throws Exception {
        NewMessageListActivity a = open();
        final ListView lv = list(a);
        Await.until(() -> lv.getChildCount() == 1);
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.custom_view);
        // The refresh listener is read from a private field of SwipeRefreshLayout so the test can
        // trigger a pull without a touch gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        stub.server.db().delete("chat_group", "chat_group_id", group);
        // The spinner is set on by hand, as a real pull would, so the test can check that the load
        // turns it off.
        swipe.setRefreshing(true);
        pull.onRefresh();
        Await.until(() -> a.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        // With the only group deleted the reload shows the empty state, and the spinner is
        // stopped.
        assertFalse(swipe.isRefreshing());

        // the network drops: nothing listens where the requests now go
        for (String p : new String[] {"http", "https"}) System.setProperty(p + ".proxyPort", "1");
        // After the proxy change the load is expected to fail; it must still stop the spinner and
        // show some toast.
        swipe.setRefreshing(true);
        pull.onRefresh();
        Await.until(() -> !swipe.isRefreshing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheListArrivesIsSafe() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        // The list request is held by the latches and answered with an empty list only after the
        // activity has been destroyed.
        stub.server.on("member_chat/msg_list", held(asked, release, r -> new ArrayList<Object>()));
        Robolectric.buildActivity(NewMessageListActivity.class).setup().pause().stop().destroy();
        release.countDown();
        // Passing means the late answer causes no failure after the screen is gone.
        Await.settle();
    }
}
