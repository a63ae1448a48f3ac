/*
 * Tests the brand and model chooser in its voice and home modes against a StubServer. open() sets
 * the static mode, opens the screen, advances the main looper by one second and waits for both
 * model columns to fill; texts() and tap() read and click a column's rows. The tests cover hot
 * brands and models, the A to Z page with its letter index, search tips, the choice handed back to
 * the app or to the nearby shops screen, keeping the first location fix, and dropping late answers
 * once the screen is gone.
 */
package net.selrozo.b2b2c.android.ui.home;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.CacheHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChooseBrandActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    /**
     * Application singleton from which the chosen brand, the brand and model ids and the location
     * are read back.
     */
    private MyShopApplication app;

    @Before
    public void setUp() {
        app = MyShopApplication.getInstance();
    }

    /** Opens the chooser in a mode and lets both pages load (they start one second after opening). */
    private ChooseBrandActivity open(String mode) throws Exception {
        // The mode is a static field, so it must be set before the screen is built and stays set
        // for later openings in the same test.
        ChooseBrandActivity.thisActivity = mode;
        final ChooseBrandActivity a = Robolectric.buildActivity(ChooseBrandActivity.class).setup().get();
        // Advancing the clock by one second runs the delayed start of both page loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until both the hot-brand model column and the A to Z model column have at least
        // one row.
        Await.until(() -> texts(a, R.id.lTwoClass).length() > 0 && texts(a, R.id.lTwoCarType).length() > 0);
        return a;
    }

    /** The texts of a column's rows (brand rows by tv_name), joined with ",". */
    private static String texts(ChooseBrandActivity a, int column) {
        LinearLayout ll = (LinearLayout) a.findViewById(column);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ll.getChildCount(); i++) {
            View row = ll.getChildAt(i);
            // A row with neither tv_name nor text leaves t null, and getText then throws.
            TextView t = (TextView) (row.findViewById(R.id.tv_name) != null ? row.findViewById(R.id.tv_name) : row.findViewById(R.id.text));
            // A comma goes before every row but the first: rows 帕萨特 and 朗逸 give 帕萨特,朗逸.
            sb.append(sb.length() == 0 ? "" : ",").append(t.getText());
        }
        return sb.toString();
    }

    /**
     * Clicks the first row whose text equals text, a brand row on its oneBrand child and any other
     * row on itself; if none matches it throws AssertionError naming the missing row.
     */
    private static void tap(ChooseBrandActivity a, int column, String text) {
        LinearLayout ll = (LinearLayout) a.findViewById(column);
        for (int i = 0; i < ll.getChildCount(); i++) {
            View row = ll.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals(text)) {
                row.findViewById(R.id.oneBrand).performClick();
                return;
            }
            if (name == null && ((TextView) row.findViewById(R.id.text)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void hotBrandModelGoesBackToTheVoiceOrder() throws Exception {
        final ChooseBrandActivity a = open("voice");
        // Hot brands keep the server's order, and the model column already shows the models of the
        // first one, 大众.
        assertEquals("大众,丰田,宝马", texts(a, R.id.llOneClassRoot));
        assertEquals("帕萨特,朗逸", texts(a, R.id.lTwoClass));
        tap(a, R.id.lTwoClass, "朗逸");
        // A model tap stores brand and model joined by a dash, with brand id 1 and model id 12,
        // and finishes the screen.
        assertEquals("大众-朗逸", app.getVoiceBrand());
        assertEquals("1", app.getVoiceBrandOneID());
        assertEquals("12", app.getVoiceBrandTwoID());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewRunAsksTheServerAgainInsteadOfShowingTheLastRunsModels() throws Exception {
        assertEquals("帕萨特,朗逸", texts(open("voice"), R.id.lTwoClass));
        Map<String, Object> model = new LinkedHashMap<String, Object>();
        model.put("brand_name", "宝来");
        model.put("parent_id", "1");
        stub.server.db().insert("brand", model);
        // A new model of brand 1 added on the server does not show on a second opening in the same
        // app run.
        assertEquals("帕萨特,朗逸", texts(open("voice"), R.id.lTwoClass));

        app.onCreate(); // the app starts again
        // After the application's onCreate runs again, the next opening asks the server and lists
        // the new model 宝来.
        assertEquals("帕萨特,朗逸,宝来", texts(open("voice"), R.id.lTwoClass));
    }

    @Test
    public void brandWithoutModelsIsChosenAlone() throws Exception {
        final ChooseBrandActivity a = open("voice");
        // 宝马 has no models, so tapping it alone finishes the screen, which the test waits for,
        // with brand id 4 and an empty model id.
        tap(a, R.id.llOneClassRoot, "宝马");
        Await.until(() -> a.isFinishing());
        assertEquals("宝马", app.getVoiceBrand());
        assertEquals("4", app.getVoiceBrandOneID());
        assertEquals("", app.getVoiceBrandTwoID());
    }

    @Test
    public void azPageListsAllBrandsByPinyinWithALetterIndex() throws Exception {
        final ChooseBrandActivity a = open("voice");
        // btnZM switches to the A to Z page.
        a.findViewById(R.id.btnZM).performClick();
        ListView list = (ListView) a.findViewById(R.id.listview);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ');
        }
        // Brands are ordered by the pinyin of their names: 奥迪 (A), 宝马 (B), 大众 (D), 丰田 (F); the
        // model column shows A4L for the first.
        assertEquals("奥迪 宝马 大众 丰田 ", names.toString());
        assertEquals("A4L", texts(a, R.id.lTwoCarType));

        View index = a.findViewById(R.id.indexView);
        // The index is split into 27 equal slots and the touch lands mid-slot 5 counting from 0:
        // for a height of 540, y = 540 * 5.5 / 27 = 110.
        float f = index.getHeight() * (5 + 0.5f) / 27; // the sixth letter, F
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Touching F selects position 3, 丰田, the first brand under F.
        assertEquals(3, list.getSelectedItemPosition());

        // Position 2 is 大众; tapping its brand part loads its models into the model column.
        list.getAdapter().getView(2, null, list).findViewById(R.id.oneBrand).performClick();
        Await.until(() -> "帕萨特,朗逸".equals(texts(a, R.id.lTwoCarType)));
        tap(a, R.id.lTwoCarType, "帕萨特");
        assertEquals("大众-帕萨特", app.getVoiceBrand());
        assertEquals("11", app.getVoiceBrandTwoID());
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchTipsAndTheSearchButtonFilterTheBrands() throws Exception {
        final ChooseBrandActivity a = open("voice");
        EditText box = (EditText) a.findViewById(R.id.et_search);
        box.setText("卡罗");
        // Typing a search word fills the tips list, which is shown in place of the content.
        Await.until(() -> ((LinearLayout) a.findViewById(R.id.LLSearch)).getChildCount() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.scroll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.content).getVisibility());
        assertEquals("卡罗拉", texts(a, R.id.LLSearch));

        // The search button clears the box, shows the content again and reloads both columns with
        // the match, brand 丰田 and model 卡罗拉.
        a.findViewById(R.id.btnSearch).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.content).getVisibility());
        Await.until(() -> "丰田".equals(texts(a, R.id.llOneClassRoot)) && "卡罗拉".equals(texts(a, R.id.lTwoClass)));

        box.setText("帕萨");
        Await.until(() -> ((LinearLayout) a.findViewById(R.id.LLSearch)).getChildCount() == 1);
        // Tapping a tip hides the tips and loads the brand it belongs to.
        tap(a, R.id.LLSearch, "帕萨特");
        assertEquals(View.GONE, a.findViewById(R.id.scroll).getVisibility());
        Await.until(() -> "大众".equals(texts(a, R.id.llOneClassRoot)));
    }

    @Test
    public void homeModeModelOpensNearbyShops() throws Exception {
        final ChooseBrandActivity a = open("home");
        // In home mode a model tap starts the nearby shops screen with the brand and model ids and
        // names, and the chooser stays open.
        tap(a, R.id.llOneClassRoot, "丰田");
        Await.until(() -> "卡罗拉".equals(texts(a, R.id.lTwoClass)));
        tap(a, R.id.lTwoClass, "卡罗拉");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NearbyShopListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("bid"));
        assertEquals("21", next.getStringExtra("cxid"));
        assertEquals("丰田", next.getStringExtra("oneBrand"));
        assertEquals("卡罗拉", next.getStringExtra("twoBrand"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void firstLocationFixIsKeptForTheNearbyShops() throws Exception {
        // Location permission and an enabled GPS provider are needed for the screen to register
        // its location request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open("voice");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.6);
        here.setLongitude(106.7);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // Coordinates are stored as strings.
        assertEquals("26.6", app.getLat());
        assertEquals("106.7", app.getLon());

        // A second fix with another latitude leaves 26.6 stored: only the first fix is kept.
        here.setLatitude(27.7);
        shadowOf(lm).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("26.6", app.getLat());
    }

    @Test
    public void aFirstHotBrandWithoutModelsWaitsForATap() throws Exception {
        // With brands 1 and 2 no longer hot, 宝马 is the only hot brand, and it has no models.
        Map<String, Object> notHot = Collections.<String, Object>singletonMap("brand_recommend", "0");
        stub.server.db().update("brand", "brand_id", "1", notHot);
        stub.server.db().update("brand", "brand_id", "2", notHot);
        ChooseBrandActivity.thisActivity = "voice";
        final ChooseBrandActivity a = Robolectric.buildActivity(ChooseBrandActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Answers are cached under the request URL, so the cache entry for this URL shows the
        // model request for brand 4 has been answered.
        final String models = "https://www.shop.example/mobile/index.php?act=brand&op=show_pjbrand&bid=4";
        Await.until(() -> !CacheHelper.getTxtFromSnapshot(a, models).isEmpty() && texts(a, R.id.lTwoCarType).length() > 0);
        assertEquals("宝马", texts(a, R.id.llOneClassRoot));
        // Even with no models, the first hot brand does not finish the screen on its own; only the
        // tap does.
        assertFalse(a.isFinishing());

        tap(a, R.id.llOneClassRoot, "宝马");
        assertTrue(a.isFinishing());
        assertEquals("宝马", app.getVoiceBrand());
    }

    @Test
    public void aFirstAzBrandWithoutModelsWaitsForATap() throws Exception {
        // Moving brand 31 under parent 9 leaves brand 3, 奥迪, without models.
        stub.server.db().update("brand", "brand_id", "31", Collections.<String, Object>singletonMap("parent_id", "9"));
        ChooseBrandActivity.thisActivity = "voice";
        final ChooseBrandActivity a = Robolectric.buildActivity(ChooseBrandActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final String models = "https://www.partsmall.example/mobile/index.php?act=brand&op=show_pjbrand&bid=3";
        Await.until(() -> !CacheHelper.getTxtFromSnapshot(a, models).isEmpty() && texts(a, R.id.lTwoClass).length() > 0);
        a.findViewById(R.id.btnZM).performClick();
        // Opening the A to Z page with a model-less first brand does not finish the screen.
        assertFalse(a.isFinishing());

        ListView list = (ListView) a.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.oneBrand).performClick();
        assertTrue(a.isFinishing());
        assertEquals("奥迪", app.getVoiceBrand());
    }

    @Test
    public void leavingStopsTheLocationRequestsAndLateAnswersAreDropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // asked counts the three held requests to brand/index and brand/search_tips; release lets
        // their replies go only after the screen is destroyed.
        final CountDownLatch asked = new CountDownLatch(3), release = new CountDownLatch(1);
        stub.server.on("brand/index", held(asked, release, r -> Collections.singletonMap("brand_list", r.db().findAll("brand", "parent_id", "0"))));
        stub.server.on("brand/search_tips", held(asked, release, r -> Collections.singletonMap("brand_list", r.db().findAll("brand", "brand_name", "卡罗拉"))));
        ChooseBrandActivity.thisActivity = "voice";
        ActivityController<ChooseBrandActivity> c = Robolectric.buildActivity(ChooseBrandActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) c.get().findViewById(R.id.et_search)).setText("卡罗");
        Await.until(() -> asked.getCount() == 0);
        // While the screen is open a GPS location request is registered.
        assertFalse(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        c.pause().stop().destroy();
        // Destroying the screen removes every GPS location request.
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        release.countDown();
        // The test has no assertion after settle, so it fails only if handling a reply for the
        // destroyed screen throws.
        Await.settle();
    }
}
