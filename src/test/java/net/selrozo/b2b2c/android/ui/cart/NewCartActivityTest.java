/*
 * Checks the cart screen against the StubServer data for the logged-in demo member. The list shows
 * the member's two cart lines with name, price and quantity, and tapping a line starts the goods
 * details screen with that line's goods id. An emptied cart shows the empty-state view and its
 * title instead.
 */
package net.selrozo.b2b2c.android.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.ui.type.GoodsDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewCartActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Before
    public void logIn() {
        // The second test's delete by member_id 1 relies on demo being that member.
        stub.logIn("demo");
    }

    private static String text(View row, int id) {
        // Fails with a NullPointerException if the row has no view with that id, and with a
        // ClassCastException if it is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMembersCartAndALineOpensTheGoods() throws Exception {
        NewCartActivity cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
        final ListView lv = cart.findViewById(R.id.lvCart);
        // The cart loads over the network, so the test waits until the ListView has laid out both
        // rows; reading children earlier would find none.
        Await.until(() -> lv.getChildCount() == 2);
        View first = lv.getChildAt(0);
        assertEquals("机油滤清器", text(first, R.id.tvGoodsName));
        assertEquals("￥35.00", text(first, R.id.tvGoodsPrice));
        assertEquals("x2", text(first, R.id.tvGoodsNum));
        assertEquals("全合成机油 5W-30 4L", text(lv.getChildAt(1), R.id.tvGoodsName));
        // Position 0 and id 0 pick the first line, whose goods id "1" must be passed on in the
        // started intent.
        lv.performItemClick(first, 0, 0);
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("goods_id"));
    }

    @Test
    public void anEmptyCartShowsTheEmptyView() throws Exception {
        // Removing every cart row of member 1 before the screen opens makes the server answer with
        // an empty list.
        stub.server.db().delete("cart", "member_id", "1");
        NewCartActivity cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
        final View empty = cart.findViewById(R.id.llListEmpty);
        Await.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("购物车还是空的", ((TextView) cart.findViewById(R.id.tvListEmptyTitle)).getText().toString());
    }
}
