/*
 * Robolectric tests of the quotes table for one order. It is loaded from the StubServer, with
 * parts as rows in a left list and quoting shops as columns in a right grid, plus a header strip
 * and a totals strip. Cells are frames wrapping a TextView, which the cell helper unwraps. Tapping
 * a shop header opens its details screen. Tapping a price cell opens a group chat with that shop,
 * which needs the IM login done beforehand. A missing order_sn is refused with a toast.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import static net.selrozo.b2b2c.android.ui.sgc.Sgc.next;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.tap;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

import java.util.Map;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultTableActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    /**
     * An empty order_sn is what the parameter-error test passes.
     */
    private ResultTableActivity open(String orderSn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultTableActivity.class).putExtra("order_sn", orderSn);
        return Robolectric.buildActivity(ResultTableActivity.class, intent).setup().get();
    }

    /** Cell j of a strip or grid row (each cell is a frame around its text). */
    private static TextView cell(LinearLayout strip, int j) {
        return (TextView) ((ViewGroup) strip.getChildAt(j)).getChildAt(0);
    }

    @Test
    public void quotesTableShowsEachShopsPricesLowestByTypeAndTotalsAndOpensShopAndChat() throws Exception {
        stub.logIn("demo");
        // The chat that opens from a price cell needs an IM session, so the password is stored,
        // login is started, and the test waits until isLoginHX reports true.
        MyShopApplication.getInstance().setBuyerHXPwd("hx_demo_8461");
        ShopHelper.LoginHX(RuntimeEnvironment.getApplication(), "hx_demo_8461");
        Await.until(ShopHelper::isLoginHX);
        ResultTableActivity a = open("1700000001");
        final LinearLayout grid = (LinearLayout) a.findViewById(R.id.right_content_container);
        // The grid gets one strip per part once the quote answer arrives; 2 means both parts are
        // shown.
        Await.until(() -> grid.getChildCount() == 2);
        // The title is brand and model, then the year in brackets on a new line.
        assertEquals("大众 朗逸\n(2015)", text(a, R.id.tv_table_title_left));
        ListView left = (ListView) a.findViewById(R.id.left_container_listview);
        assertEquals(2, left.getAdapter().getCount());
        assertEquals("左前大灯", text(left.getAdapter().getView(1, null, left), R.id.tv_table_content_item_left));

        LinearLayout header = (LinearLayout) ((LinearLayout) a.findViewById(R.id.right_title_container)).getChildAt(0);
        // Children 0 and 1 of the 7 header cells are the two quoting shops, in column order.
        assertEquals(7, header.getChildCount());
        assertEquals("顺达汽配城", text(header.getChildAt(0), R.id.tv_table_title_0));
        assertEquals("黔城汽配", text(header.getChildAt(1), R.id.tv_table_title_0));
        LinearLayout row0 = (LinearLayout) grid.getChildAt(0), row1 = (LinearLayout) grid.getChildAt(1);
        // row0 holds shop 0's and shop 1's quotes for part 0; dearer is shop 1's quote for part 1.
        TextView factory = cell(row0, 0), brand = cell(row0, 1), dearer = cell(row1, 1);
        assertEquals("￥850\n(原厂件)", factory.getText().toString());
        // The colours mark the lowest quote of each type. Shop 0's totals are two factory parts
        // and ￥1470.0, so its part-1 factory price is 1470 − 850 = 620, below shop 1's 680. That
        // is why 680 stays in the plain dark colour.
        assertEquals(a.getResources().getColor(R.color.text_Fcode), factory.getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.nc_green_dark), brand.getCurrentTextColor());
        assertEquals("￥680\n(原厂件)", dearer.getText().toString());
        assertEquals(a.getResources().getColor(R.color.nc_text_dark), dearer.getCurrentTextColor());
        LinearLayout totals = (LinearLayout) ((LinearLayout) a.findViewById(R.id.bottom_content)).getChildAt(0);
        // Each total shows the count of factory and brand parts, then the sum. Shop 1 has one of
        // each: 680 plus a brand quote of 1110 − 680 = 430.
        assertEquals("原:2\t\t品:0\n￥ 1470.0", cell(totals, 0).getText().toString());
        assertEquals("原:1\t\t品:1\n￥ 1110.0", cell(totals, 1).getText().toString());

        // A header cell opens that shop's details, carrying its seller member id and store id.
        tap(header.getChildAt(0));
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("101", shop.getStringExtra("seller_member_id"));
        assertEquals("1", shop.getStringExtra("store_id"));

        tap(brand);
        // The chat opens only after an HTTP answer that yields the shop's group, so next polls for
        // it.
        Intent chat = next(a);
        assertEquals(SgcChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(EMMessage.ChatType.GroupChat, chat.getSerializableExtra("chatType"));
        assertEquals("黔城汽配", chat.getStringExtra("showName"));
        assertEquals("2", chat.getStringExtra("store_id"));
        // The chat extras must match the stub's group row for seller 102: the hx_group_id becomes
        // userId and the row id becomes groupID.
        Map<String, Object> group = stub.server.db().find("sgc_chat_group", "seller_member_id", "102");
        assertEquals(group.get("hx_group_id"), chat.getStringExtra("userId"));
        assertEquals(group.get("sgc_chat_group_id"), chat.getStringExtra("groupID"));
    }

    @Test
    public void withoutAnOrderNothingIsAsked() {
        // With an empty order_sn no request is made; the toast shows at once.
        open("");
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
