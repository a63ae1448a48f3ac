/*
 * Checks two goods lists against the stub server. The first is a keyword search whose row click
 * opens that goods' details. The second is a topic list filtered by type, which loads its next
 * page when the last row is selected.
 */
package net.selrozo.b2b2c.android.ui.type;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.bean.GoodsList;
import net.selrozo.b2b2c.android.ui.home.YSJGoodsListFragmentManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoodsListFragmentManagerTest {

    @Rule
    public StubServer stub = new StubServer();

    @Test
    public void keywordListsItsGoodsAndARowOpensTheDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListFragmentManager.class)
                .putExtra("keyword", "滤清器").putExtra("gc_name", "滤清器");
        GoodsListFragmentManager list = Robolectric.buildActivity(GoodsListFragmentManager.class, intent).setup().get();
        final ListView lv = list.findViewById(R.id.lvGoods);
        // Three rows match the keyword. The row at position 1 is priced ￥48.00 and carries
        // goods_id 2 into the detail intent.
        Await.until(() -> lv.getChildCount() == 3);
        assertEquals("滤清器", ((TextView) list.findViewById(R.id.tvCommonTitle)).getText().toString());
        assertEquals("空气滤清器", ((TextView) lv.getChildAt(1).findViewById(R.id.tvGoodsName)).getText().toString());
        assertEquals("￥48.00", ((TextView) lv.getChildAt(1).findViewById(R.id.tvGoodsPrice)).getText().toString());
        // performItemClick takes the row view, its position and its id, which are both 1 here.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("goods_id"));
    }

    @Test
    public void topicTileListsItsTypeAndLoadsTheNextPageAtTheEnd() throws Exception {
        // Eleven goods share ysj_type 12, one more than the first page of 10 shows, so the last
        // one needs a second page.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> goods = new LinkedHashMap<String, Object>();
            goods.put("goods_name", "刹车油 " + i);
            goods.put("goods_price", "20.00");
            goods.put("ysj_type", "12");
            stub.server.db().insert("goods", goods);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YSJGoodsListFragmentManager.class)
                .putExtra("type", "12").putExtra("url", "https://www.partsmall.example/mobile/index.php?act=goods&op=ysj_goods_list");
        YSJGoodsListFragmentManager list = Robolectric.buildActivity(YSJGoodsListFragmentManager.class, intent).setup().get();
        final ListView lv = list.findViewById(R.id.lvGoods);
        Await.until(() -> lv.getCount() == 10);
        // Selecting position 9, the last of the ten rows, makes the list append the next page,
        // giving 11. Index 10 is the goods inserted with i = 10.
        lv.setSelection(9);
        Await.until(() -> lv.getCount() == 11);
        assertEquals("刹车油 10", ((GoodsList) lv.getItemAtPosition(10)).getGoods_name());
    }
}
