/*
 * Follows one purchase from the order-confirmation screen to the predeposit payment screen. The
 * first activity is built from extras and shows the amount once the stub answers. Its submit
 * creates an order in the stub and starts the payment screen with a pay_sn. That intent then
 * builds the payment activity. The order's state and amount and the member's balances are checked
 * in the stub's tables before and after paying.
 */
package net.selrozo.b2b2c.android.ui.type;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.ui.mine.PayPredepositActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyStep1ActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Before
    public void logIn() {
        stub.logIn("demo");
    }

    @Test
    public void confirmedOrderIsPaidFromThePredeposit() throws Exception {
        // as a chat goods row starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyStep1Activity.class)
                .putExtra("is_fcode", "0").putExtra("ifcart", 0).putExtra("goods_id", "3").putExtra("cart_id", "3|2");
        final BuyStep1Activity buy = Robolectric.buildActivity(BuyStep1Activity.class, intent).setup().get();
        final TextView amount = buy.findViewById(R.id.tvOrderAmount);
        // cart_id 3|2 pairs goods 3 with count 2, matching x2 and goods_num 2, so 2 × 186.00 gives
        // ￥372.00.
        Await.until(() -> amount.getText().length() > 0);
        assertEquals("￥372.00", amount.getText().toString());
        LinearLayout goods = buy.findViewById(R.id.llGoods);
        assertEquals("前刹车片", ((TextView) goods.getChildAt(0).findViewById(R.id.tvGoodsName)).getText().toString());
        assertEquals("x2", ((TextView) goods.getChildAt(0).findViewById(R.id.tvGoodsNum)).getText().toString());

        buy.findViewById(R.id.btnSubmit).performClick();
        // Submitting closes this screen. The pay_sn extra of the started payment intent is the key
        // the order is looked up by.
        Await.until(() -> buy.isFinishing());
        Intent payIntent = shadowOf(buy).getNextStartedActivity();
        assertEquals(PayPredepositActivity.class.getName(), payIntent.getComponent().getClassName());
        final Map<String, Object> order = stub.server.db().find("order", "pay_sn", payIntent.getStringExtra("pay_sn"));
        // The order reads state 10 before payment and 20 after it.
        assertEquals("10", order.get("order_state"));
        assertEquals("372.00", order.get("order_amount"));
        assertEquals("2", stub.server.db().find("order_goods", "order_id", order.get("order_id")).get("goods_num"));

        final PayPredepositActivity pay = Robolectric.buildActivity(PayPredepositActivity.class, payIntent).setup().get();
        final TextView total = pay.findViewById(R.id.textViewGoodsTotal);
        Await.until(() -> total.getText().length() > 0);
        assertEquals("￥ 372.00", total.getText().toString());
        // Pays from the predeposit, with the password entered before committing.
        pay.findViewById(R.id.availablePredepositID).performClick();
        ((EditText) pay.findViewById(R.id.editPasswordID)).setText("666666");
        pay.findViewById(R.id.commitID).performClick();
        Await.until(() -> pay.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("20", order.get("order_state"));
        // After the 372.00 payment the member's predeposit reads 908.00, and the recharge-card
        // balance reads 100.00.
        assertEquals("908.00", stub.server.db().find("member", "username", "demo").get("predeposit"));
        assertEquals("100.00", stub.server.db().find("member_pay", "member_id", "1").get("rc_balance"));
    }
}
