/*
 * Checks the order list: filtering by state, what a shipped and an unpaid order show, and which
 * screen each order button starts. The test opens the list with the filter a push would pass, then
 * switches state tabs, each time waiting for the reloaded rows. next pops the next started intent
 * and checks its target and one extra, so each button click must be followed by exactly one next
 * call before the next click.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    /**
     * Runs before each test, so the orders loaded are demo's.
     */
    @Before
    public void logIn() {
        stub.logIn("demo");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent next(OrderListActivity list, Class<?> screen, String extra, String value) {
        // Pops the intent, so a second call after a single click gets null and fails on
        // getComponent.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(extra));
        return next;
    }

    @Test
    public void ordersByStateOpenLogisticsComplaintAndPayment() throws Exception {
        // as the push receiver starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("state_type", "state_send");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        final ListView lv = list.findViewById(R.id.lvOrder);
        // The row is waited for until its goods block is built, since the rows fill in after the
        // load.
        Await.until(() -> lv.getChildCount() == 1 && lv.getChildAt(0).findViewById(R.id.llOrderGoods) != null);
        View shipped = lv.getChildAt(0);
        assertEquals("顺达汽配城", text(shipped, R.id.tvStoreName));
        assertEquals("已发货", text(shipped, R.id.tvStateDesc));
        assertEquals("合计：￥221.00", text(shipped, R.id.tvOrderAmount));
        LinearLayout goods = shipped.findViewById(R.id.llOrderGoods);
        // Order 1 has two goods lines, and the second is checked below.
        assertEquals(2, goods.getChildCount());
        assertEquals("前刹车片", text(goods.getChildAt(1), R.id.tvGoodsName));
        // A shipped order offers no pay button.
        assertEquals(View.GONE, shipped.findViewById(R.id.btnPay).getVisibility());
        shipped.findViewById(R.id.btnWuliu).performClick();
        next(list, OrderWuLiuActivity.class, "order_id", "1");
        goods.getChildAt(1).findViewById(R.id.btnComplain).performClick();
        // Complaining on the second goods line passes both the order id and that line's
        // order_goods_id, here "2".
        assertEquals("2", next(list, ComplaintActivity.class, "order_id", "1").getStringExtra("order_goods_id"));

        list.findViewById(R.id.tvStateNew).performClick();
        // The unpaid tab reloads the list, so the wait checks the count and the new state text
        // together.
        Await.until(() -> lv.getChildCount() == 1 && "待付款".equals(text(lv.getChildAt(0), R.id.tvStateDesc)));
        View unpaid = lv.getChildAt(0);
        assertEquals(View.GONE, unpaid.findViewById(R.id.btnWuliu).getVisibility());
        // An unpaid order shows neither logistics nor complaint buttons.
        assertEquals(View.GONE, ((LinearLayout) unpaid.findViewById(R.id.llOrderGoods)).getChildAt(0).findViewById(R.id.btnComplain).getVisibility());
        unpaid.findViewById(R.id.btnPay).performClick();
        // Pay passes the order's pay_sn, the same value PayPredepositActivityTest opens with.
        next(list, PayPredepositActivity.class, "pay_sn", "810000000000000102");

        list.findViewById(R.id.tvStateAll).performClick();
        // The all tab lists both of demo's orders.
        Await.until(() -> lv.getChildCount() == 2);
    }
}
