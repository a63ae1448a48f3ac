/*
 * Tests the home tab of the main screen under Robolectric, against a stub server that a JUnit rule
 * supplies. Each test clicks a view and reads the Intent that the activity's shadow recorded as
 * next started. It then builds the target activity from that Intent, so one screen's output
 * becomes the next screen's input. The helpers find brand-chooser rows by their text, the carousel
 * pager inside its fragment, and the ad page the pager shows now. Tests set location on the
 * application singleton, or log in through the stub, before opening the home screen.
 */
package net.selrozo.b2b2c.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.ui.type.GoodsDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The rule field is created with each test instance, so every test gets a stub server it can
     * log into or whose database it can edit.
     */
    @Rule
    public StubServer stub = new StubServer();

    /** The main screen, which opens on its home tab. */
    private MainFragmentManager2 openHome() {
        // setup() takes the activity through creation to a resumed, visible state, so its views
        // are laid out and accept clicks.
        return Robolectric.buildActivity(MainFragmentManager2.class).setup().get();
    }

    /** Taps a view and waits for the screen it starts. */
    static Intent tapAndAwait(android.app.Activity a, View view) throws Exception {
        view.performClick();
        // A one-element array lets the lambda keep the Intent it polled, because a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so the value is stored on the same
        // poll that finds it rather than fetched a second time.
        Await.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The row of a brand chooser column whose name (tv_name, else text) is the given one. */
    private static View row(ChooseBrandActivity a, int column, String name) {
        LinearLayout ll = (LinearLayout) a.findViewById(column);
        for (int i = 0; i < ll.getChildCount(); i++) {
            View row = ll.getChildAt(i);
            // tv_name is preferred when a row has it; otherwise the row's text view supplies the
            // name.
            TextView t = (TextView) (row.findViewById(R.id.tv_name) != null ? row.findViewById(R.id.tv_name) : row.findViewById(R.id.text));
            if (t.getText().toString().equals(name)) return row;
        }
        // Returning null instead of failing lets Await.until poll this helper until the row has
        // loaded.
        return null;
    }

    /** The ad page the carousel shows now. */
    static View currentAd(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager scrolls by whole pages, so the page on screen is the child whose left
            // edge equals the scroll offset. For example, with 480-pixel pages and scrollX 480,
            // that is the child laid out at left 480.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    static ViewPager carousel(android.support.v4.app.FragmentActivity a) {
        // The pager is taken as the first child of the fragment's root view, so this relies on the
        // ViewPager staying first in that layout.
        return (ViewPager) ((ViewGroup) a.getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
    }

    @Test
    public void modelChosenFromTheHomeTabListsNearbyShops() throws Exception {
        // Latitude and longitude go on the singleton before the home screen is built.
        MyShopApplication.getInstance().setLat("26.58");
        MyShopApplication.getInstance().setLon("106.71");
        MainFragmentManager2 main = openHome();
        main.findViewById(R.id.tvFindShop).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser's static field records which screen opened it, here the home tab.
        assertEquals("home", ChooseBrandActivity.thisActivity);

        final ChooseBrandActivity brands = Robolectric.buildActivity(ChooseBrandActivity.class, chooser).setup().get();
        // Lets main-looper tasks posted up to one second ahead run before the rows are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(() -> row(brands, R.id.llOneClassRoot, "丰田") != null);
        // The click goes to the oneBrand view inside the row, not to the row itself, and that
        // click fills the second column.
        row(brands, R.id.llOneClassRoot, "丰田").findViewById(R.id.oneBrand).performClick();
        Await.until(() -> row(brands, R.id.lTwoClass, "卡罗拉") != null);
        row(brands, R.id.lTwoClass, "卡罗拉").performClick();

        // Read right after the model row's click, so that click must start the shop list
        // synchronously.
        Intent shops = shadowOf(brands).getNextStartedActivity();
        final NearbyShopListActivity list = Robolectric.buildActivity(NearbyShopListActivity.class, shops).setup().get();
        assertEquals("丰田-卡罗拉", ((TextView) list.findViewById(R.id.chooseType)).getText().toString());
        final ListView lv = (ListView) list.findViewById(R.id.lisviewID);
        // The stub's data yields seven stores for this model.
        Await.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 7);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("黔城汽配", ((TextView) first.findViewById(R.id.storeName)).getText().toString());
    }

    @Test
    public void topicPageGetsTheCartCountAndItsBlocksAndOpensItsScreens() throws Exception {
        stub.logIn("demo");
        MainFragmentManager2 main = openHome();
        Intent open = tapAndAwait(main, main.findViewById(R.id.tvCarBao));
        assertEquals(CarBaoActivity.class.getName(), open.getComponent().getClassName());

        CarBaoActivity page = Robolectric.buildActivity(CarBaoActivity.class, open).setup().get();
        assertEquals("2", ((TextView) page.findViewById(R.id.carNumID)).getText().toString());
        ViewPager pager = carousel(page);
        assertEquals(4, pager.getAdapter().getCount()); // two ads, wrapped
        // Clicking the visible ad starts goods details, passing the ad's goods id as the extra.
        currentAd(pager).performClick();
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("3", goods.getStringExtra("goods_id"));

        page.findViewById(R.id.llTwo2).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        Intent tile = shadowOf(page).getNextStartedActivity();
        assertEquals(YSJGoodsListFragmentManager.class.getName(), tile.getComponent().getClassName());
        assertEquals("5", tile.getStringExtra("gc_id"));
        assertEquals("https://www.shop.example/mobile/index.php?act=goods&op=goods_list", tile.getStringExtra("url"));

        page.findViewById(R.id.fjStore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The nearby-store entry passes its store class id as sc_id.
        assertEquals("10", shadowOf(page).getNextStartedActivity().getStringExtra("sc_id"));
    }

    @Test
    public void loggedOutTopicHasNoCartCountAndAMissingTopicIsReported() throws Exception {
        MainFragmentManager2 main = openHome();
        Intent open = tapAndAwait(main, main.findViewById(R.id.tvVulnerableParts));
        // With no login, the cart count travels as "0" and the topic page hides the count view.
        assertEquals("0", open.getStringExtra("carNum"));
        VulnerablePartsActivity page = Robolectric.buildActivity(VulnerablePartsActivity.class, open).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.carNumID).getVisibility());

        // Removing topic 2 from the stub database makes the articles entry's lookup fail, and the
        // test expects a toast for that.
        stub.server.db().delete("special", "special_id", "2");
        main.findViewById(R.id.tvCarArticles).performClick();
        Await.until(() -> "专题不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
