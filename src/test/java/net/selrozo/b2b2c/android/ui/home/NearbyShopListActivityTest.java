/*
 * Tests the nearby shop list opened for a brand and model, whose four tab fragments each hold a
 * list under lisviewID. Each test starts with the same latitude, longitude and address on the
 * application singleton, which the distance and route checks depend on. Helpers find a tab's view
 * by fragment class and render a row through the adapter with no recycled view. A fling to the end
 * is imitated by calling the list's own scroll listener, which is how a tab asks for its next
 * page. The tests cover ordering per tab, paging, retry after failure, rebuilt views and a model
 * with no stores.
 */
package net.selrozo.b2b2c.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.ui.store.newStoreInFoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class NearbyShopListActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Before
    public void setUp() {
        // Set before every test; the route test expects sLat to equal this latitude, and it blanks
        // the address to trigger the failure toast.
        MyShopApplication.getInstance().setLat("26.58");
        MyShopApplication.getInstance().setLon("106.71");
        MyShopApplication.getInstance().setAddr("贵阳市观山湖区");
    }

    /** As the brand chooser starts it: brand 1, model 11. */
    private NearbyShopListActivity open() {
        // The extras match what the brand chooser sends: brand and model ids plus the two names,
        // which the title joins with a dash.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyShopListActivity.class)
                .putExtra("bid", "1").putExtra("cxid", "11").putExtra("oneBrand", "大众").putExtra("twoBrand", "朗逸");
        return Robolectric.buildActivity(NearbyShopListActivity.class, intent).setup().get();
    }

    private static View tab(NearbyShopListActivity activity, Class<? extends Fragment> tab) {
        // The first fragment that is an instance of the class wins; a fragment whose view is not
        // yet created gives null here.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private static ListView list(NearbyShopListActivity activity, Class<? extends Fragment> tab) {
        return (ListView) tab(activity, tab).findViewById(R.id.lisviewID);
    }

    private static String row(ListView lv, int i, int id) {
        // Passing null as convertView builds a fresh row on each call, so reading a row does not
        // depend on what the list has laid out.
        View row = lv.getAdapter().getView(i, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void scrollToEnd(ListView lv) {
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        int n = lv.getAdapter().getCount();
        // First visible 0 with n of n items visible is what a scroll to the bottom reports; for a
        // 10-row page this is onScroll(lv, 0, 10, 10).
        l.onScroll(lv, 0, n, n);
        // The idle state follows the scroll, as at the end of a real fling; the listener comes
        // from the shadow, so the list must have one set.
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void distanceTabListsNearestFirstLoadsNextPageAndOpensTheStore() throws Exception {
        final NearbyShopListActivity activity = open();
        assertEquals("大众-朗逸", ((TextView) activity.findViewById(R.id.chooseType)).getText().toString());
        // btnStance switches to the distance tab, NearShopTwoFragment.
        activity.findViewById(R.id.btnStance).performClick();
        final ListView lv = list(activity, NearShopTwoFragment.class);
        // The first page holds ten rows, sorted by distance; after one more page there are 12.
        Await.until(() -> lv.getAdapter().getCount() == 10);
        assertEquals("黔城汽配", row(lv, 0, R.id.storeName));
        assertEquals("445m", row(lv, 0, R.id.stance));
        assertEquals("博世特约配件", row(lv, 1, R.id.storeName));
        assertEquals("1.2km", row(lv, 2, R.id.stance));

        scrollToEnd(lv);
        Await.until(() -> lv.getAdapter().getCount() == 12);
        assertEquals("遵义汽配中心", row(lv, 11, R.id.storeName));

        // The click goes to oneStore in a freshly built row, so the store listener must be
        // attached in getView itself.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.oneStore).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(newStoreInFoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("store_id"));
    }

    @Test
    public void distanceOpensTheRouteWithBothPositionsOrSaysWhenTheAddressIsUnknown() throws Exception {
        NearbyShopListActivity activity = open();
        final ListView lv = list(activity, NearShopOneFragment.class);
        Await.until(() -> lv.getAdapter().getCount() == 10);
        assertEquals("顺达汽配城", row(lv, 0, R.id.storeName));
        // Tapping the distance text opens the route map with the user's position as the start and
        // the store's position and address as the end.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.stance).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TecentMapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("26.58", started.getStringExtra("sLat"));
        assertEquals("26.61", started.getStringExtra("eLat"));
        assertEquals("汽配大道10号", started.getStringExtra("eAddr"));

        // A blank address makes the same tap show the failure toast instead of starting the map.
        MyShopApplication.getInstance().setAddr("");
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.stance).performClick();
        assertEquals("获取位置信息失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popularTabPutsMostCollectedFirstAndAreaTabFiltersByTheChosenCity() throws Exception {
        NearbyShopListActivity activity = open();
        final ListView hot = list(activity, NearShopThreeFragment.class);
        Await.until(() -> hot.getAdapter().getCount() == 10);
        assertEquals("博世特约配件", row(hot, 0, R.id.storeName));
        // The popular tab orders stores by the count shown in collect.
        assertEquals("40", row(hot, 0, R.id.collect));

        final ListView area = list(activity, NearShopForeFragment.class);
        Await.until(() -> area.getAdapter().getCount() == 10);
        View areaBar = tab(activity, NearShopForeFragment.class).findViewById(R.id.area);
        areaBar.performClick();
        // The popup taken after the first tap is clicked again after the second tap, so the bar
        // must show the same PopupWindow each time.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btnSortZY).performClick();
        // Choosing one city leaves a single row, and the bar's label becomes that city.
        Await.until(() -> area.getAdapter().getCount() == 1);
        assertEquals("遵义汽配中心", row(area, 0, R.id.storeName));
        assertEquals("遵义", ((TextView) areaBar.findViewById(R.id.btnSort)).getText().toString());

        areaBar.performClick();
        pop.getContentView().findViewById(R.id.btnSortAS).performClick();
        final View empty = tab(activity, NearShopForeFragment.class).findViewById(R.id.llListEmpty);
        Await.until(() -> empty.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of idling the list has no child views, so rows from the earlier city are
        // gone as well as the empty view showing.
        assertEquals(0, area.getChildCount());
    }

    /**
     * Both looping tests visit the four tabs in this order.
     */
    private static final List<Class<? extends Fragment>> TABS = Arrays.asList(NearShopOneFragment.class,
            NearShopTwoFragment.class, NearShopThreeFragment.class, NearShopForeFragment.class);

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        NearbyShopListActivity activity = open();
        Await.settle(); // every tab's first page, before the server fails
        for (Class<? extends Fragment> tab : TABS) {
            final ListView lv = list(activity, tab);
            Await.until(() -> lv.getAdapter().getCount() == 10);
            // This scroll runs while the nearby-store endpoint fails; the last lambda is the sign
            // that the attempt is over, the loading dialog no longer showing.
            stub.failThenDrop("brand/nearbystore", () -> scrollToEnd(lv), () -> !ShadowDialog.getLatestDialog().isShowing());
            // A fresh scroll after the failure must ask for the same page again, so a failed
            // request must leave the page counter where it was.
            scrollToEnd(lv);
            final int all = tab == NearShopForeFragment.class ? 11 : 12; // Fore: Guiyang only
            Await.until(() -> lv.getAdapter().getCount() == all);
        }
    }

    @Test
    public void aTabWhoseViewIsMadeAgainStartsFromTheFirstPage() throws Exception {
        NearbyShopListActivity activity = open();
        FragmentManager fm = activity.getSupportFragmentManager();
        for (Class<? extends Fragment> tab : TABS) {
            final ListView lv = list(activity, tab);
            Await.until(() -> lv.getAdapter().getCount() == 10);
            scrollToEnd(lv);
            // More than ten rows proves a second page arrived before the view is rebuilt.
            Await.until(() -> lv.getAdapter().getCount() > 10);
            Fragment f = null;
            for (Fragment each : fm.getFragments()) {
                if (tab.isInstance(each)) {
                    f = each;
                }
            }
            // Detaching then attaching with commitNow destroys and recreates the fragment's view
            // at once while keeping the same fragment.
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
            // The list is looked up again because the old ListView belonged to the destroyed view;
            // the new one must show only the first page of ten.
            final ListView again = list(activity, tab);
            Await.until(() -> again.getAdapter().getCount() == 10);
        }
    }

    @Test
    public void noStoreForTheModelShowsTheEmptyView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyShopListActivity.class)
                .putExtra("bid", "7").putExtra("cxid", "").putExtra("oneBrand", "奔驰").putExtra("twoBrand", "");
        NearbyShopListActivity activity = Robolectric.buildActivity(NearbyShopListActivity.class, intent).setup().get();
        final View empty = tab(activity, NearShopOneFragment.class).findViewById(R.id.llListEmpty);
        Await.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("抱歉，没有搜索到相关的店铺", ((TextView) empty.findViewById(R.id.tvListEmptyTitle)).getText().toString());
        // With an empty model name, the title is empty rather than the brand name alone.
        assertEquals("", ((TextView) activity.findViewById(R.id.chooseType)).getText().toString());
    }
}
