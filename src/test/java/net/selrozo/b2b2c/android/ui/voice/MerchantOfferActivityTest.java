/*
 * Tests the merchant quote screen for one voice order. Its three sort pages (composite, distance,
 * popularity) are fragments in a ViewPager, each with a ListView filled from the server. Every
 * test starts logged in, with fine location granted and the GPS provider on. open() builds the
 * activity, then feeds one GPS fix and drains the main looper. page() waits for a page's adapter
 * to hold an exact row count, row() binds a row straight from the adapter, and pull() runs a
 * page's refresh listener as a pull-down would. Assertions cover row texts, the chat Intent a shop
 * tap starts, server-side counters, the order's notification, a recycled row, failed refreshes and
 * answers arriving after destroy.
 */
package net.selrozo.b2b2c.android.ui.voice;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MerchantOfferActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    /**
     * The shadowed location manager is kept so openController can inject a fix after setup and a
     * test can switch GPS off.
     */
    private LocationManager lm;

    @Before
    public void logInWithALocation() {
        stub.logIn("demo");
        // Permission and provider are both set before any activity is built;
        // withoutALocationTheQuotesShowAtOnce undoes each in turn to cover the two no-location
        // cases.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Opens the quotes and gives the first position fix, next to shop 2 (宏达汽车配件). */
    private MerchantOfferActivity open(Intent extras) {
        return openController(extras).get();
    }

    private ActivityController<MerchantOfferActivity> openController(Intent extras) {
        // setup() runs first so the activity has registered for location before the simulated fix
        // is delivered.
        ActivityController<MerchantOfferActivity> a = Robolectric.buildActivity(MerchantOfferActivity.class, extras).setup();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.584);
        here.setLongitude(106.71);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        // Draining the main looper runs whatever the fix and setup posted, so the pages can start
        // loading before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The list of a sort page (0 composite, 1 distance, 2 popularity) once it shows n rows. */
    private static ListView page(MerchantOfferActivity a, int index, int n) throws Exception {
        // The fragment manager's list is taken as the page order 0, 1, 2.
        Fragment f = a.getSupportFragmentManager().getFragments().get(index);
        // The count must equal n exactly; a page that settles on more or fewer rows makes the wait
        // time out.
        Await.until(() -> f.getView() != null && ((ListView) f.getView().findViewById(R.id.lisviewID)).getAdapter() != null
                && ((ListView) f.getView().findViewById(R.id.lisviewID)).getAdapter().getCount() == n);
        return (ListView) f.getView().findViewById(R.id.lisviewID);
    }

    /** Does what a pull-down on a page ends in: the spinner shows and the page's refresh listener runs. */
    private static SwipeRefreshLayout pull(MerchantOfferActivity a, int index) throws Exception {
        // The private mListener is read by reflection because setRefreshing(true) only shows the
        // spinner and never calls the listener. Calling onRefresh directly reproduces the end of
        // the gesture. A library whose field has another name throws NoSuchFieldException here.
        SwipeRefreshLayout s = (SwipeRefreshLayout) a.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        s.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(s)).onRefresh();
        return s;
    }

    private static View row(ListView lv, int position) {
        // No convertView is passed, so every call inflates a fresh row bound to the adapter's
        // current data; the recycling test passes a view on purpose.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void quotesShowBySortWithTheirNewestMessageAndAShopOpensItsChat() throws Exception {
        MyShopApplication app = MyShopApplication.getInstance();
        // The test waits for the application's chat status to read "1" before opening the screen.
        ShopHelper.LoginHX(app, "hx_demo_8461");
        Await.until(() -> "1".equals(app.getHxstatus()));
        MerchantOfferActivity a = open(new Intent().putExtra("order_sn", "1700000000003"));

        ListView composite = page(a, 0, 2);
        View goods = row(composite, 0);
        assertEquals("顺风汽配", text(goods, R.id.shopName));
        // A goods quote's price line fills in after a separate request, so it is awaited. The
        // expected text is a label, two tabs, then the price with two decimals.
        Await.until(() -> text(goods, R.id.tvPrice).equals("[商品]\t\t已报价：￥186.00元"));
        View replied = row(composite, 1);
        assertEquals("原厂刹车片有货，220元一套", text(replied, R.id.tvPrice));
        // A quote with a text reply shows that reply as its line, with the unread badge visible.
        assertEquals(View.VISIBLE, replied.findViewById(R.id.msgNumID).getVisibility());

        // The radio button moves the pager to page 1 and stays checked.
        a.findViewById(R.id.btnStance).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((RadioButton) a.findViewById(R.id.btnStance)).isChecked());
        // The fix lies next to shop 2, which heads the distance page. It also heads the popularity
        // page.
        assertEquals("宏达汽车配件", text(row(page(a, 1, 2), 0), R.id.shopName));
        assertEquals("宏达汽车配件", text(row(page(a, 2, 2), 0), R.id.shopName));

        // Tapping the shop area starts the chat for that shop's group, with the order and store
        // passed along.
        replied.findViewById(R.id.shop).performClick();
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(AlreadyBaiJIaActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx_group_2", chat.getStringExtra("userId"));
        assertEquals(EMMessage.ChatType.GroupChat, chat.getSerializableExtra("chatType"));
        assertEquals("宏达汽车配件", chat.getStringExtra("showName"));
        assertEquals("1700000000003", chat.getStringExtra("order_sn"));
        assertEquals("2", chat.getStringExtra("store_id"));
        // Both counters are read from the server's own records, so the tap must also have reported
        // the messages read, for the quote and for the whole order.
        assertEquals("0", stub.server.db().find("voice_quote", "voice_quote_id", "3").get("unread_count"));
        assertEquals("0", stub.server.db().find("voice_order", "order_sn", "1700000000003").get("unread_count"));
    }

    @Test
    public void aShopThatQuotedTwoOrdersOpensOneChatFromBoth() throws Exception {
        MyShopApplication app = MyShopApplication.getInstance();
        ShopHelper.LoginHX(app, "hx_demo_8461");
        Await.until(() -> "1".equals(app.getHxstatus()));
        // A second quote by store 1 on an older order means the same shop has quoted two orders.
        Map<String, Object> quote = new LinkedHashMap<String, Object>();
        quote.put("order_sn", "1699500000002");
        quote.put("store_id", "1");
        quote.put("store_member_id", "101");
        quote.put("store_name", "顺风汽配");
        quote.put("bj_time", "1699700000");
        quote.put("newest_msg", Collections.singletonMap("chat_type", "1"));
        stub.server.db().insert("voice_quote", quote);
        MerchantOfferActivity a = open(new Intent().putExtra("order_sn", "1699500000002"));
        // Row 0 of the older order's composite page is store 1's quote. Its chat must use store
        // 1's group, the same one the newer order opens.
        row(page(a, 0, 2), 0).findViewById(R.id.shop).performClick();
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("hx_group_1", shadowOf(a).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void openedFromItsNotificationMarksTheNewQuotesSeen() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id matches the order_id extra given below. Opening the screen must
        // cancel it, which empties the manager.
        nm.notify(3, new Notification());
        MerchantOfferActivity a = open(new Intent().putExtra("order_sn", "1700000000003").putExtra("order_id", "3"));
        assertEquals(0, shadowOf(nm).size());
        // The quote's is_new flag is cleared on the server, while the list still shows both
        // quotes.
        Await.until(() -> "0".equals(stub.server.db().find("voice_quote", "voice_quote_id", "3").get("is_new")));
        assertEquals(2, page(a, 0, 2).getAdapter().getCount());
    }

    @Test
    public void aGoodsPriceArrivingAfterItsRowWasReusedLeavesTheNewMessage() throws Exception {
        MerchantOfferActivity a = open(new Intent().putExtra("order_sn", "1700000000003"));
        ListView composite = page(a, 0, 2);
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        // The goods price request is held, so the recycled view can be rebound before the price
        // comes back.
        stub.server.on("goods/goods_detail", held(asked, release,
                r -> Collections.singletonMap("goods_info", Collections.singletonMap("goods_price", "186.00"))));
        // Binding row 0 sends the price request, which stays unanswered.
        View reused = row(composite, 0); // the goods quote asks its price
        // Rebinding the same view to row 1 is what scrolling does when a row is recycled.
        composite.getAdapter().getView(1, reused, composite); // scrolled: the row now shows the reply
        release.countDown();
        final View goods = row(composite, 0);
        Await.until(() -> text(goods, R.id.tvPrice).equals("[商品]\t\t已报价：￥186.00元"));
        Await.settle();
        // After settling, the recycled view must still show row 1's reply: the late price was not
        // written into a view that now shows another quote.
        assertEquals("原厂刹车片有货，220元一套", text(reused, R.id.tvPrice));
    }

    @Test
    public void withoutALocationTheQuotesShowAtOnce() throws Exception {
        // First case: GPS is off, and no fix is simulated. The pages must fill without one.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MerchantOfferActivity a = Robolectric.buildActivity(MerchantOfferActivity.class, new Intent().putExtra("order_sn", "1700000000003")).setup().get();
        assertEquals("顺风汽配", text(row(page(a, 0, 2), 0), R.id.shopName));

        // Second case: GPS is on but the permission is denied. The popularity page must still
        // fill.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        a = Robolectric.buildActivity(MerchantOfferActivity.class, new Intent().putExtra("order_sn", "1700000000003")).setup().get();
        assertEquals(2, page(a, 2, 2).getAdapter().getCount());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndSaysSo() throws Exception {
        MerchantOfferActivity a = open(new Intent().putExtra("order_sn", "1700000000003"));
        page(a, 0, 2);
        page(a, 2, 2);
        // Settling lets the other pages finish their own loads, so no earlier failure toast can be
        // counted below.
        Await.settle(); // the other pages too, before the server goes
        stub.server.stop();
        for (int index : new int[] {0, 2}) {
            // The count is taken per page, so each pull must add its own toast.
            final int toasts = ShadowToast.shownToastCount();
            SwipeRefreshLayout spinner = pull(a, index);
            Await.until(() -> ShadowToast.shownToastCount() > toasts);
            // Even after a failed load, the spinner must be off.
            assertFalse(spinner.isRefreshing());
        }
    }

    @Test
    public void quotesArrivingAfterTheScreenClosedAreDropped() throws Exception {
        // asked waits for three requests to the quote list before the screen is closed.
        final CountDownLatch asked = new CountDownLatch(3), release = new CountDownLatch(1);
        stub.server.on("voice_order/store_bj_list", held(asked, release,
                r -> Collections.singletonMap("store_bj_list", Collections.singletonList(Collections.singletonMap("store_name", "顺风汽配")))));
        ActivityController<MerchantOfferActivity> c = openController(new Intent().putExtra("order_sn", "1700000000003"));
        Await.until(() -> asked.getCount() == 0);
        // The screen is destroyed while all three answers are held. The test passes only if
        // delivering them afterwards throws nothing.
        c.pause().stop().destroy();
        release.countDown();
        Await.settle();
    }
}
