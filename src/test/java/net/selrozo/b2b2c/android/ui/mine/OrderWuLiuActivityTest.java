/*
 * Checks the logistics screen for a shipped order and for an unpaid one. open starts the screen
 * for an order id and waits until the status line is filled, which the tests take as the sign that
 * the load has finished. The shipped order shows its carrier, tracking number, ship time and
 * tracking steps; the unpaid one hides the delivery block and shows a notice instead.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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
public class OrderWuLiuActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Before
    public void logIn() {
        stub.logIn("demo");
    }

    private OrderWuLiuActivity open(String orderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderWuLiuActivity.class).putExtra("order_id", orderId);
        final OrderWuLiuActivity wuliu = Robolectric.buildActivity(OrderWuLiuActivity.class, intent).setup().get();
        // The status line is filled once the load answers, so waiting for it makes all other
        // fields ready to read.
        Await.until(() -> text(wuliu, R.id.tvStatus).length() > 0);
        return wuliu;
    }

    private static String text(OrderWuLiuActivity wuliu, int id) {
        return ((TextView) wuliu.findViewById(id)).getText().toString();
    }

    @Test
    public void shippedOrderShowsCompanyNumberAndSteps() throws Exception {
        OrderWuLiuActivity wuliu = open("1");
        assertEquals("物流公司：顺丰速运", text(wuliu, R.id.textWuLiuCompany));
        assertEquals("物流编号：SF1234567890", text(wuliu, R.id.textWuLiuId));
        assertEquals("发货时间：2026-12-10 10:20:00", text(wuliu, R.id.startTime));
        assertEquals("订单状态：已发货", text(wuliu, R.id.tvStatus));
        LinearLayout steps = wuliu.findViewById(R.id.LLWuliuDetails);
        // Order 1 has three tracking steps, each a child of the details layout.
        assertEquals(3, steps.getChildCount());
        assertEquals("快件已到达广州天河营业点", ((TextView) steps.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // With tracking present the notice stays hidden.
        assertEquals(View.GONE, wuliu.findViewById(R.id.tvTS).getVisibility());
    }

    @Test
    public void orderWithoutTrackingShowsTheNotice() throws Exception {
        OrderWuLiuActivity wuliu = open("2");
        assertEquals("订单状态：待付款", text(wuliu, R.id.tvStatus));
        // Order 2 has no delivery data, so the block is hidden and the notice shown.
        assertEquals(View.GONE, wuliu.findViewById(R.id.LLOrderDeliver).getVisibility());
        assertEquals(View.VISIBLE, wuliu.findViewById(R.id.tvTS).getVisibility());
    }
}
