/*
 * Drives the two topic pages the home tab links to. Each page is reached by tapping its tile on
 * the main screen and building the page from the intent that tap started. The page's ad carousel,
 * tiles and header buttons are then tapped and the intents they start are checked. Ads are picked
 * by moving the carousel pager directly, and the main looper is drained around each tap so the
 * next bound click is accepted.
 */
package net.selrozo.b2b2c.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.ui.cart.NewCartActivity;
import net.selrozo.b2b2c.android.ui.type.GoodsDetailsActivity;
import net.selrozo.b2b2c.android.ui.type.GoodsListFragmentManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicPagesTest {

    /**
     * A fresh stub server for each test, answering the pages' requests.
     */
    @Rule
    public StubServer stub = new StubServer();

    /** The topic page as the home tab opens it. */
    private <T extends FragmentActivity> T open(int tile, Class<T> page) throws Exception {
        MainFragmentManager2 main = Robolectric.buildActivity(MainFragmentManager2.class).setup().get();
        // tapAndAwait hands back the intent the tile started, which is then used to build the page
        // as if the system had launched it.
        return Robolectric.buildActivity(page, HomeFragmentTest.tapAndAwait(main, main.findViewById(tile))).setup().get();
    }

    /** Shows the ad at an index (0-based, the carousel wraps one page on each side) and taps it. */
    private static Intent tapAd(FragmentActivity page, int index) {
        ViewPager pager = HomeFragmentTest.carousel(page);
        // Position index + 1 skips the wrap page at the front, so ad 0 sits at pager item 1;
        // smooth scrolling is off so no animation has to finish.
        pager.setCurrentItem(index + 1, false);
        // Lets the page change settle on the main looper before the shown ad is looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragmentTest.currentAd(pager).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    /** Taps a view bound by ButterKnife (one click per frame, let pass) and answers the screen it starts. */
    private static Intent tap(FragmentActivity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void adsOpenTheScreenOfTheirType() throws Exception {
        VulnerablePartsActivity page = open(R.id.tvVulnerableParts, VulnerablePartsActivity.class);
        // Four ads plus one wrap page on each side give the adapter count of 6.
        assertEquals(6, HomeFragmentTest.carousel(page).getAdapter().getCount());

        // A keyword ad opens the goods list with the keyword also passed as the category name.
        Intent keyword = tapAd(page, 0);
        assertEquals(GoodsListFragmentManager.class.getName(), keyword.getComponent().getClassName());
        assertEquals("机油", keyword.getStringExtra("keyword"));
        assertEquals("机油", keyword.getStringExtra("gc_name"));
        // A special ad opens the web screen with its page address, a goods ad passes its goods id,
        // and the fourth ad is another special page, so each ad type is covered.
        Intent special = tapAd(page, 1);
        assertEquals(SubjectWebActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("https://www.partsmall.example/mobile/index.php?act=index&op=special&special_id=3&type=html", special.getStringExtra("data"));
        assertEquals("1", tapAd(page, 2).getStringExtra("goods_id"));
        assertEquals("https://www.shop.example/mobile/index.php?act=index&op=special&special_id=2&type=html", tapAd(page, 3).getStringExtra("data"));

        // A tile opens the special goods list with a type code and the list address it should
        // load.
        Intent tile = tap(page, R.id.llOne);
        assertEquals(YSJGoodsListFragmentManager.class.getName(), tile.getComponent().getClassName());
        assertEquals("3", tile.getStringExtra("type"));
        assertEquals("https://www.partsmall.example/mobile/index.php?act=goods&op=ysj_goods_list", tile.getStringExtra("url"));
    }

    @Test
    public void carArticlesTilesHeaderAndNearbyShops() throws Exception {
        CarArticlesActivity page = open(R.id.tvCarArticles, CarArticlesActivity.class);
        assertEquals("https://www.shop.example/mobile/index.php?act=index&op=special&special_id=1&type=html", tapAd(page, 0).getStringExtra("data"));
        assertEquals(GoodsDetailsActivity.class.getName(), tapAd(page, 1).getComponent().getClassName());

        Intent tile = tap(page, R.id.llTwo2);
        assertEquals("5", tile.getStringExtra("type"));
        assertEquals("https://www.shop.example/mobile/index.php?act=goods&op=cars_goods_list", tile.getStringExtra("url"));
        // The nearby-shops link passes a store category id, here 9.
        Intent shops = tap(page, R.id.fjStore);
        assertEquals(NearbyShopListActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("9", shops.getStringExtra("sc_id"));
        assertEquals(NewCartActivity.class.getName(), tap(page, R.id.btnCart).getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), tap(page, R.id.et_search).getComponent().getClassName());
        // The category button starts no screen; it closes the page, leaving it finishing.
        tap(page, R.id.category);
        assertTrue(page.isFinishing());
    }
}
