/*
 * Tests the accident-car order list under Robolectric with the stub server and the shared Sgc
 * helpers. open() builds the screen and keeps its controller so a test can stop and restart it.
 * Rows are drawn straight from the adapter, and each row's status decides which screen a click
 * starts. Further tests publish a photo order and see it at the top of the list, check the login
 * and certification gates on publishing, retry a failed next page after restarting the server, and
 * destroy the screen while the first page is held.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import static net.selrozo.b2b2c.android.StubServer.held;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.confirm;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.next;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.pickPhoto;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.popup;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.rec;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.tap;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccidentCarActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    /**
     * Set by open(); a second call replaces it, as the publishing test does.
     */
    private ActivityController<AccidentCarActivity> controller;

    private AccidentCarActivity open() {
        controller = Robolectric.buildActivity(AccidentCarActivity.class).setup();
        return controller.get();
    }

    private static ListView list(AccidentCarActivity a) {
        return (ListView) a.findViewById(R.id.llBuyers);
    }

    /** Row i as the list draws it. */
    private static View row(ListView lv, int i) {
        // Drawn through the adapter because the ListView is not laid out here, so its children may
        // not exist.
        return lv.getAdapter().getView(i, null, lv);
    }

    @Test
    public void listsTheOrdersWithTheUnreadBadgeAndEachStatusOpensItsScreen() throws Exception {
        stub.logIn("demo");
        // One unread chat message for member 1, so the screen's badge shows 1.
        stub.server.db().insert("chat_message", rec("to_member_id", "1", "is_read", "0"));
        AccidentCarActivity a = open();
        final ListView lv = list(a);
        // Waits on both conditions because either the orders or the badge may appear first.
        Await.until(() -> lv.getAdapter().getCount() == 3 && a.findViewById(R.id.msgNumID).getVisibility() == View.VISIBLE);
        assertEquals("1", text(a, R.id.msgNumID));
        assertEquals("无品牌信息（照片发布）", text(row(lv, 0), R.id.shopName));
        assertEquals("等待审核", text(row(lv, 0), R.id.tvStatus));
        assertEquals("等待确认", text(row(lv, 1), R.id.tvStatus));
        View quoted = row(lv, 2);
        assertEquals("大众", text(quoted, R.id.shopName));
        assertEquals("黔城汽配  已报价", text(quoted, R.id.tvPrice));
        assertEquals("商家已报价", text(quoted, R.id.tvStatus));
        // Each row has its own badge with its order's count; this quoted order has 2.
        assertEquals("2", text(quoted, R.id.msgNumID));

        lv.performItemClick(row(lv, 0), 0, 0);
        Intent waiting = shadowOf(a).getNextStartedActivity();
        assertEquals(SgcWaitingActivity.class.getName(), waiting.getComponent().getClassName());
        // Row 0 is waiting for review, so it opens the waiting screen with type 0 and its order
        // number.
        assertEquals("0", waiting.getStringExtra("type"));
        assertEquals("1700000003", waiting.getStringExtra("order_sn"));
        // Row 1 is waiting for confirmation and opens the confirm screen with status 0.
        lv.performItemClick(row(lv, 1), 1, 1);
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(WaitConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("0", confirm.getStringExtra("status"));
        assertEquals("1700000002", confirm.getStringExtra("order_sn"));
        // Row 2 has a quote, so it opens the result table.
        lv.performItemClick(quoted, 2, 2);
        Intent table = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultTableActivity.class.getName(), table.getComponent().getClassName());
        assertEquals("1700000001", table.getStringExtra("order_sn"));
        tap(a, R.id.btnIm);
        assertEquals(SgcMsgListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photosPublishedForReviewShowInTheList() throws Exception {
        stub.logIn("demo");
        // Publishing is allowed only for a confirmed member, so the state is set to 1.
        MyShopApplication.getInstance().setIsConfirm("1");
        AccidentCarActivity a = open();
        Await.until(() -> list(a).getAdapter().getCount() == 3);
        tap(a, R.id.publish);
        // LLPhoto in the publish popup leads to the first step of publishing a photo order.
        tap(popup(R.id.LLPhoto));
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateAcciCarPhotoStep1.class.getName(), photos.getComponent().getClassName());

        // Stopping the list stands for leaving it for the publish flow; it is restarted once the
        // order exists.
        controller.pause().stop();
        CreateAcciCarPhotoStep1 step = Robolectric.buildActivity(CreateAcciCarPhotoStep1.class, photos).setup().get();
        pickPhoto(step, R.id.ivImg2);
        tap(step, R.id.nextStep);
        // confirm() accepts the dialog shown after nextStep, and next() reads the screen that step
        // started.
        confirm();
        Intent waiting = next(step);
        assertEquals(SgcWaitingActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("0", waiting.getStringExtra("type"));
        // The new order is found by the order_sn the waiting screen received. It is stored as
        // awaiting review, with an uploaded image URL.
        Map<String, Object> order = stub.server.db().find("accident_order", "order_sn", waiting.getStringExtra("order_sn"));
        assertEquals("0", order.get("info_status"));
        assertTrue(String.valueOf(order.get("image_info")).startsWith("http://www.shop.example/data/upload/"));

        // Restarting and resuming reloads the list, which now has four orders with the new one
        // first.
        controller.restart().resume();
        Await.until(() -> list(a).getAdapter().getCount() == 4);
        assertEquals("正在审核......", text(row(list(a), 0), R.id.tvPrice));
    }

    @Test
    public void publishingNeedsLoginAndACertifiedRepairShop() throws Exception {
        // With no login, publish sends the user to the login screen.
        AccidentCarActivity a = open();
        tap(a, R.id.publish);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        stub.logIn("newbie");
        MyShopApplication.getInstance().setIsConfirm("0");
        // A new screen opened after logging in. newbie has no orders and is unconfirmed, so the
        // list is empty and publish is refused with a toast.
        AccidentCarActivity b = open();
        Await.until(() -> b.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到相关的事故车订单信息", text(b, R.id.tvListEmptyTitle));
        tap(b, R.id.publish);
        assertEquals("请认证成为修理厂，才能使用事故件功能！", ShadowToast.getTextOfLatestToast());
    }

    private void addEightOrders() {
        // Adds orders 1700000014 to 1700000021, all for member 1. With the three existing orders
        // that makes 11, so the first page holds 10 and the second page 1.
        for (int i = 4; i < 12; i++) {
            stub.server.db().insert("accident_order", rec("order_sn", "17000000" + (10 + i), "member_id", "1", "info_status", "1", "match_num", "0", "b_name", "大众"));
        }
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        stub.logIn("demo");
        addEightOrders();
        AccidentCarActivity a = open();
        final ListView lv = list(a);
        Await.until(() -> lv.getAdapter().getCount() == 10);
        AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
        // Stopping the server makes the next-page request fail.
        stub.server.stop(); // no network
        // Rows 0 to 9 visible out of 10 puts the last row on screen; going idle then asks for page
        // two.
        scroll.onScroll(lv, 0, 10, 10);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        final Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closing marks the failed request as finished.
        Await.until(() -> !loading.isShowing());

        // A fresh server starts with fresh data, so the login and the extra orders are set up
        // again.
        stub.server = WebApiServer.start();
        stub.logIn("demo");
        addEightOrders();
        // The same scroll asks for page two again, and the 11th order appearing shows the earlier
        // failure did not stop paging.
        scroll.onScroll(lv, 0, 10, 10);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Await.until(() -> lv.getAdapter().getCount() == 11);
    }

    @Test
    public void leavingBeforeTheListArrivesDoesNotCrash() throws Exception {
        stub.logIn("newbie");
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        // The order list reply is held, and when released it is an empty list with hasmore set to
        // false.
        stub.server.on("member_accident/order_list", held(asked, release, r -> new Reply(new ArrayList<Object>()).hasmore(false)));
        open();
        // Waits until the request has reached the server, so the destroy happens while it is in
        // flight.
        Await.until(() -> asked.getCount() == 0);
        controller.pause().stop().destroy();
        release.countDown();
        // Passes if delivering the late reply to the destroyed screen throws nothing.
        Await.settle();
    }
}
