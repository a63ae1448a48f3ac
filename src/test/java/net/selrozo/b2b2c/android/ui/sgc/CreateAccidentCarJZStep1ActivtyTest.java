/*
 * Robolectric tests of the two-step parts-quote order. Step 1 takes the car brand, year,
 * displacement and a VIN or its photo. Step 2 takes a list of part rows, then submits to the
 * StubServer. The brand and category choosers are separate activities that hand their picks back
 * through MyShopApplication fields, which the screens read on resume. For that reason the tests
 * set those fields between pause() and resume() on the ActivityController. Each test ends by
 * checking either the validation toasts or the order row stored in the stub.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import static net.selrozo.b2b2c.android.ui.sgc.Sgc.choose;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.confirm;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.next;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.pickPhoto;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.popup;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.tap;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Map;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview.WheelView;
import net.selrozo.b2b2c.android.ui.home.ChooseBrandActivity;
import net.selrozo.b2b2c.android.ui.voice.ChooseCategoryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateAccidentCarJZStep1ActivtyTest {

    @Rule
    public StubServer stub = new StubServer();

    /**
     * The controller is kept alongside the activity so tests can pause and resume step 1 to mimic
     * a return from the brand chooser.
     */
    private ActivityController<CreateAccidentCarJZStep1Activty> screen;
    private CreateAccidentCarJZStep1Activty step1;

    /** The precise choice of the publish dialog clears the brand first. */
    @Before
    public void setUp() {
        stub.logIn("demo");
        // The app singleton's voice-brand fields are what the chooser leaves behind. They are
        // emptied before setup, so step 1 starts with no car chosen, which the missing-brand toast
        // test depends on.
        MyShopApplication app = MyShopApplication.getInstance();
        app.setVoiceBrand("");
        app.setVoiceBrandOneID("");
        app.setVoiceBrandTwoID("");
        screen = Robolectric.buildActivity(CreateAccidentCarJZStep1Activty.class).setup();
        step1 = screen.get();
    }

    /** What the brand chooser leaves when 大众 / 朗逸 is picked; back on step 1 it shows the model. */
    private void chooseBrand() {
        tap(step1, R.id.tv_vehicle_model);
        // Pausing before setting the fields and resuming after mimics leaving for the chooser. The
        // screen reads the new brand on resume, not at the moment the fields are set.
        screen.pause();
        assertEquals(ChooseBrandActivity.class.getName(), shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
        // ChooseBrandActivity.thisActivity is a static that the caller sets; "voice" is the value
        // step 1 leaves there before the chooser opens.
        assertEquals("voice", ChooseBrandActivity.thisActivity);
        MyShopApplication app = MyShopApplication.getInstance();
        app.setVoiceBrand("大众-朗逸");
        app.setVoiceBrandOneID("1");
        app.setVoiceBrandTwoID("12");
        screen.resume();
        assertEquals("大众-朗逸", text(step1, R.id.tv_vehicle_model));
    }

    /** Fills row i of step 2: part name, and the count from the chooser when given. */
    private static void fillRow(CreateAccidentCarJZStep2Activity step2, int i, String part, String count) {
        // Row i is the i-th child of LLContent. Inside a row, tv_vin is the part-name field and
        // account_bank opens the count chooser. A null count leaves the count unset.
        View row = ((LinearLayout) step2.findViewById(R.id.LLContent)).getChildAt(i);
        ((EditText) row.findViewById(R.id.tv_vin)).setText(part);
        if (count != null) {
            tap(row.findViewById(R.id.account_bank));
            choose(count);
        }
    }

    @Test
    public void carYearDisplacementAndVinThenThePartsListMakesAQuotingOrder() throws Exception {
        chooseBrand();
        tap(step1, R.id.tvYear);
        WheelView wheel = (WheelView) popup(R.id.wheelYear);
        // Index 25 gives 2015 only if item 0 of the wheel is 1990: 2015 − 1990 = 25.
        wheel.setCurrentItem(2015 - 1990);
        tap(popup(R.id.tvSure));
        assertEquals("2015", text(step1, R.id.tvYear));
        tap(step1, R.id.tvPailiang);
        choose("1.6");
        assertEquals("1.6", text(step1, R.id.tvPailiang));
        ((EditText) step1.findViewById(R.id.tv_vin)).setText("LSVAM4187C2184751");
        tap(step1, R.id.nextStep);
        // The extra key is spelt "displancement", and step 2 is read under that same key.
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        assertEquals("2015", toStep2.getStringExtra("year"));
        assertEquals("1.6", toStep2.getStringExtra("displancement"));

        // Step 2 is built from the very intent step 1 started, so the car data travels with it
        // into the order.
        ActivityController<CreateAccidentCarJZStep2Activity> c = Robolectric.buildActivity(CreateAccidentCarJZStep2Activity.class, toStep2).setup();
        CreateAccidentCarJZStep2Activity step2 = c.get();
        LinearLayout rows = (LinearLayout) step2.findViewById(R.id.LLContent);
        // The category chooser returns its pick through the singleton too; pause().resume() makes
        // step 2 copy it into row 0's part field.
        tap(rows.getChildAt(0).findViewById(R.id.tvChooseCate));
        assertEquals(ChooseCategoryActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        MyShopApplication.getInstance().setVoiceCategory("前保险杠");
        MyShopApplication.getInstance().setVoiceCategoryID("31");
        c.pause().resume();
        assertEquals("前保险杠", text(rows.getChildAt(0), R.id.tv_vin));
        fillRow(step2, 0, "前保险杠", "2");
        // Two adds make three rows. Row 1 is filled without a count, and deleting row 2 brings the
        // count back to 2 before submitting.
        tap(step2, R.id.btnAddItem);
        tap(step2, R.id.btnAddItem);
        fillRow(step2, 1, "左前大灯", null);
        tap(rows.getChildAt(2).findViewById(R.id.delImg));
        assertEquals(2, rows.getChildCount());
        tap(step2, R.id.submit);
        confirm();

        Intent waiting = next(step2);
        assertEquals(SgcWaitingActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("1", waiting.getStringExtra("type"));
        assertEquals("3", waiting.getStringExtra("ppNum"));
        // The order is looked up by the order_sn that the waiting screen received.
        Map<String, Object> order = stub.server.db().find("accident_order", "order_sn", waiting.getStringExtra("order_sn"));
        assertEquals("朗逸", order.get("cx_name"));
        assertEquals("2015", order.get("age"));
        assertEquals("1.6", order.get("size"));
        assertEquals("LSVAM4187C2184751", order.get("vin"));
        @SuppressWarnings("unchecked")
        Map<String, Object> supply = (Map<String, Object>) order.get("supply_info");
        // pj_name and number are parallel lists in row order. Row 1 had no count chosen, so it is
        // sent as an empty string.
        assertEquals(Arrays.asList("前保险杠", "左前大灯"), supply.get("pj_name"));
        assertEquals(Arrays.asList("2", ""), supply.get("number"));
    }

    @Test
    public void step1NeedsTheCarAndAVinOrItsPhoto() throws Exception {
        // The brand is checked first, so with nothing filled in only the brand toast shows.
        tap(step1, R.id.nextStep);
        assertEquals("请选择品牌和车型！", ShadowToast.getTextOfLatestToast());
        chooseBrand();
        tap(step1, R.id.nextStep);
        assertEquals("VIN码(车架号)或图片必须填写一个", ShadowToast.getTextOfLatestToast());

        // On step 1, tvChooseCate is the view that opens the photo picker; the uploaded photo then
        // stands in for the missing VIN.
        pickPhoto(step1, R.id.tvChooseCate);
        tap(step1, R.id.nextStep);
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        assertEquals(CreateAccidentCarJZStep2Activity.class.getName(), toStep2.getComponent().getClassName());
        // With only a photo given, the vin extra is an empty string, not null.
        assertEquals("", toStep2.getStringExtra("vin"));
        assertTrue(toStep2.getStringExtra("imgUrl").startsWith("http://www.shop.example/data/upload/"));
    }
}
