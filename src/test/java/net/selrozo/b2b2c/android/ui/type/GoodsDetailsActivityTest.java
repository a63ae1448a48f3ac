/*
 * Opens the goods detail screen by goods_id against the stub server. A known id fills in the name,
 * price and store; an unknown one ends in an error toast.
 */
package net.selrozo.b2b2c.android.ui.type;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    private GoodsDetailsActivity open(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goods_id", goodsId);
        return Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsNamePriceAndStore() throws Exception {
        GoodsDetailsActivity details = open("3");
        final TextView name = details.findViewById(R.id.tvGoodsName);
        // The name stays empty until the answer is shown; price and store are read after it.
        Await.until(() -> name.getText().length() > 0);
        assertEquals("前刹车片", name.getText().toString());
        assertEquals("￥186.00", ((TextView) details.findViewById(R.id.tvGoodsPrice)).getText().toString());
        assertEquals("顺达汽配城", ((TextView) details.findViewById(R.id.tvStoreName)).getText().toString());
    }

    @Test
    public void unknownGoodsSaysSo() throws Exception {
        open("99");
        // Waits for any toast and then checks its text, so a different message fails on the assert
        // instead of timing out.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }
}
