/*
 * Checks paying an unpaid order from the recharge card or the predeposit balance with the payment
 * password. Before each test the pay screen opens for the seeded order's pay_sn and waits until
 * the total shows 78.00. commit types a password and presses pay; the result is then read from the
 * stub's member_pay, member and order rows. Order state "10" is the unpaid state, "20" the paid
 * one, and the local checks for an empty password and an unchosen box run before any request.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

/** The seeded unpaid order 2 (78.00); demo has 1280.00 predeposit, 100.00 on the recharge card, payment password 666666. */
@RunWith(RobolectricTestRunner.class)
public class PayPredepositActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    /**
     * Set by openUnpaidOrder before each test; every test acts on this screen.
     */
    private PayPredepositActivity pay;

    @Before
    public void openUnpaidOrder() throws Exception {
        stub.logIn("demo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPredepositActivity.class).putExtra("pay_sn", "810000000000000102");
        pay = Robolectric.buildActivity(PayPredepositActivity.class, intent).setup().get();
        final TextView total = pay.findViewById(R.id.textViewGoodsTotal);
        // The total is loaded from the server, so the test waits for text before checking the
        // amount.
        Await.until(() -> total.getText().length() > 0);
        assertEquals("￥ 78.00", total.getText().toString());
    }

    private void commit(String password) {
        ((EditText) pay.findViewById(R.id.editPasswordID)).setText(password);
        pay.findViewById(R.id.commitID).performClick();
    }

    @Test
    public void rechargeCardBoxPaysFromTheRechargeCard() throws Exception {
        // Ticking the recharge card box picks it as the payment source.
        pay.findViewById(R.id.availableRCBalanceID).performClick();
        commit("666666");
        Await.until(() -> pay.isFinishing());
        // The recharge card goes from 100.00 to 22.00 after paying 78.00, predeposit is untouched,
        // and the order moves from state 10 to 20.
        assertEquals("22.00", stub.server.db().find("member_pay", "member_id", "1").get("rc_balance"));
        assertEquals("1280.00", stub.server.db().find("member", "member_id", "1").get("predeposit"));
        assertEquals("20", stub.server.db().find("order", "order_id", "2").get("order_state"));
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsPaid() throws Exception {
        pay.findViewById(R.id.availablePredepositID).performClick();
        commit("123123");
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal toast is the server's answer to the wrong password.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals("1280.00", stub.server.db().find("member", "member_id", "1").get("predeposit"));
        // Neither the balance nor the order state changed.
        assertEquals("10", stub.server.db().find("order", "order_id", "2").get("order_state"));
    }

    @Test
    public void commitAsksForThePasswordThenForABox() {
        // Both checks are local and synchronous, so the toasts are read without waiting: first the
        // empty password, then, with a password, the missing box.
        commit("");
        assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
        commit("666666");
        assertEquals("你还没有选择支付类型", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aBalanceShortOfTheAmountIsRefused() throws Exception {
        // The row is changed in the stub before paying, so the server sees 50.00, less than the
        // 78.00 due.
        stub.server.db().find("member_pay", "member_id", "1").put("rc_balance", "50.00");
        pay.findViewById(R.id.availableRCBalanceID).performClick();
        commit("666666");
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        // The refused payment leaves the card balance at 50.00.
        assertEquals("50.00", stub.server.db().find("member_pay", "member_id", "1").get("rc_balance"));
    }
}
