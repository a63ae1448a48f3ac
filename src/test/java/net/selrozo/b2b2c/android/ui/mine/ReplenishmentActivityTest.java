/*
 * Drives the store-supply screen under Robolectric against a stub server. Each test builds the
 * activity, waits on the list adapter's count for the asynchronous page to arrive, then acts on
 * it. The model and category pickers run as separate activities, and the screen shows their
 * choices only after a pause and resume, when the submit button can filter the list. Other tests
 * cover paging on scroll, the empty view, the server's login error, and destroying the screen
 * while a request is held open.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.ui.home.ChooseBrandActivity;
import net.selrozo.b2b2c.android.ui.store.newStoreInFoActivity;
import net.selrozo.b2b2c.android.ui.voice.ChooseCategoryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReplenishmentActivityTest {

    /**
     * The stub server rule answers the screen's requests, and a test may swap a route for its own
     * handler before opening the screen.
     */
    @Rule
    public StubServer stub = new StubServer();
    /**
     * The controller, screen and list are set by open(), so every test calls it before touching
     * them.
     */
    private ActivityController<ReplenishmentActivity> controller;
    private ReplenishmentActivity screen;
    private ListView lv;

    @Before
    public void setUp() {
        // Every test starts logged in as the demo member; the no-login test then blanks the key to
        // undo this.
        stub.logIn("demo");
    }

    /** Opens the screen; the list holds the header row and then the stores. */
    private void open() {
        // setup() runs create, start and resume, so the first page request is already under way
        // when this returns.
        controller = Robolectric.buildActivity(ReplenishmentActivity.class).setup();
        screen = controller.get();
        lv = (ListView) screen.findViewById(R.id.lvStoreBrowse);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String storeName(int position) {
        // Builds the row from the adapter rather than from the ListView's children, because the
        // list is not laid out here. Position 0 is the header, so stores start at position 1.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.storeName)).getText().toString();
    }

    @Test
    public void aModelChosenInItsPickerListsTheStoresThatSupplyItAndAStoreOpensItsPage() throws Exception {
        open();
        // Eleven entries is the header row plus ten stores from the first page.
        Await.until(() -> lv.getAdapter().getCount() == 11);

        screen.findViewById(R.id.tv_vehicle_model).performClick();
        // The click only records the started intent, and the picker is then built from that same
        // intent so it gets the same extras.
        Intent brand = shadowOf(screen).getNextStartedActivity();
        assertEquals("voice", ChooseBrandActivity.thisActivity);
        ChooseBrandActivity brands = Robolectric.buildActivity(ChooseBrandActivity.class, brand).setup().get();
        // Advancing the main looper by a second lets the picker's pending work run before its
        // second-level list is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final LinearLayout models = (LinearLayout) brands.findViewById(R.id.lTwoClass);
        Await.until(() -> models.getChildCount() == 2);
        // With two children, index 1 picks the last model in the list.
        models.getChildAt(1).performClick();

        screen.findViewById(R.id.tv_product_category).performClick();
        Intent category = shadowOf(screen).getNextStartedActivity();
        final ChooseCategoryActivity classes = Robolectric.buildActivity(ChooseCategoryActivity.class, category).setup().get();
        final LinearLayout two = (LinearLayout) classes.findViewById(R.id.lTwoCategory);
        Await.until(() -> two.getChildCount() == 2);
        two.getChildAt(1).performClick();
        Await.until(() -> classes.isFinishing());

        // The screen reads the chosen model and category back when it resumes, as the third test
        // also relies on, so pause and resume make it show them.
        controller.pause().resume();
        assertEquals("大众-朗逸", text(R.id.tv_vehicle_model));
        assertEquals("发动机-点火系统", text(R.id.tv_product_category));
        screen.findViewById(R.id.submit).performClick();
        // The filtered result is seven entries: the header plus six stores.
        Await.until(() -> lv.getAdapter().getCount() == 7);
        assertEquals("顺达汽配城", storeName(1));
        assertEquals("宏远汽车配件", storeName(2));

        // Position 0 is the header, and clicking it must start no activity.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A null view works because only the position and id are used. Position 2 is the second
        // store, whose store_id extra is expected to be 3.
        lv.performItemClick(null, 2, 2);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(newStoreInFoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("3", store.getStringExtra("store_id"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        open();
        Await.until(() -> lv.getAdapter().getCount() == 11);
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        // Reports rows 5 to 10 visible out of 11 (5 + 6 = 11, so the last row is on screen), then
        // the idle state. That pair is what asks for the next page.
        l.onScroll(lv, 5, 6, 11);
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 14 is the 11 entries already shown plus three stores from page two.
        Await.until(() -> lv.getAdapter().getCount() == 14);
        assertEquals("凯里车配", storeName(13));
    }

    @Test
    public void filterNeedsAModelAndAModelNoStoreSuppliesShowsTheEmptyViewThenAnotherModelCanBeChosen() throws Exception {
        open();
        Await.until(() -> lv.getAdapter().getCount() == 11);
        // Submitting with no model chosen is refused with a toast.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请先选择车型，根据车型进行筛选！", ShadowToast.getTextOfLatestToast());

        MyShopApplication app = MyShopApplication.getInstance();
        // Sets the choice directly on the application object, skipping the picker, since the
        // screen reads it from there on resume.
        app.setVoiceBrand("奥迪-A4L");
        app.setVoiceBrandTwoID("31");
        controller.pause().resume();
        screen.findViewById(R.id.submit).performClick();
        // No store supplies this model, so the empty view appears while the submit button stays
        // visible for another try.
        Await.until(() -> screen.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertEquals("没有找到适合的商铺", text(R.id.tvListEmptyTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.submit).getVisibility());

        app.setVoiceBrand("大众-朗逸");
        app.setVoiceBrandTwoID("12");
        controller.pause().resume();
        screen.findViewById(R.id.submit).performClick();
        Await.until(() -> lv.getAdapter().getCount() == 7);
        // A successful filter hides the empty view again.
        assertEquals(View.GONE, screen.findViewById(R.id.llListEmpty).getVisibility());

        // Destroying the screen resets the stored model and its id to empty strings.
        controller.pause().stop().destroy();
        assertEquals("", app.getVoiceBrand());
        assertEquals("", app.getVoiceBrandTwoID());
    }

    @Test
    public void withoutLoginTheServersErrorIsShown() throws Exception {
        // With an empty login key the stub server replies with its login error, which the screen
        // shows as a toast.
        MyShopApplication.getInstance().setLoginKey("");
        open();
        Await.until(() -> "请登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeThePageArrivesIsSafe() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        // held() makes the page request wait on the release latch, so the reply can only arrive
        // after the screen is destroyed.
        stub.server.on("member_supply/index", held(asked, release, r -> new ArrayList<Object>()));
        open();
        controller.pause().stop().destroy();
        // Releasing and then settling delivers the late reply. The test passes if handling it on
        // the destroyed screen throws nothing.
        release.countDown();
        Await.settle();
    }
}
