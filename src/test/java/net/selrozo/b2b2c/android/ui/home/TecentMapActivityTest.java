/*
 * Opens the map screen with start and end coordinates and addresses as extras, reads the labelled
 * addresses and the computed distance from its text views, and checks the geo intent its route
 * button starts. The helper open varies only the end latitude, so each case moves the end point
 * along the same meridian as the start.
 */
package net.selrozo.b2b2c.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import net.selrozo.b2b2c.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TecentMapActivityTest {

    private TecentMapActivity open(String eLat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TecentMapActivity.class)
                .putExtra("sLat", "26.58").putExtra("sLon", "106.71").putExtra("eLat", eLat).putExtra("eLon", "106.71")
                .putExtra("sAddr", "贵阳市观山湖区").putExtra("eAddr", "汽配大道10号");
        return Robolectric.buildActivity(TecentMapActivity.class, intent).setup().get();
    }

    private static String text(TecentMapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBothAddressesTheDistanceAndHandsTheRouteToTheMapApp() {
        TecentMapActivity activity = open("26.60");
        assertEquals("我的位置：贵阳市观山湖区", text(activity, R.id.tvStartAddr));
        assertEquals("店铺地址：汽配大道10号", text(activity, R.id.tvEndAddr));
        // 0.02 degrees of latitude is about 2.22 km, shown to one decimal as 2.2km.
        assertEquals("距离：2.2km", text(activity, R.id.tvDistance));
        activity.findViewById(R.id.btnRoute).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The geo point is the start; the query holds the end coordinates and, in brackets, the
        // end address percent-encoded as UTF-8.
        assertEquals("geo:26.58,106.71?q=26.60,106.71(%E6%B1%BD%E9%85%8D%E5%A4%A7%E9%81%9310%E5%8F%B7)", route.getData().toString());
    }

    @Test
    public void shortDistanceInMetresAndMissingCoordinatesUnknown() {
        // 0.004 degrees of latitude is about 445 m, so this short distance shows in whole metres;
        // an empty end latitude gives the unknown label instead of a number.
        assertEquals("距离：445m", text(open("26.584"), R.id.tvDistance));
        assertEquals("距离：未知", text(open(""), R.id.tvDistance));
    }
}
