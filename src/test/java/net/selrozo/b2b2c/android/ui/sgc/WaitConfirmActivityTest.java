/*
 * Drives the demand-confirmation screen under Robolectric against a stub server. Each screen is
 * opened with an order number and a status extra, the same way its callers open it. Each test taps
 * views through the Sgc helpers and answers the confirm dialog. It then checks the next started
 * screen and the stub's accident_order record, including the supply_info lists of part names and
 * counts. Two tests replace an endpoint first: one makes the update fail, and one holds the detail
 * answer until the screen is gone.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import static net.selrozo.b2b2c.android.StubServer.held;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.choose;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.confirm;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.next;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.tap;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiError;

@RunWith(RobolectricTestRunner.class)
public class WaitConfirmActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Before
    public void setUp() {
        // Runs after the rule has started the stub, because JUnit rules wrap @Before methods, so
        // every screen built in a test finds the demo member logged in.
        stub.logIn("demo");
    }

    /** The screen as the order list (status 0) or the waiting screen (status 1) opens it. */
    private WaitConfirmActivity open(String orderSn, String status) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitConfirmActivity.class)
                .putExtra("order_sn", orderSn).putExtra("status", status);
        final WaitConfirmActivity a = Robolectric.buildActivity(WaitConfirmActivity.class, intent).setup().get();
        if (!orderSn.isEmpty()) {
            // The wait runs only for a real order number. With an empty one the screen shows an
            // error toast and leaves LLXQ empty, so this wait would never end.
            Await.until(() -> ((LinearLayout) a.findViewById(R.id.LLXQ)).getChildCount() > 0);
        }
        return a;
    }

    private static View row(WaitConfirmActivity a, int i) {
        // Part rows are the children of LLXQ in screen order. Within a row, tv_vin holds the part
        // name and account_bank its count.
        return ((LinearLayout) a.findViewById(R.id.LLXQ)).getChildAt(i);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> supply(String orderSn) {
        // The pj_name and number entries of supply_info are parallel lists, with one item per part
        // row in row order.
        return (Map<String, Object>) stub.server.db().find("accident_order", "order_sn", orderSn).get("supply_info");
    }

    @Test
    public void reviewedDemandWithAnEditedVinAndAnAddedPartIsConfirmedForQuotes() throws Exception {
        WaitConfirmActivity a = open("1700000002", "0");
        // Brand, model, year and displacement share one TextView, separated by four tab characters
        // each.
        assertEquals("品牌：丰田\t\t\t\t车型：卡罗拉\t\t\t\t年份：2016\t\t\t\t排量：1.8", text(a, R.id.tvBrandName));
        assertEquals("车架号：LFMAPE2C8G0123456", text(a, R.id.tvVin));
        assertEquals("右后视镜", text(row(a, 0), R.id.tv_vin));
        assertEquals("1", text(row(a, 0), R.id.account_bank));

        // tvEditVin swaps the VIN label for an editor holding the bare number without the label
        // prefix. tv_vin also names the part field in each row, so this activity-wide lookup
        // relies on the editor coming first in the view tree.
        tap(a, R.id.tvEditVin);
        assertEquals("LFMAPE2C8G0123456", text(a, R.id.tv_vin));
        ((EditText) a.findViewById(R.id.tv_vin)).setText("LFMAPE2C8G0654321");
        // Finishing the edit writes the new number back into the label, with its prefix.
        tap(a, R.id.tvEditComplete);
        assertEquals("车架号：LFMAPE2C8G0654321", text(a, R.id.tvVin));
        // The added row becomes index 1, after the single part already on the order.
        tap(a, R.id.btnAddItem);
        ((EditText) row(a, 1).findViewById(R.id.tv_vin)).setText("左后视镜");
        // Tapping the count opens a chooser, and choose answers it with 2. The new part is
        // therefore sent with count 2, next to the existing part's count of 1.
        tap(row(a, 1).findViewById(R.id.account_bank));
        choose("2");
        tap(a, R.id.submit);
        confirm();

        Intent waiting = next(a);
        assertEquals(SgcWaitingActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("1", waiting.getStringExtra("type"));
        assertEquals("2", waiting.getStringExtra("ppNum"));
        // The stub now holds info_status 1, the edited VIN and both parts in row order.
        Map<String, Object> order = stub.server.db().find("accident_order", "order_sn", "1700000002");
        assertEquals("1", order.get("info_status"));
        assertEquals("LFMAPE2C8G0654321", order.get("vin"));
        assertEquals(Arrays.asList("右后视镜", "左后视镜"), supply("1700000002").get("pj_name"));
        assertEquals(Arrays.asList("1", "2"), supply("1700000002").get("number"));
    }

    @Test
    public void quotingDemandKeepsItsVinAndSendsOnlyTheList() throws Exception {
        WaitConfirmActivity a = open("1700000001", "1");
        // Status 1 offers no VIN edit, so the stored VIN must be unchanged after the submit below.
        assertEquals(View.GONE, a.findViewById(R.id.tvEditVin).getVisibility());
        // Deleting row 1 leaves only the first part, which is all that supply_info holds
        // afterwards.
        tap(row(a, 1).findViewById(R.id.delImg));
        tap(a, R.id.submit);
        confirm();
        assertEquals("3", next(a).getStringExtra("ppNum"));
        assertEquals(Arrays.asList("前保险杠"), supply("1700000001").get("pj_name"));
        assertEquals("LSVAM4187C2184751", stub.server.db().find("accident_order", "order_sn", "1700000001").get("vin"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRefusedUpdateSaysWhyAndAGalleryPictureWithoutAFileIsRefused() throws Exception {
        // Every update now fails with this message, which the screen must show as a toast.
        stub.server.on("member_accident/update_order", r -> { throw new ApiError("订单已关闭"); });
        WaitConfirmActivity a = open("1700000001", "1");
        tap(a, R.id.submit);
        confirm();
        Await.until(() -> "订单已关闭".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the confirm dialog is closed and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());

        // The chooser dialog's gallery button starts an intent. It is answered as if a picture
        // were picked, with a content URI that has no file behind it, and the screen must refuse
        // it with a toast.
        tap(a, R.id.tvChooseCate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_tuku));
        Intent gallery = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("图片内容为空，请重新选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheDemandArrivesDoesNotCrash() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        // held wraps the detail handler with both latches. The test waits for asked to reach zero
        // and destroys the screen before counting release down, so the answer arrives only after
        // destroy.
        stub.server.on("member_accident/order_detail", held(asked, release, r -> Collections.singletonList(Collections.singletonMap("order_sn", "1700000001"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitConfirmActivity.class)
                .putExtra("order_sn", "1700000001").putExtra("status", "1");
        ActivityController<WaitConfirmActivity> c = Robolectric.buildActivity(WaitConfirmActivity.class, intent).setup();
        Await.until(() -> asked.getCount() == 0);
        c.pause().stop().destroy();
        release.countDown();
        // settle lets the late answer be handled; the test passes as long as nothing throws.
        Await.settle();
    }

    @Test
    public void withoutAnOrderItSaysSoAndAPartCanStillBeAdded() throws Exception {
        // An empty order number skips the wait in open and brings up the parameter-error toast.
        WaitConfirmActivity a = open("", "1");
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.btnAddItem);
        // The list starts empty, so the added row is its only child.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.LLXQ)).getChildCount());
    }
}
