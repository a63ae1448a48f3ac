/*
 * Tests the help and feedback screen through the application singleton's chat state. The
 * online-contact entry opens the support chat once the chat login status is 1, and retries the
 * connection when it is not. It also checks that an unopened help item only toasts and that the
 * phone entry starts an intent with a tel: address.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.ui.chat.BuyerChatTestActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    /**
     * The application singleton holds the chat password and chat login status that the screen
     * reads and the tests wait on.
     */
    private final MyShopApplication app = MyShopApplication.getInstance();

    @Before
    public void logIn() {
        // Stores the buyer's chat password before each test; both tests then expect the chat login
        // to reach status 1.
        app.setBuyerHXPwd("hx_demo_8461");
    }

    private HelpAndFeedbackActivity open() {
        return Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
    }

    /** The binder's clicks are debounced until the looper runs. */
    private static void click(HelpAndFeedbackActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlineContactOpensTheSupportChat() throws Exception {
        // Logs in to chat directly and waits for status 1, so the contact tap finds the connection
        // ready.
        ShopHelper.LoginHX(app, "hx_demo_8461");
        Await.until(() -> "1".equals(app.getHxstatus()));
        HelpAndFeedbackActivity help = open();
        assertEquals("帮助与反馈", ((TextView) help.findViewById(R.id.tvCommonTitle)).getText().toString());
        click(help, R.id.fl_contact_online);
        Intent chat = shadowOf(help).getNextStartedActivity();
        assertEquals(BuyerChatTestActivity.class.getName(), chat.getComponent().getClassName());
        // The support chat is a one-to-one chat with the fixed user id kefu.
        assertEquals("kefu", chat.getStringExtra("userId"));
        assertEquals(EMMessage.ChatType.Chat, chat.getSerializableExtra("chatType"));
        // Building the started intent checks that the chat screen accepts those extras and lays
        // out its title and message list.
        BuyerChatTestActivity support = Robolectric.buildActivity(BuyerChatTestActivity.class, chat).setup().get();
        assertEquals("客服", ((TextView) support.findViewById(R.id.tvCommonTitle)).getText().toString());
        assertNotNull(support.findViewById(R.id.message_list));
    }

    @Test
    public void unconnectedContactRetriesHelpItemsAreNotOpenAndThePhoneDials() throws Exception {
        // An empty status means not connected: the tap toasts and starts a reconnect, which this
        // test then awaits without logging in itself.
        app.setHxstatus("");
        HelpAndFeedbackActivity help = open();
        click(help, R.id.fl_contact_online);
        assertEquals("连接失败，我重试！", ShadowToast.getTextOfLatestToast());
        Await.until(() -> "1".equals(app.getHxstatus()));

        // help3 is not enabled and only toasts; the phone entry puts the support number into a
        // tel: address.
        click(help, R.id.help3_tv);
        assertEquals("该功能未开通", ShadowToast.getTextOfLatestToast());
        click(help, R.id.ll_call_customer_phone);
        assertEquals("tel:400-000-0000", shadowOf(help).getNextStartedActivity().getData().toString());
    }
}
