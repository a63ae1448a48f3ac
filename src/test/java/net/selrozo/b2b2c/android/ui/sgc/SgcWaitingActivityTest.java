/*
 * Robolectric tests of the waiting screen shown after an order is submitted. It uses no server:
 * everything comes from the type, ppNum and order_sn extras. With type "1", the order is quoting:
 * the screen shows the matched-shop count, and Edit opens WaitConfirmActivity and finishes itself.
 * With type "0", the order is under review: the count is hidden and Edit reopens the photo step
 * for the same order.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import static net.selrozo.b2b2c.android.ui.sgc.Sgc.tap;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import net.selrozo.b2b2c.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SgcWaitingActivityTest {

    /**
     * order_sn is fixed, so each test checks that it is passed on unchanged to whichever screen
     * Edit opens.
     */
    private SgcWaitingActivity open(String type, String ppNum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SgcWaitingActivity.class)
                .putExtra("type", type).putExtra("ppNum", ppNum).putExtra("order_sn", "1700000001");
        return Robolectric.buildActivity(SgcWaitingActivity.class, intent).setup().get();
    }

    @Test
    public void quotingOrderShowsTheMatchedShopsAndEditsItsDemandList() {
        SgcWaitingActivity a = open("1", "3");
        // The sentence is split over three views, with num holding ppNum, so their texts are
        // joined before comparing.
        assertEquals("有3家商家", text(a, R.id.tvOne) + text(a, R.id.num) + text(a, R.id.tvTwo));
        assertEquals("等待商家报价...", text(a, R.id.tvBottom));
        tap(a, R.id.tvEdit);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(WaitConfirmActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("status"));
        assertEquals("1700000001", edit.getStringExtra("order_sn"));
        // Edit on a quoting order also finishes the waiting screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void orderUnderReviewEditsItsPhotosAndBackGoesToTheList() {
        SgcWaitingActivity a = open("0", null);
        // An order under review has no shop count, so num is hidden and tvOne carries the whole
        // message.
        assertEquals("系统正在生成订单...", text(a, R.id.tvOne));
        assertEquals(View.GONE, a.findViewById(R.id.num).getVisibility());
        tap(a, R.id.tvEdit);
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateAcciCarPhotoStep1.class.getName(), photos.getComponent().getClassName());
        assertEquals("1700000001", photos.getStringExtra("order_sn"));

        // A fresh screen, on which back must lead to AccidentCarActivity.
        SgcWaitingActivity b = open("0", null);
        tap(b, R.id.btnBack);
        assertEquals(AccidentCarActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
