/*
 * Tests the top-up screen against the stub server as member demo: a valid amount creates one
 * recharge order that stays unpaid, and malformed amounts are refused with a toast before any
 * order is written.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CZActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Before
    public void logIn() {
        stub.logIn("demo");
    }

    private static void topUp(CZActivity cz, String amount) {
        ((EditText) cz.findViewById(R.id.etMoney)).setText(amount);
        cz.findViewById(R.id.btnCZ).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the bound click ignores a second one until the next frame
    }

    @Test
    public void topUpOrderStaysUnpaid() throws Exception {
        CZActivity cz = Robolectric.buildActivity(CZActivity.class).setup().get();
        topUp(cz, "100");
        // The toast is awaited because the order request and the payment step run asynchronously;
        // the payment step reports it did not complete.
        Await.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> orders = stub.server.db().table("pd_recharge");
        assertEquals(1, orders.size());
        // The amount is stored with two decimals, 100 becoming 100.00, payment state 0 marks it
        // unpaid, and the member's balance is checked at 1280.00 after the unfinished payment.
        assertEquals("100.00", orders.get(0).get("pdr_amount"));
        assertEquals("0", orders.get(0).get("pdr_payment_state"));
        assertEquals("1280.00", stub.server.db().find("member", "username", "demo").get("predeposit"));
    }

    @Test
    public void amountRules() {
        CZActivity cz = Robolectric.buildActivity(CZActivity.class).setup().get();
        // Empty input asks for an amount, while a trailing point or a third decimal place counts
        // as a wrong amount; one screen serves all three because topUp drains the looper after
        // each click.
        String[][] cases = {{"", "请输入要充值的金额"}, {"5.", "请输入正确的金额"}, {"0.001", "请输入正确的金额"}};
        for (String[] c : cases) {
            topUp(cz, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused amounts may reach the server as a recharge order.
        assertEquals(0, stub.server.db().table("pd_recharge").size());
    }
}
