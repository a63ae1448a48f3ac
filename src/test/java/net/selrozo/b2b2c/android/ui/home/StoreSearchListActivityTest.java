/*
 * Tests store search: SearchActivity takes a keyword and starts StoreSearchListActivity with it in
 * the keyword extra. The list then pages results from the stub server's store-search endpoint.
 * open() builds the list straight from such an Intent, skipping the search screen. Paging reuses
 * the nearby list's scrollToEnd, which imitates a fling through the list's scroll listener. The
 * tests cover row and toolbar actions, an empty keyword, empty first and later pages, retry after
 * failure and leaving mid-load.
 */
package net.selrozo.b2b2c.android.ui.home;

import static net.selrozo.b2b2c.android.StubServer.held;
import static net.selrozo.b2b2c.android.ui.home.NearbyShopListActivityTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.bracode.ui.CaptureActivity;
import net.selrozo.b2b2c.android.ui.cart.NewCartActivity;
import net.selrozo.b2b2c.android.ui.store.newStoreInFoActivity;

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

@RunWith(RobolectricTestRunner.class)
public class StoreSearchListActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    private static StoreSearchListActivity open(String keyword) {
        // Uses the same extra name that SearchActivity sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreSearchListActivity.class).putExtra("keyword", keyword);
        return Robolectric.buildActivity(StoreSearchListActivity.class, intent).setup().get();
    }

    @Test
    public void keywordSearchListsTheStoresAndARowOpensTheStore() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("汽配");
        search.findViewById(R.id.btnSearch).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(StoreSearchListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("汽配", next.getStringExtra("keyword"));

        StoreSearchListActivity list = Robolectric.buildActivity(StoreSearchListActivity.class, next).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lvGoodsBrowse);
        // Eight stores match the keyword in the stub data.
        Await.until(() -> lv.getAdapter().getCount() == 8);
        assertEquals("汽配", ((TextView) list.findViewById(R.id.tvSearch)).getText().toString());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("黔城汽配", ((TextView) row.findViewById(R.id.storeName)).getText().toString());
        // Item 1 with id 1; the test expects that row to open store 2.
        lv.performItemClick(row, 1, 1);
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(newStoreInFoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("store_id"));

        list.findViewById(R.id.btnCamera).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        list.findViewById(R.id.btnIm).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.textview_cart).performClick();
        // Choosing the cart entry starts the cart screen and also dismisses the menu.
        assertEquals(NewCartActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertFalse(menu.isShowing());
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchShowsTheEmptyView() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With the field left empty, the button shows a toast and starts nothing.
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        final StoreSearchListActivity list = open("轮胎");
        Await.until(() -> list.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertEquals("没有找到适合的店铺", ((TextView) list.findViewById(R.id.tvListEmptyTitle)).getText().toString());
    }

    @Test
    public void anEmptyLaterPageKeepsTheListShown() throws Exception {
        final StoreSearchListActivity list = open("");
        final ListView lv = (ListView) list.findViewById(R.id.lvGoodsBrowse);
        Await.until(() -> lv.getAdapter().getCount() == 10);
        // The stub database is locked while rows at indexes 10, 11 and 12 of the store table are
        // removed, leaving exactly ten stores, so page two comes back empty.
        synchronized (stub.server.db()) {
            stub.server.db().table("store").subList(10, 13).clear();
        }
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        // Reports all ten rows visible and then the idle state, which is what scrollToEnd does for
        // a ten-row list.
        l.onScroll(lv, 0, 10, 10);
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // pageno and isHasMore are read from the activity directly: page two was asked for and
        // nothing more is expected.
        Await.until(() -> list.pageno == 2 && !list.isHasMore);
        assertEquals(View.GONE, list.findViewById(R.id.llListEmpty).getVisibility());
        assertEquals(10, lv.getAdapter().getCount());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        final StoreSearchListActivity list = open("");
        final ListView lv = (ListView) list.findViewById(R.id.lvGoodsBrowse);
        Await.until(() -> lv.getAdapter().getCount() == 10);
        // The scroll runs while store search fails; closing of the loading dialog marks the end of
        // that attempt.
        stub.failThenDrop("store/search_store", () -> scrollToEnd(lv), () -> !ShadowDialog.getLatestDialog().isShowing());
        scrollToEnd(lv);
        // The retry must bring the three stores beyond the first page, for 13 in all.
        Await.until(() -> lv.getAdapter().getCount() == 13);
    }

    @Test
    public void leavingWhileTheResultsLoadIsQuiet() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        // The held reply is an empty page, released only after the screen is destroyed.
        stub.server.on("store/search_store", held(asked, release, r -> Reply.page(r, new ArrayList<Object>(), null))); // no store's name has the keyword
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreSearchListActivity.class).putExtra("keyword", "轮胎");
        ActivityController<StoreSearchListActivity> c = Robolectric.buildActivity(StoreSearchListActivity.class, intent).setup();
        Await.until(() -> asked.getCount() == 0);
        c.pause().stop().destroy();
        release.countDown();
        // Passes if handling the late reply after destroy throws nothing.
        Await.settle();
    }
}
