/*
 * Tests the login screen against the stub server. Correct credentials store the member's key and
 * confirmation flag on the application and log in to chat, a wrong password is refused with the
 * stored key left empty, and an empty field is refused before any request. The last case checks
 * ShopHelper.isLogin, which sends a caller without a key to the login screen.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    /**
     * Opens a fresh login screen, fills both fields and taps login, returning the screen so each
     * test can check its toast or finishing.
     */
    private LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void goodPasswordStoresTheMemberAndLogsInToChat() throws Exception {
        final LoginActivity login = logIn("demo", "123456");
        // Finishing marks a successful login round trip; the stored key must equal the one the
        // stub keeps for demo.
        Await.until(() -> login.isFinishing());
        final MyShopApplication app = MyShopApplication.getInstance();
        assertEquals(stub.server.db().find("member", "username", "demo").get("key"), app.getLoginKey());
        assertEquals("1", app.getIsConfirm());
        // Chat login follows asynchronously, with the chat account hx_demo_8461 for demo.
        Await.until(() -> "1".equals(app.getHxstatus()));
        assertEquals("hx_demo_8461", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordIsRefusedAndStays() throws Exception {
        final LoginActivity login = logIn("demo", "654321");
        // Waits for any toast, since the refusal comes only after the server answers.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The login key stays empty, so later keyed calls still count as logged out.
        assertEquals("", MyShopApplication.getInstance().getLoginKey());
    }

    @Test
    public void emptyFieldAsksForBoth() {
        // No wait is needed: an empty password is caught locally and the toast shows at once.
        LoginActivity login = logIn("demo", "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void keyedCallWithoutKeyOpensLogin() {
        // A plain activity is the caller; with the empty key isLogin answers false and starts the
        // login screen from it.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ShopHelper.isLogin(screen, MyShopApplication.getInstance().getLoginKey()));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Once a key is stored, passing it makes isLogin answer true.
        MyShopApplication.getInstance().setLoginKey("k");
        assertTrue(ShopHelper.isLogin(screen, "k"));
    }
}
