/*
 * Checks the balance screen, its detail log and the bank and Alipay/WeChat withdrawal screens
 * against the stub server for the logged-in demo member. The tests move from the balance screen to
 * a withdrawal screen through real clicks and popups, then verify the outcome by reading the
 * stub's tables directly; demo starts at 1280.00 predeposit with two pd_cash rows. Several flows
 * need the withdraw screen's mobile lookup to finish before a code can be sent, which awaitMobile
 * waits for. The last test holds the SMS request open and leaves both screens before answering, to
 * check that a late reply does not break anything.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    /**
     * Runs before each test, so every screen below opens as demo.
     */
    @Before
    public void logIn() {
        stub.logIn("demo");
    }

    /**
     * The tests put values into this map and expect the server's later answers to change, so it is
     * treated as the stored member row.
     */
    private Map<String, Object> demo() {
        return stub.server.db().find("member", "username", "demo");
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the withdraw screen's mobile lookup. */
    private static void awaitMobile(android.app.Activity tx) throws Exception {
        // Reads the private member_mobile field by reflection and waits until it differs from the
        // empty string, i.e. until the lookup has answered; sending a code earlier would act on no
        // mobile.
        Await.until(() -> !"".equals(ReflectionHelpers.getField(tx, "member_mobile")));
    }

    @Test
    public void balanceAndRecordsShownAndMoreOpensTheLog() throws Exception {
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // The balance view and its text are both loaded asynchronously, so the wait checks that
        // the view exists and that it shows the amount.
        Await.until(() -> balance.findViewById(R.id.tvBalance) != null && text(balance, R.id.tvBalance).equals("1280.00"));
        ListView records = (ListView) balance.findViewById(R.id.LLMx);
        Await.until(() -> records.getAdapter().getCount() == 3); // header + two records
        // Position 1 is the first record because position 0 is the header.
        View row = records.getAdapter().getView(1, null, records);
        assertEquals("中国工商银行 6222020000002222", ((TextView) row.findViewById(R.id.tvPdcBank)).getText().toString());
        assertEquals("审核中", ((TextView) row.findViewById(R.id.tvPdcState)).getText().toString());

        balance.findViewById(R.id.LLMore).performClick();
        Intent more = shadowOf(balance).getNextStartedActivity();
        // The log screen is built from the intent the More click started, so it gets whatever
        // extras the balance screen passed.
        PredepositActivity log = Robolectric.buildActivity(PredepositActivity.class, more).setup().get();
        ListView logs = (ListView) log.findViewById(R.id.lvPredeposit);
        Await.until(() -> logs.getAdapter().getCount() == 3);
        View first = logs.getAdapter().getView(0, null, logs);
        assertEquals("申请提现，冻结预存款", ((TextView) first.findViewById(R.id.tvLogDesc)).getText().toString());
    }

    @Test
    public void bankWithdrawalWithGoodCodeLowersBalanceAndBadCodeIsRefused() throws Exception {
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        Await.until(() -> balance.findViewById(R.id.tvBalance) != null);
        balance.findViewById(R.id.LLTX).performClick();
        // The withdraw button opens a PopupWindow offering the withdrawal kinds, read as the
        // latest popup of the application.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.btnBank).performClick();
        Intent toBank = shadowOf(balance).getNextStartedActivity();
        // The current balance is handed on as txMoneyMax, the ceiling the withdraw screen checks
        // amounts against.
        assertEquals("1280.00", toBank.getStringExtra("txMoneyMax"));
        BankTXActivity tx = Robolectric.buildActivity(BankTXActivity.class, toBank).setup().get();
        awaitMobile(tx);

        // choose the bank (支付宝 is not offered), then a saved account among the filtered suggestions
        tx.findViewById(R.id.chooseBank).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof BankSelectDialog);
        ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ll_map);
        // The bank dialog lists three entries.
        assertEquals(3, banks.getAdapter().getCount());
        AutoCompleteTextView card = (AutoCompleteTextView) tx.findViewById(R.id.etKH);
        // another app's broadcast with the same action offers no account of its own
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BankTXActivity.MyReceiver.ACTION)
                .putExtra("list", "[{\"pdc_bank_no\":\"6200000000009999\",\"pdc_bank_user\":\"李四\",\"pdc_zhbank_name\":\"某支行\"}]"));
        // Idling delivers the broadcast before the assertion; the suggestion field still has no
        // adapter, so that list was not taken as saved accounts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(card.getAdapter());
        // Choosing the first bank is what loads the saved accounts for it, after which the field
        // gets an adapter.
        banks.performItemClick(null, 0, 0);
        assertEquals("中国工商银行", text(tx, R.id.chooseBank));
        Await.until(() -> card.getAdapter() != null);
        card.requestFocus();
        // A prefix of the saved card number narrows the suggestions to the one matching account.
        card.setText("62220200000022");
        Await.until(() -> card.getAdapter().getCount() == 1);
        card.showDropDown();
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // Choosing the suggestion fills the holder name and the branch from the saved account.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("张三", text(tx, R.id.etName));
        assertEquals("工商银行北京朝阳支行", text(tx, R.id.etKHH));

        type(tx, R.id.etMoney, "300");
        tx.findViewById(R.id.btnSendCode).performClick();
        Await.until(() -> "验证码发送成功！".equals(toast()));
        type(tx, R.id.etCode, "x");
        tx.findViewById(R.id.btnTX).performClick();
        // A wrong code is refused by the server and the balance stays at 1280.00.
        Await.until(() -> "验证码错误".equals(toast()));
        assertEquals("1280.00", demo().get("predeposit"));

        // The real code is read from the stub's sms_captcha row for demo's mobile, the one the
        // send above produced.
        type(tx, R.id.etCode, (String) stub.server.db().find("sms_captcha", "phone", "13800000001").get("code"));
        tx.findViewById(R.id.btnTX).performClick();
        Await.until(tx::isFinishing);
        assertEquals("提现申请成功,等待管理员审核！", toast());
        // 1280.00 minus the 300 withdrawn leaves 980.00.
        assertEquals("980.00", demo().get("predeposit"));
        // Index 2 is the new row, since demo has two pd_cash rows before this test (see the size
        // check in withdrawalAmountRules).
        assertEquals("6222020000002222", stub.server.db().table("pd_cash").get(2).get("pdc_bank_no"));
        // EBTXBean reloads the balance
        Await.until(() -> balance.findViewById(R.id.tvBalance) != null && text(balance, R.id.tvBalance).equals("980.00"));
    }

    @Test
    public void withdrawalAmountRules() throws Exception {
        // Built directly with the extras the chooser would send; isWX "0" gives the Alipay title
        // and wording.
        WXTXActivity tx = Robolectric.buildActivity(WXTXActivity.class,
                new Intent().putExtra("isWX", "0").putExtra("txMoneyMax", "1280.00")).setup().get();
        assertEquals("支付宝提现", text(tx, R.id.tvCommonTitle));
        assertEquals("可提现余额 1280.00 元", text(tx, R.id.canTXMoney));
        // Each case is account, name, amount, expected toast. The cases are ordered so each passes
        // the checks before it: ".5" fails the format check, "0" the value check, "1280.01"
        // exceeds 1280.00 by one cent, and "100" passes so the missing code is reported.
        String[][] cases = {
                {"", "", "", "请输入提现账号！"},
                {"zfb@example.com", "张师傅", "", "请输入需要提现的金额"},
                {"zfb@example.com", "张师傅", ".5", "请输入正确的金额"},
                {"zfb@example.com", "张师傅", "0", "请输入正确的金额！"},
                {"zfb@example.com", "张师傅", "1280.01", "提现金额不能大于您账户的可提现余额！"},
                {"zfb@example.com", "张师傅", "100", "请输入验证码"}};
        for (String[] c : cases) {
            type(tx, R.id.etMember, c[0]);
            type(tx, R.id.etName, c[1]);
            type(tx, R.id.etMoney, c[2]);
            tx.findViewById(R.id.btnTX).performClick();
            // Validation runs synchronously on the click, so the toast is read right away without
            // waiting.
            assertEquals(c[3], toast());
        }
        tx.findViewById(R.id.LLAllTX).performClick();
        // The all button fills the amount with the full txMoneyMax.
        assertEquals("1280.00", text(tx, R.id.etMoney));
        // The count is unchanged, so none of the attempts above reached the server.
        assertEquals(2, stub.server.db().table("pd_cash").size());
    }

    @Test
    public void withoutMobileTheCodeAsksToBindOneAndOnceBoundSendsIt() throws Exception {
        // Clearing the mobile before the screens open makes their lookup find none.
        demo().put("mobile", "");
        ActivityController<BankTXActivity> bank = Robolectric.buildActivity(BankTXActivity.class,
                new Intent().putExtra("txMoneyMax", "1280.00")).setup();
        // The Alipay screen is opened now, before binding, so it must later pick up the new mobile
        // on its own.
        ActivityController<WXTXActivity> wx = Robolectric.buildActivity(WXTXActivity.class,
                new Intent().putExtra("isWX", "0").putExtra("txMoneyMax", "1280.00")).setup();
        BankTXActivity tx = bank.get();
        tx.findViewById(R.id.btnSendCode).performClick();
        assertEquals("请先绑定手机号！", toast());
        // Along with the toast, the send button started the bind screen, which is built from that
        // intent.
        Intent next = shadowOf(tx).getNextStartedActivity();
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, next).setup().get();
        type(bind, R.id.etMobile, "13900000009");
        bind.findViewById(R.id.btnSendCode).performClick();
        Await.until(() -> "验证码发送成功！".equals(toast()));
        // The code comes from the stub's row for the number being bound.
        type(bind, R.id.etCode, (String) stub.server.db().find("sms_captcha", "phone", "13900000009").get("code"));
        bind.findViewById(R.id.btnBind).performClick();
        Await.until(bind::isFinishing);
        assertEquals("13900000009", demo().get("mobile"));

        // back on either withdraw screen, the code goes to the mobile just bound
        for (ActivityController<? extends android.app.Activity> screen : Arrays.asList(bank, wx)) {
            // Walks each screen through the lifecycle of being left and returned to, so the lookup
            // runs again.
            screen.pause().stop().restart().resume();
            awaitMobile(screen.get());
            // Resetting clears the bind screen's earlier success toast, so the wait below can only
            // match a toast from this screen.
            ShadowToast.reset();
            screen.get().findViewById(R.id.btnSendCode).performClick();
            Await.until(() -> "验证码发送成功！".equals(toast()));
        }
    }

    @Test
    public void leavingBeforeTheCodeIsSentIsSafe() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        // The SMS handler is registered with the two latches; release is counted down only after
        // both screens are destroyed, so any answer held on it arrives after teardown.
        stub.server.on("connect/get_sms_captcha_seller", held(asked, release, r -> "1"));
        for (ActivityController<? extends android.app.Activity> screen : Arrays.asList(
                Robolectric.buildActivity(BankTXActivity.class, new Intent().putExtra("txMoneyMax", "1280.00")).setup(),
                Robolectric.buildActivity(WXTXActivity.class, new Intent().putExtra("isWX", "0").putExtra("txMoneyMax", "1280.00")).setup())) {
            // The lookup has to finish first, or the click would not send a request at all.
            awaitMobile(screen.get());
            screen.get().findViewById(R.id.btnSendCode).performClick();
            screen.pause().stop().destroy();
        }
        release.countDown();
        // The test passes if the late answer produces no failure once the app settles.
        Await.settle();
    }
}
