/*
 * Drives the category chooser under Robolectric against the StubServer rule. Tests read each
 * column as comma-joined row labels and tap rows by their exact label. Each test opens a fresh
 * chooser through open(), then checks what the chooser writes into the shared MyShopApplication:
 * the dash-joined label path and the id of the chosen class, and whether the activity finishes.
 * Other tests cover the search box's tips and button. The last test holds each class endpoint
 * until the screen is destroyed, then lets the answer through.
 */
package net.selrozo.b2b2c.android.ui.voice;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseCategoryActivityTest {

    /**
     * The rule's server answers every request the chooser sends; tests reach it through
     * stub.server to hold one endpoint or read its data.
     */
    @Rule
    public StubServer stub = new StubServer();
    private MyShopApplication app;

    @Before
    public void setUp() {
        // The chooser stores its result in the application singleton, not in a result Intent, so
        // assertions read the path and id back from here.
        app = MyShopApplication.getInstance();
    }

    /** Opens the chooser and waits for level 1 and the first class's level 2. */
    private ChooseCategoryActivity open() throws Exception {
        // setup() runs create, start and resume, so the first class request is already on its way
        // when this returns.
        final ChooseCategoryActivity a = Robolectric.buildActivity(ChooseCategoryActivity.class).setup().get();
        // Tests read both the first and second column right after this without waiting again, so
        // only the second column's first rows are awaited here.
        Await.until(() -> texts(a, R.id.lTwoCategory).length() > 0);
        return a;
    }

    /**
     * Returns a column's row labels joined with commas, in child order; a column with no rows
     * gives "". A row is read through its tvGoodsClassName view when it has one, otherwise through
     * its R.id.text view, so class rows and search-tip rows share this helper.
     */
    private static String texts(ChooseCategoryActivity a, int column) {
        LinearLayout ll = (LinearLayout) a.findViewById(column);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ll.getChildCount(); i++) {
            View row = ll.getChildAt(i);
            View name = row.findViewById(R.id.tvGoodsClassName);
            // The comma is added only once the builder holds text, so an empty first label also
            // drops the next comma: labels "" and "x" give "x", not ",x".
            sb.append(sb.length() == 0 ? "" : ",").append(((TextView) (name != null ? name : row.findViewById(R.id.text))).getText());
        }
        return sb.toString();
    }

    /**
     * Clicks the first row whose label equals text exactly. A row without tvGoodsClassName is cast
     * to TextView itself here, unlike in texts, which looks up R.id.text inside it.
     */
    private static void tap(ChooseCategoryActivity a, int column, String text) {
        LinearLayout ll = (LinearLayout) a.findViewById(column);
        for (int i = 0; i < ll.getChildCount(); i++) {
            View row = ll.getChildAt(i);
            View name = row.findViewById(R.id.tvGoodsClassName);
            if (((TextView) (name != null ? name : row)).getText().toString().equals(text)) {
                // performClick runs the row's listener at once on the test thread; any request it
                // starts must still be awaited by the caller.
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void threeLevelsGiveTheWholePath() throws Exception {
        final ChooseCategoryActivity a = open();
        assertEquals("发动机,底盘,汽车美容", texts(a, R.id.llOneCategoryRoot));
        assertEquals("滤清器,点火系统", texts(a, R.id.lTwoCategory));
        // A second-level class that has children loads the third column instead of ending the
        // choice, so the chooser stays open until the leaf is tapped.
        tap(a, R.id.lTwoCategory, "滤清器");
        Await.until(() -> "机油滤清器,空气滤清器".equals(texts(a, R.id.lThreeCategory)));
        tap(a, R.id.lThreeCategory, "空气滤清器");
        // The path joins the labels of all three levels with "-", but only the leaf's id is
        // stored.
        assertEquals("发动机-滤清器-空气滤清器", app.getVoiceCategory());
        assertEquals("112", app.getVoiceCategoryID());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aClassWithoutChildrenIsTheChoice() throws Exception {
        // A leaf at level two gives a two-part path. A leaf at level one gives its bare name with
        // no dash. Both finish the chooser.
        final ChooseCategoryActivity two = open();
        tap(two, R.id.lTwoCategory, "点火系统");
        Await.until(() -> two.isFinishing());
        assertEquals("发动机-点火系统", app.getVoiceCategory());
        assertEquals("12", app.getVoiceCategoryID());

        // Each open() builds a new activity; the second choice overwrites the values the first
        // left in the application.
        final ChooseCategoryActivity one = open();
        tap(one, R.id.llOneCategoryRoot, "汽车美容");
        Await.until(() -> one.isFinishing());
        assertEquals("汽车美容", app.getVoiceCategory());
        assertEquals("3", app.getVoiceCategoryID());
    }

    @Test
    public void tipsAndTheSearchButtonNarrowTheColumns() throws Exception {
        final ChooseCategoryActivity a = open();
        EditText box = (EditText) a.findViewById(R.id.et_search);
        // Typing alone fills the tips list, and the brand area stays hidden while tips show.
        box.setText("刹车");
        Await.until(() -> "刹车片".equals(texts(a, R.id.LLSearch)));
        assertEquals(View.GONE, a.findViewById(R.id.LLgoodsBrand).getVisibility());
        // Tapping a tip brings the brand area back and narrows columns one and two to that tip's
        // single branch.
        tap(a, R.id.LLSearch, "刹车片");
        assertEquals(View.VISIBLE, a.findViewById(R.id.LLgoodsBrand).getVisibility());
        Await.until(() -> "底盘".equals(texts(a, R.id.llOneCategoryRoot)) && "制动系统".equals(texts(a, R.id.lTwoCategory)));

        box.setText("滤清");
        a.findViewById(R.id.btnSearch).performClick();
        // The box is checked empty straight after the click, without waiting, so the click handler
        // clears it before any answer arrives.
        assertEquals("", box.getText().toString());
        Await.until(() -> "发动机".equals(texts(a, R.id.llOneCategoryRoot)) && "滤清器".equals(texts(a, R.id.lTwoCategory)));

        box.setText("轮胎");
        a.findViewById(R.id.btnSearch).performClick();
        // A query with no match shows a toast, leaves the first column empty and keeps the chooser
        // open.
        Await.until(() -> "没有搜索到相关的分类！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", texts(a, R.id.llOneCategoryRoot));
        assertFalse(a.isFinishing());
    }

    @Test
    public void quickTypingShowsOnlyTheTipsOfTheLastText() throws Exception {
        final ChooseCategoryActivity a = open();
        EditText box = (EditText) a.findViewById(R.id.et_search);
        // The two texts are set back to back, so both tip requests may be in flight together.
        box.setText("机");
        box.setText("机油");
        Await.until(() -> texts(a, R.id.LLSearch).length() > 0);
        // Settling lets a late answer to the first text land too; only the tips for the second
        // text may remain.
        Await.settle();
        assertEquals("机油滤清器", texts(a, R.id.LLSearch));
    }

    @Test
    public void classesArrivingAfterTheScreenClosedAreDropped() throws Exception {
        // One class record is given as the answer for each endpoint in turn.
        final Map<String, Object> brakes = new LinkedHashMap<String, Object>();
        brakes.put("gc_id", "21");
        brakes.put("gc_name", "制动系统");
        for (String op : new String[] {"index", "get_match_child_all", "get_child_all"}) {
            final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
            // held gets both latches: the loop waits on asked before destroying the activity, and
            // counts down release only after that.
            stub.server.on("goods_class/" + op, held(asked, release, r -> Collections.singletonMap("class_list", Collections.singletonList(brakes))));
            ActivityController<ChooseCategoryActivity> c = Robolectric.buildActivity(ChooseCategoryActivity.class).setup();
            // get_child_all is requested only after a second-level tap, so only this iteration
            // taps. For the other two endpoints, opening the chooser alone must send the request,
            // or the wait below would time out.
            if (op.equals("get_child_all")) {
                Await.until(() -> "制动系统".equals(texts(c.get(), R.id.lTwoCategory)));
                tap(c.get(), R.id.lTwoCategory, "制动系统");
            }
            Await.until(() -> asked.getCount() == 0);
            // The whole lifecycle ends before release, so the held answer reaches a destroyed
            // chooser.
            c.pause().stop().destroy();
            release.countDown();
            // The iteration passes only if processing the late answer throws nothing.
            Await.settle();
        }
    }
}
