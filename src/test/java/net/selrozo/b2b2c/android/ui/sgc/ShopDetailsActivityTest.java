package net.selrozo.b2b2c.android.ui.sgc;

import static net.selrozo.b2b2c.android.ui.sgc.Sgc.tap;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    /** As a header of the quotes table opens it. */
    private ShopDetailsActivity open(String sellerMemberId, String storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class)
                .putExtra("seller_member_id", sellerMemberId).putExtra("store_id", storeId);
        return Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheShopAddsItToFavouritesOnceAndOpensItsStore() throws Exception {
        stub.logIn("demo");
        final ShopDetailsActivity a = open("101", "1");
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
        tap(a, R.id.LLCollect);
        assertEquals("您已经收藏过该店铺了！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stub.server.db().findAll("favorites_store", "store_id", "1").size());

        tap(a, R.id.LLGotoShop);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(newStoreInFoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("store_id"));
    }

    @Test
    public void withoutTheSellerNothingIsAsked() {
        open("", "");
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
