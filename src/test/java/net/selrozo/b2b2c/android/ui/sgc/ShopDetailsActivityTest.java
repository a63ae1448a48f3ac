/*
 * Robolectric tests of a shop's details screen, opened with a seller member id and a store id. The
 * details load from the StubServer and fill the labels. The favourite, go-to-store, call and
 * message buttons act only once those details have arrived. One test holds the store-info and
 * favourite answers with latches until both screens are destroyed, checking that late answers do
 * not crash.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import static net.selrozo.b2b2c.android.StubServer.held;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.tap;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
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

import stubserver.ApiError;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    /** As a header of the quotes table opens it. */
    private ShopDetailsActivity open(String sellerMemberId, String storeId) {
        // The two ids mirror what a quotes-table header passes to this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class)
                .putExtra("seller_member_id", sellerMemberId).putExtra("store_id", storeId);
        return Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheShopAddsItToFavouritesOnceAndOpensItsStore() throws Exception {
        stub.logIn("demo");
        final ShopDetailsActivity a = open("101", "1");
        // All the labels are filled from the same answer, so once the name appears the rest can be
        // read at once.
        Await.until(() -> text(a, R.id.tvShopName).equals("顺达汽配城"));
        assertEquals("王建国", text(a, R.id.tvMemberName));
        assertEquals("本月成交\n12笔", text(a, R.id.tvMonth));
        assertEquals("总成交量\n320笔", text(a, R.id.tvTotal));
        assertEquals("经营范围：大众、丰田事故车配件", text(a, R.id.tvShopBrand));
        assertEquals("店铺地址：汽配大道10号", text(a, R.id.tvShopAddr));
        assertEquals("收藏", text(a, R.id.tvCollect));

        tap(a, R.id.LLCollect);
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", text(a, R.id.tvCollect));
        assertNotNull(stub.server.db().find("favorites_store", "store_id", "1"));
        // The second tap is refused on the screen's own favourite state, with no request: the
        // toast is checked without waiting, and the stub still holds one row.
        tap(a, R.id.LLCollect);
        assertEquals("您已经收藏过该店铺了！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stub.server.db().findAll("favorites_store", "store_id", "1").size());

        tap(a, R.id.LLGotoShop);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(newStoreInFoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("store_id"));
    }

    @Test
    public void withoutTheShopsDetailsItsButtonsDoNothing() throws Exception {
        stub.logIn("demo");
        // The store-info request fails, so the screen never gets details; the four taps that
        // follow must neither start an activity nor open a dialog.
        stub.server.on("member_accident/get_store_info", r -> { throw new ApiError("店铺不存在"); });
        ShopDetailsActivity a = open("101", "1");
        Await.until(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        tap(a, R.id.LLCollect);
        tap(a, R.id.LLGotoShop);
        tap(a, R.id.callPhone);
        tap(a, R.id.sendMsg);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The shop's details, and the answer to adding it to favourites, come after the screen was left. */
    @Test
    public void leavingBeforeAnAnswerArrivesDoesNotCrash() throws Exception {
        stub.logIn("demo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class)
                .putExtra("seller_member_id", "101").putExtra("store_id", "1");
        final ActivityController<ShopDetailsActivity> shown = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup();
        Await.until(() -> text(shown.get(), R.id.tvShopName).equals("顺达汽配城"));
        // Both held handlers share the two latches. The test waits until both requests have come
        // in, destroys both screens, and only then counts down release, so both answers arrive
        // after the screens are gone.
        final CountDownLatch asked = new CountDownLatch(2), release = new CountDownLatch(1);
        stub.server.on("member_favorites_store/favorites_add", held(asked, release, r -> "1"));
        tap(shown.get(), R.id.LLCollect);
        // Installed after the first screen has loaded, so only the second screen's load hits this
        // held handler.
        stub.server.on("member_accident/get_store_info", held(asked, release, r -> Collections.singletonMap("is_favorate", "0")));
        ActivityController<ShopDetailsActivity> loading = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup();
        Await.until(() -> asked.getCount() == 0);
        shown.pause().stop().destroy();
        loading.pause().stop().destroy();
        release.countDown();
        // Settling lets the late callbacks run; the test passes as long as none of them throws.
        Await.settle();
    }

    @Test
    public void withoutTheSellerNothingIsAsked() {
        // Empty ids are refused with a toast before any request.
        open("", "");
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
