/*
 * Tests the in-app message list and its detail screen against the stub server, logged in as the
 * demo member unless a test changes that. The list's adapter count is awaited. Clicking a row
 * passes the message id to the detail screen, and loading the detail marks the message read in the
 * server table. Other tests cover an empty inbox, a refused load and a failed load, and leaving
 * either screen while its request is held.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ZNMessageActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Before
    public void logIn() {
        stub.logIn("demo");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void systemMessageOpensItsDetail() throws Exception {
        ZNMessageActivity list = Robolectric.buildActivity(ZNMessageActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lvMessageList);
        Await.until(() -> rows.getAdapter().getCount() == 2);
        // The row is drawn from the adapter, since the list is not laid out under Robolectric.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("提现到账", text(first, R.id.tv_title));
        rows.performItemClick(first, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The first row carries message id 2, which is passed as the msgID extra.
        assertEquals("2", open.getStringExtra("msgID"));

        ZNMsgDetailsActivity detail = Robolectric.buildActivity(ZNMsgDetailsActivity.class, open).setup().get();
        View screen = detail.getWindow().getDecorView();
        Await.until(() -> text(screen, R.id.tvTitle).equals("提现到账"));
        assertEquals("您申请的200.00元提现已到账，请注意查收。", text(screen, R.id.tvContent));
        // Loading the detail sets message_open to 1 on the server's row.
        assertEquals("1", stub.server.db().find("system_message", "message_id", "2").get("message_open"));
    }

    @Test
    public void noMessagesShowTheEmptyView() throws Exception {
        // Blanks the demo member's key so the key set by the next login can only match newbie's
        // row.
        stub.server.db().find("member", "username", "demo").put("key", "");
        stub.logIn("newbie");
        // newbie is member 2, so deleting its messages leaves the list empty.
        stub.server.db().delete("system_message", "to_member_id", "2");
        ZNMessageActivity list = Robolectric.buildActivity(ZNMessageActivity.class).setup().get();
        View screen = list.getWindow().getDecorView();
        Await.until(() -> list.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertEquals("您还没有任何站内消息", text(screen, R.id.tvListEmptyTitle));
        // With nothing to show, the swipe container is hidden and only the empty view remains.
        assertEquals(View.GONE, list.findViewById(R.id.custom_view).getVisibility());
    }

    @Test
    public void aRefusedOrFailedLoadStopsTheSpinnerAndSaysWhy() throws Exception {
        // The server does not know this key, so it answers with its login error, shown as a toast,
        // and the spinner must stop.
        MyShopApplication.getInstance().setLoginKey("expired");
        ZNMessageActivity list = Robolectric.buildActivity(ZNMessageActivity.class).setup().get();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.custom_view);
        Await.until(() -> "请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());

        // the network drops: nothing listens where the requests now go
        for (String p : new String[] {"http", "https"}) System.setProperty(p + ".proxyPort", "1");
        // Turns the spinner on, as a user's pull would, before calling the listener.
        swipe.setRefreshing(true);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field because
        // the view has no getter for it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        Await.until(() -> !swipe.isRefreshing());
        // The failed request must leave a toast other than the login error, so the failure path
        // has run.
        assertNotEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheListOrADetailBeforeItArrivesIsSafe() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        stub.server.on("member_index/system_message", held(asked, release, r -> new ArrayList<Object>()));
        // Both routes share the same latches, so one countDown releases the list reply and the
        // detail reply together.
        stub.server.on("member_index/system_message_detail", held(asked, release, r -> Collections.singletonMap("message_title", "提现到账")));
        Robolectric.buildActivity(ZNMessageActivity.class).setup().pause().stop().destroy();
        ActivityController<ZNMsgDetailsActivity> detail = Robolectric.buildActivity(ZNMsgDetailsActivity.class,
                new Intent().putExtra("msgID", "2")).setup();
        detail.pause().stop().destroy();
        release.countDown();
        // Passes if delivering both late replies to the destroyed screens throws nothing.
        Await.settle();
    }
}
