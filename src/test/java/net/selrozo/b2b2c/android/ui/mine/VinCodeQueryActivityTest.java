/*
 * Checks the VIN lookup screen against the stub server. Each test types a code into the field and
 * clicks search, then checks the result list, the inline length error or the empty view.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class VinCodeQueryActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    private VinCodeQueryActivity vin;

    @Before
    public void openScreen() {
        // Each test gets a fresh screen; no login is set up for these tests.
        vin = Robolectric.buildActivity(VinCodeQueryActivity.class).setup().get();
    }

    private void search(String code) {
        ((EditText) vin.findViewById(R.id.vinVodeEdt)).setText(code);
        // The search runs on click, so a later search replaces the earlier one's result on the
        // same screen.
        vin.findViewById(R.id.searchBtn).performClick();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void knownVinShowsTheCar() throws Exception {
        search("LSVAA4182E2123456");
        RecyclerView rows = (RecyclerView) vin.findViewById(R.id.vinRecyclerView);
        // One child in the RecyclerView means exactly one car matched.
        Await.until(() -> rows.getChildCount() == 1);
        assertEquals("大众 朗逸", text(rows.getChildAt(0), R.id.tvVinBrand));
        assertEquals("EA211 1.6L", text(rows.getChildAt(0), R.id.tvVinEngine));
        // A match shows the car title and keeps the empty view hidden.
        assertEquals(View.VISIBLE, vin.findViewById(R.id.carTitleTxt).getVisibility());
        assertEquals(View.GONE, vin.findViewById(R.id.llListEmpty).getVisibility());
    }

    @Test
    public void shortVinIsRefusedAndUnknownVinShowsEmpty() throws Exception {
        // Seven characters is under the eight that the error text asks for, so the field shows an
        // error and no result is awaited.
        search("LSVAA41");
        assertEquals(View.VISIBLE, vin.findViewById(R.id.error_view).getVisibility());
        assertEquals("请输入8位以上的车架号", text(vin.getWindow().getDecorView(), R.id.error_view));

        // Full length but unknown to the stub server, so the empty view appears.
        search("LSVAA4182E2000000");
        Await.until(() -> vin.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertEquals("没有查到数据", text(vin.getWindow().getDecorView(), R.id.tvListEmptyTitle));
    }
}
