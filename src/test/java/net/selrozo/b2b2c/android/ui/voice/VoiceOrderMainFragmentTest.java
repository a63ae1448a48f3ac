/*
 * Robolectric tests for the voice tab of MainFragmentManager2, opened by building the main screen
 * and clicking its voice button. The tab's order list is checked for its row texts and for which
 * screen each row opens, for long-press deletion, for loading a later page on scroll (including an
 * empty page and a failed one that is asked for again), and for the logged-out and no-orders empty
 * states. Other tests cover the start-order button, which depends on whether the shop is
 * confirmed, and the guide link. screen and main are set by openVoiceTab() and shared by the
 * helpers, so each test must call it before using them.
 */
package net.selrozo.b2b2c.android.ui.voice;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.NewGuideActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.service.PollingService;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceOrderMainFragmentTest {

    @Rule
    public StubServer stub = new StubServer();
    private ActivityController<MainFragmentManager2> screen;
    private MainFragmentManager2 main;

    /** The main screen on its voice tab. */
    private void openVoiceTab() {
        // After building the main screen, the test clicks the voice button and idles the main
        // looper so the tab's fragment is in place before any views are looked up.
        screen = Robolectric.buildActivity(MainFragmentManager2.class).setup();
        main = screen.get();
        main.findViewById(R.id.btn_voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ButterKnife's click guard re-enable itself before the next test. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.llVoiceOrderList);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String rowText(int position, int id) {
        ListView lv = list();
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent tapRow(int position) {
        // Clicks the item with a null view and uses the position as the id too, then returns the
        // intent that the click started.
        list().performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private void longPressRowAndConfirm(int position) {
        ListView lv = list();
        // Calls the long-click listener directly with a null view, then confirms in the popup it
        // opens.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btnDialogConfirm).performClick();
    }

    private void awaitRows(final int n) throws Exception {
        Await.until(() -> list().getAdapter().getCount() == n);
    }

    @Test
    public void listShowsTheOrdersAndEachRowOpensItsScreen() throws Exception {
        stub.logIn("demo");
        openVoiceTab();
        // The demo member's seed data gives three orders.
        awaitRows(3);
        // Opening the tab while logged in starts PollingService.
        assertEquals(PollingService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals("帕萨特前刹车片", rowText(0, R.id.shopName));
        // Row states: 0 is being quoted with two replies, 1 has ended, and 2 was never quoted.
        assertEquals("正在报价...", rowText(0, R.id.voiceStatus));
        assertEquals("收到2家商家回复", rowText(0, R.id.voiceHide));
        assertEquals("已结束", rowText(1, R.id.voiceStatus));
        assertEquals("未报价", rowText(2, R.id.voiceStatus));
        assertEquals("此次订货未收到商家报价", rowText(2, R.id.voiceHide));
        // The banner about a new order becomes visible only after its own data arrives, so the
        // test waits for it.
        Await.until(() -> main.findViewById(R.id.newOrderTxt).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.newOrderTxt).startsWith("顺达汽修厂在顺达汽配城0851-86000001刚刚成交221.00元"));

        // A row being quoted opens WaitingOfferActivity with its shop and quote counts and the
        // newest store avatar.
        Intent waiting = tapRow(0);
        assertEquals(WaitingOfferActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("2", waiting.getStringExtra("shopCount"));
        assertEquals("2", waiting.getStringExtra("bjCount"));
        assertEquals("1700000000003", waiting.getStringExtra("order_sn"));
        assertEquals("http://www.shop.example/data/upload/shop/store/avatar_2.png", waiting.getStringExtra("newStoreAvatar"));

        // An ended row opens the details screen with its count and order number.
        Intent details = tapRow(1);
        assertEquals(VoiceOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("count"));
        assertEquals("1699500000002", details.getStringExtra("order_sn"));

        // A row that was never quoted opens the merchant offer screen.
        Intent quotes = tapRow(2);
        assertEquals(MerchantOfferActivity.class.getName(), quotes.getComponent().getClassName());
        assertEquals("1699000000001", quotes.getStringExtra("order_sn"));
    }

    @Test
    public void longPressDeletesAnEndedOrderButTheServerRefusesOneBeingQuoted() throws Exception {
        stub.logIn("demo");
        openVoiceTab();
        awaitRows(3);
        // Row 2's order is deleted on the server and drops out of the list.
        longPressRowAndConfirm(2);
        awaitRows(2);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertNull(stub.server.db().find("voice_order", "order_sn", "1699000000001"));

        // The server refuses to delete the order being quoted; its toast appears while the list
        // and the database keep it.
        longPressRowAndConfirm(0);
        Await.until(() -> "正在报价的订单不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list().getAdapter().getCount());
        assertNotNull(stub.server.db().find("voice_order", "order_sn", "1700000000003"));
    }

    /** Gives demo nine more orders than the seed's three, so the list has a second page. */
    private void addNineOrders() {
        // Inserts nine demo orders numbered "18000000000" + i, e.g. "180000000000" for i = 0, all
        // with quote state "3". With the seed's three that makes twelve, of which the first page
        // shows ten.
        for (int i = 0; i < 9; i++) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("order_sn", "18000000000" + i);
            o.put("member_id", "1");
            o.put("user_need", "机油" + i);
            o.put("bj_state", "3");
            o.put("state", "1");
            o.put("count", "0");
            stub.server.db().insert("voice_order", o);
        }
    }

    private void scrollToTheEnd() {
        ListView lv = list();
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        // Reports the whole list as visible with its last item on screen, then goes idle; together
        // these make the list ask for the next page.
        l.onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void anEmptyLaterPageKeepsTheLoadedList() throws Exception {
        stub.logIn("demo");
        addNineOrders();
        openVoiceTab();
        awaitRows(10);
        // Removing these seed orders from the database leaves the second page with nothing to
        // return.
        stub.server.db().delete("voice_order", "bj_state", "2");
        stub.server.db().delete("voice_order", "order_sn", "1699000000001");

        ListView lv = list();
        scrollToTheEnd();
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Await.until(() -> !loading.isShowing());
        // An empty later page keeps the ten rows already loaded and does not switch to the empty
        // view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llListEmpty).getVisibility());
        assertEquals(10, lv.getAdapter().getCount());
    }

    @Test
    public void aFailedLaterPageIsAskedForAgain() throws Exception {
        stub.logIn("demo");
        addNineOrders();
        openVoiceTab();
        awaitRows(10);
        // Stopping the server makes the second-page request fail.
        stub.server.stop();
        scrollToTheEnd();
        final Dialog loading = ShadowDialog.getLatestDialog();
        Await.until(() -> !loading.isShowing());

        // Starts a new server in the rule's field and seeds the login and the nine orders again;
        // twelve rows after the next scroll show that the failed page was asked for again.
        stub.server = WebApiServer.start();
        stub.logIn("demo");
        addNineOrders();
        scrollToTheEnd();
        awaitRows(12);
    }

    @Test
    public void notLoggedInShowsTheLogInButtonAndLoggingInShowsTheList() throws Exception {
        // Without a login, the tab shows the logged-out state and starts no polling service.
        openVoiceTab();
        assertEquals("您尚未登录", text(R.id.tvListEmptyTitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertNull(shadowOf(main).getNextStartedService());
        main.findViewById(R.id.btnLogin).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The main screen is paused while the login form runs, and resuming it afterwards makes
        // the tab load the list.
        screen.pause();
        final LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) form.findViewById(R.id.etUserName)).setText("demo");
        ((EditText) form.findViewById(R.id.etPassword)).setText("123456");
        form.findViewById(R.id.btnLogin).performClick();
        Await.until(() -> form.isFinishing());
        screen.resume();
        awaitRows(3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llListEmpty).getVisibility());
    }

    @Test
    public void memberWithoutOrdersSeesTheEmptyList() throws Exception {
        // The newbie member has no orders, so the empty-list title shows without the login button.
        stub.logIn("newbie");
        openVoiceTab();
        Await.until(() -> "您还没有一条语音订货信息".equals(text(R.id.tvListEmptyTitle)));
        assertEquals(View.GONE, main.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void confirmedShopStartsAnOrderAndOthersAreToldToGetConfirmed() throws Exception {
        stub.logIn("demo");
        MyShopApplication app = MyShopApplication.getInstance();
        // For a confirmed shop, starting an order clears the stored voice brand (set to a value
        // here so the clearing can be seen) and opens step 1.
        app.setIsConfirm("1");
        app.setVoiceBrand("丰田");
        openVoiceTab();
        main.findViewById(R.id.btn_order).performClick();
        Await.until(() -> "".equals(app.getVoiceBrand()));
        assertEquals(NewCreateVoiceOrderStep1Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once the shop is unconfirmed, the button only shows a toast and starts no screen.
        app.setIsConfirm("0");
        main.findViewById(R.id.btn_order).performClick();
        assertEquals("请认证成为修理厂，才能发起语音订货！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void guideOpensFromTheVoiceTab() {
        openVoiceTab();
        main.findViewById(R.id.tvNewGuide).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(NewGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is started with isFrom "1".
        assertEquals("1", guide.getStringExtra("isFrom"));
    }

    @Test
    public void ordersArrivingAfterTheMainScreenClosedAreDropped() throws Exception {
        stub.logIn("demo");
        // asked starts at three, one for each held endpoint below; release stays shut until the
        // screen is destroyed.
        final CountDownLatch asked = new CountDownLatch(3), release = new CountDownLatch(1);
        final Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("order_sn", "1699000000001");
        order.put("user_need", "机油");
        order.put("xlc_name", "张师傅");
        stub.server.on("index/get_new_order", held(asked, release, r -> Collections.singletonList(order)));
        stub.server.on("voice_order/order_list_new", held(asked, release, r -> new Reply(Collections.singletonList(order)).hasmore(false)));
        stub.server.on("sendmsg/start", held(asked, release, r -> "1"));
        MyShopApplication.getInstance().setIsConfirm("1");
        openVoiceTab();
        main.findViewById(R.id.btn_order).performClick(); // the start's answer comes after the screen closed too
        Await.until(() -> asked.getCount() == 0);
        screen.pause().stop().destroy();
        release.countDown();
        // The test passes if the replies released after destruction are handled without throwing.
        Await.settle();
    }
}
