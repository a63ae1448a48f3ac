/*
 * Tests the scrap-parts dealer list, reached from the home tab and shown in a RecyclerView. open()
 * keeps the activity controller so that a test can later drive pause, stop and destroy itself.
 * Rows are read by creating and binding a view holder at a position, and paging is triggered by a
 * real smooth scroll on the main looper. Searches go through the type popup, the text field and
 * the search button. The tests cover each search type, empty first and later pages, dialing, retry
 * after a server error and lost network, and leaving while a reply is held back.
 */
package net.selrozo.b2b2c.android.ui.home;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.CacheHelper;
import net.selrozo.b2b2c.android.common.ShopHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class ScrapPiecesActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    /**
     * Kept so a test can end the activity's lifecycle while a request is still open.
     */
    private ActivityController<ScrapPiecesActivity> controller;
    private ScrapPiecesActivity activity;
    private RecyclerView list;

    /** Opened from the home tab; the first page of all dealers loads at once. */
    private void open() throws Exception {
        MainFragmentManager2 main = Robolectric.buildActivity(MainFragmentManager2.class).setup().get();
        main.findViewById(R.id.tvScrapPieces).performClick();
        controller = Robolectric.buildActivity(ScrapPiecesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        list = (RecyclerView) activity.findViewById(R.id.recycler_view_test_rv);
        // The first page of dealers holds ten rows.
        Await.until(() -> list.getAdapter().getItemCount() == 10);
    }

    /** The text of a view of the list row at a position. */
    private String row(int position, int id) {
        // Creating a holder with view type 0 and binding it gives a row outside the layout, so any
        // position can be read, even one off screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Flings the list to its end (from the top) and lets it settle. */
    private void scrollToEnd() {
        // Jumping to the top first makes the smooth scroll cover the whole list, so the scroll
        // handling sees real movement that ends at the last item.
        list.scrollToPosition(0);
        // 100 ms lets the jump lay out; the two seconds below let the smooth scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Picks a search type from the popup, types the keyword and searches. */
    private void search(int type, String keyword) {
        activity.findViewById(R.id.searchType).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Also checks that the search-type popup uses this animation style.
        assertEquals(R.style.main_menu_animstyle, popup.getAnimationStyle());
        popup.getContentView().findViewById(type).performClick();
        // Lets the chosen type's click handling finish before the keyword is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.etSearchText)).setText(keyword);
        activity.findViewById(R.id.btnSearch).performClick();
    }

    @Test
    public void searchesByEachTypeAndLoadsTheNextPage() throws Exception {
        open();
        assertEquals("顺发拆车件", row(0, R.id.storeName));
        assertEquals("大众 帕萨特 发动机总成", row(0, R.id.catType));
        scrollToEnd();
        // The second page adds two dealers, for 12 in all.
        Await.until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("老王拆车", row(11, R.id.storeName));

        search(R.id.textview_type, "丰田");
        Await.until(() -> list.getAdapter().getItemCount() == 4);
        // The type button's label becomes the chosen type's text, spacing included.
        assertEquals("车  型", ((TextView) activity.findViewById(R.id.searchType)).getText().toString());
        assertEquals("众诚旧件行", row(0, R.id.storeName));

        search(R.id.textview_addr, "遵义");
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("遵义市汇川区上海路4号", row(0, R.id.tvAddr));

        search(R.id.textview_store, "顺发");
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("经销商", ((TextView) activity.findViewById(R.id.searchType)).getText().toString());
    }

    @Test
    public void anEmptySearchShowsTheEmptyViewButAnEmptyLaterPageKeepsTheList() throws Exception {
        open();
        // Removing dealers 11 and 12 leaves page two empty.
        stub.server.db().delete("ccj", "ccj_id", "11");
        stub.server.db().delete("ccj", "ccj_id", "12");
        scrollToEnd();
        String page2 = "https://www.parts-shop.example/mobile/index.php?act=ccj&op=index&s_type=1&keyword=&curpage=2&page=10";
        // The page-two reply has arrived once its text sits in the snapshot cache under the
        // request URL, which asks for page 2 with ten per page.
        Await.until(() -> !ShopHelper.isEmpty(CacheHelper.getTxtFromSnapshot(activity, page2)));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llListEmpty).getVisibility());
        // An empty later page leaves the list visible with its ten rows and the empty view hidden.
        assertEquals(10, list.getAdapter().getItemCount());

        search(R.id.textview_store, "没有这家");
        // An empty first page of a search hides the list and shows the empty view instead.
        Await.until(() -> activity.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("抱歉，没有搜索到相关的内容", ((TextView) activity.findViewById(R.id.tvListEmptyTitle)).getText().toString());
    }

    @Test
    public void callsTheDealerOrSaysItHasNoPhone() throws Exception {
        open();
        // This needs row 0 to be laid out, which open() has already waited for.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llPhone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The dealer's phone goes into a dial Intent as a tel URI, so the number is dialed by hand
        // rather than called.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0851-86100001", dial.getDataString());

        search(R.id.textview_store, "老王");
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        // Lets the filtered single row be laid out before its holder is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llPhone).performClick();
        assertEquals("该商家没有电话号码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        open();
        // The handler throws, so the request fails and the toast's text ends with the exception
        // message.
        stub.server.on("ccj/index", r -> {
            throw new IllegalStateException("down");
        });
        scrollToEnd(); // the server fails
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("down"));
        // Three attempts follow: a server error, then no server at all, then a new server, and
        // only the third must bring page two.
        stub.server.stop();
        scrollToEnd(); // no network
        Await.settle();
        stub.server = WebApiServer.start();
        scrollToEnd();
        Await.until(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void leavingWhileASearchLoadsIsQuiet() throws Exception {
        open();
        // held takes both latches; the test waits for asked to reach zero, then counts release
        // down only after destroying the activity, so the empty reply lands on a gone screen.
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        stub.server.on("ccj/index", held(asked, release, r -> Reply.page(r, new ArrayList<Object>(), "ccj_list"))); // no dealer has the name
        search(R.id.textview_store, "没有这家");
        Await.until(() -> asked.getCount() == 0);
        controller.pause().stop().destroy();
        release.countDown();
        // The test passes if nothing throws while the late reply is handled.
        Await.settle();
    }
}
