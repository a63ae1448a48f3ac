/*
 * Robolectric tests of the accident-car message list. It lists one row per chat group the buyer
 * has with a shop, showing the shop name, the last message and an unread count. Tapping a row
 * opens that group's chat; a long press plus confirm deletes the group. The tests seed the
 * StubServer database directly, log in to IM, and use pause/resume to make the list reload. A
 * second test stops the server to check the failure path.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import static net.selrozo.b2b2c.android.ui.sgc.Sgc.confirm;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.next;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.rec;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;

import java.util.HashMap;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SgcMsgListActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Test
    public void aShopsChatIsListedOpensItsChatAndIsRemovedOnLongPress() throws Exception {
        stub.logIn("demo");
        // The list and chat read messages through the IM session, so login must finish before the
        // screen is built.
        MyShopApplication.getInstance().setBuyerHXPwd("hx_demo_8461");
        ShopHelper.LoginHX(RuntimeEnvironment.getApplication(), "hx_demo_8461");
        Await.until(ShopHelper::isLoginHX);
        // The group row ties member 1 to seller 102 under IM group sgc_group_9. The message below
        // is sent to that group.
        stub.server.db().insert("sgc_chat_group", rec("member_id", "1", "seller_member_id", "102", "hx_group_id", "sgc_group_9"));
        // A single unread text message from the shop's IM user is what gives the row its
        // last-message text and its count of 1.
        stub.server.db().insert("chat_message", rec("msg_id", "sgc-1", "from", "hx_store_2", "to", "sgc_group_9",
                "chat_type", "GroupChat", "type", "TXT", "msg_type", "1", "content", "前保险杠有现货", "add_time", "1700000500", "ext", new HashMap<String, Object>()));
        ActivityController<SgcMsgListActivity> c = Robolectric.buildActivity(SgcMsgListActivity.class).setup();
        final SgcMsgListActivity a = c.get();
        final ListView lv = (ListView) a.findViewById(R.id.lvMessageList);
        // Rows come from an asynchronous load, so the test waits until exactly one child is laid
        // out.
        Await.until(() -> lv.getChildCount() == 1);
        assertEquals("事故车消息列表", text(a, R.id.tvCommonTitle));
        View row = lv.getChildAt(0);
        assertEquals("黔城汽配", text(row, R.id.nameID));
        assertEquals("前保险杠有现货", text(row, R.id.msg));
        assertEquals("1", text(row, R.id.msgNumID));

        lv.performItemClick(row, 0, 0);
        Intent chat = next(a);
        assertEquals(SgcChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("sgc_group_9", chat.getStringExtra("userId"));
        assertEquals(EMMessage.ChatType.GroupChat, chat.getSerializableExtra("chatType"));
        assertEquals("2", chat.getStringExtra("store_id"));
        // The chat screen built from that intent must load the same single message from the
        // group's history.
        SgcChatActivity chatScreen = Robolectric.buildActivity(SgcChatActivity.class, chat).setup().get();
        assertEquals("黔城汽配", text(chatScreen, R.id.tvCommonTitle));
        final ListView messages = (ListView) chatScreen.findViewById(R.id.message_list);
        Await.until(() -> messages.getAdapter().getCount() == 1);
        assertEquals("前保险杠有现货", text(messages.getAdapter().getView(0, null, messages), R.id.tv_chatcontent));
        // Reading the chat marks the message as read, so after pause/resume the reloaded row hides
        // its unread badge.
        c.pause().resume();
        Await.until(() -> lv.getChildAt(0).findViewById(R.id.msgNumID).getVisibility() == View.GONE);

        // The long-click listener is called directly; confirm() then accepts the delete popup.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        confirm();
        Await.until(() -> "删除联系人成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting removes the row from the adapter and the group from the stub's table, so a
        // fresh screen shows the empty state.
        assertEquals(0, lv.getAdapter().getCount());
        assertTrue(stub.server.db().table("sgc_chat_group").isEmpty());
        SgcMsgListActivity again = Robolectric.buildActivity(SgcMsgListActivity.class).setup().get();
        Await.until(() -> again.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertEquals("您还没有和任何人联系过", text(again, R.id.tvListEmptyTitle));
    }

    @Test
    public void aListThatCannotBeLoadedStopsTheSpinnerAndSaysSo() throws Exception {
        stub.logIn("demo");
        // With the server stopped the load fails; the screen must still show a toast and stop the
        // refresh spinner.
        stub.server.stop();
        SgcMsgListActivity a = Robolectric.buildActivity(SgcMsgListActivity.class).setup().get();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.custom_view)).isRefreshing());
    }
}
