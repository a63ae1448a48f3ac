/*
 * Tests the complaint form for an order item as member demo. The complaint subjects arrive with
 * the page and are picked from a popup list, a photo comes back from the gallery picker as an
 * activity result, and committing saves the complaint and its picture on the stub server before
 * the screen closes. A second case opens an unpaid order and checks the empty-state message and
 * the subject check on commit.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Before
    public void logIn() {
        stub.logIn("demo");
    }

    /**
     * Passes the order id and order item id as extras; the item id is what the saved complaint is
     * later found by.
     */
    private ComplaintActivity open(String orderId, String orderGoodsId) {
        // as the order list's complaint button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class)
                .putExtra("order_id", orderId).putExtra("order_goods_id", orderGoodsId);
        return Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
    }

    @Test
    public void complaintWithSubjectAndPhotoIsSaved() throws Exception {
        final ComplaintActivity complaint = open("1", "2");
        // the subjects come with the page; a tap before they arrive asks to try again
        Await.until(() -> {
            complaint.findViewById(R.id.textSubType).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        LinearLayout subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.subList);
        // Three subjects are listed; the second row, index 1, carries subject id 2, which the
        // saved complaint must record.
        assertEquals(3, subjects.getChildCount());
        subjects.getChildAt(1).performClick();
        assertEquals("商品与描述不符", ((TextView) complaint.findViewById(R.id.textSubType)).getText().toString());
        ((EditText) complaint.findViewById(R.id.editSeason)).setText("刹车片型号不对");

        // llOne opens a choice dialog whose gallery button starts a picker for result; the result
        // is answered with a 40 by 30 PNG written to the cache dir and passed back by file URI.
        complaint.findViewById(R.id.llOne).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tuku).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(complaint).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(complaint).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked image shows asynchronously, after which imgOne is visible and inOne is
        // hidden.
        Await.until(() -> complaint.findViewById(R.id.imgOne).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, complaint.findViewById(R.id.inOne).getVisibility());

        complaint.findViewById(R.id.buttonCommit).performClick();
        // Finishing is awaited as the end of the commit round trip, then the toast and the stored
        // row are checked.
        Await.until(() -> complaint.isFinishing());
        assertEquals("投诉成功，等待后台审核！", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = stub.server.db().find("complain", "order_goods_id", "2");
        assertEquals("2", saved.get("complain_subject_id"));
        assertEquals("商品与描述不符", saved.get("complain_subject_content"));
        assertEquals("刹车片型号不对", saved.get("complain_content"));
        // The picture is stored under the complaint upload folder by the file name kept in
        // complain_pic1.
        assertNotNull(stub.server.db().file("/data/upload/complain/" + saved.get("complain_pic1")));
    }

    @Test
    public void unpaidOrderShowsWhyAndCommitAsksForASubject() throws Exception {
        final ComplaintActivity complaint = open("2", "3");
        // For order 2 the page shows the empty view with the cannot-complain title instead of the
        // form.
        Await.until(() -> complaint.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertEquals("该订单不能投诉", ((TextView) complaint.findViewById(R.id.tvListEmptyTitle)).getText().toString());
        // With no subject chosen, commit is refused at once with a toast and the screen stays
        // open.
        complaint.findViewById(R.id.buttonCommit).performClick();
        assertEquals("请选择投诉的主题！", ShadowToast.getTextOfLatestToast());
        assertFalse(complaint.isFinishing());
    }
}
