/*
 * Robolectric tests of the accident-car photo step, run against the StubServer rule's fake API and
 * driven through the Sgc helpers. Each test logs in, builds the activity, taps, picks photos
 * through the gallery and confirms in the popup. With an order_sn extra the screen edits that
 * existing order; without it, it creates a new one. The tests then check the next started screen,
 * the progress dialog, the latest toast and the order row the stub stored.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import static net.selrozo.b2b2c.android.ui.sgc.Sgc.confirm;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.next;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.pickPhoto;
import static net.selrozo.b2b2c.android.ui.sgc.Sgc.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiError;

@RunWith(RobolectricTestRunner.class)
public class CreateAcciCarPhotoStep1Test {

    /**
     * A new rule instance comes with each test instance; stub.server gives the tests its database
     * and lets them replace endpoint handlers.
     */
    @Rule
    public StubServer stub = new StubServer();

    /** The waiting screen's edit of an order under review: its photo comes back, a second one is added (as the start draws). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editingAnOrderUnderReviewKeepsItsPhotosAndAddsTheNewOne() throws Exception {
        stub.logIn("demo");
        // Order 1700000003 already exists in the stub with one photo, so this screen opens in edit
        // mode and shows that photo first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateAcciCarPhotoStep1.class).putExtra("order_sn", "1700000003");
        CreateAcciCarPhotoStep1 a = Robolectric.buildActivity(CreateAcciCarPhotoStep1.class, intent).setup().get();
        final ImageView first = (ImageView) a.findViewById(R.id.ivImg1);
        // Either a load has started for ivImg1 or a drawable is already set; both are accepted,
        // since the load can finish before the first check. Only then is the second photo picked.
        Await.until(() -> ImageLoader.getInstance().getLoadingUriForView(first) != null || first.getDrawable() != null);
        // pickPhoto returns once the upload's progress dialog has closed, so the new image URL is
        // already known before next is tapped.
        pickPhoto(a, R.id.ivImg2);
        tap(a, R.id.nextStep);
        confirm();
        // The submit answer is asynchronous, so next polls until the activity has started its next
        // screen.
        Intent waiting = next(a);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(SgcWaitingActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("1700000003", waiting.getStringExtra("order_sn"));
        // image_info holds one comma-joined string; splitting it gives the kept photo first and
        // the new upload second, so there are 2 entries in that order.
        String[] images = String.valueOf(stub.server.db().find("accident_order", "order_sn", "1700000003").get("image_info")).split(",");
        assertEquals(2, images.length);
        assertEquals("http://www.shop.example/data/upload/shop/accident/1.jpg", images[0]);
        // The uploaded file name is chosen by the server, so only its prefix is checked.
        assertTrue(images[1].startsWith("http://www.shop.example/data/upload/"));
    }

    /** A submit the server refuses, of an edited or a new order, closes the progress and says why. */
    @Test
    public void aRefusedSubmitSaysWhyAndLeavesTheScreenUsable() throws Exception {
        stub.logIn("demo");
        // Each endpoint refuses with its own text, so the toast shows which one was called: an
        // edit goes to update_order and a new order goes to add_order2.
        stub.server.on("member_accident/update_order", r -> { throw new ApiError("订单已在报价中"); });
        stub.server.on("member_accident/add_order2", r -> { throw new ApiError("今日发布次数已用完"); });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateAcciCarPhotoStep1.class).putExtra("order_sn", "1700000003");
        CreateAcciCarPhotoStep1 edit = Robolectric.buildActivity(CreateAcciCarPhotoStep1.class, intent).setup().get();
        final ImageView first = (ImageView) edit.findViewById(R.id.ivImg1);
        Await.until(() -> ImageLoader.getInstance().getLoadingUriForView(first) != null || first.getDrawable() != null);
        tap(edit, R.id.nextStep);
        confirm();
        Await.until(() -> "订单已在报价中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refusal leaves the edit screen open, so the user can still retry.
        assertFalse(edit.isFinishing());

        // Built without an order_sn, so this screen creates an order; its refusal must close the
        // progress dialog just like the edit's.
        CreateAcciCarPhotoStep1 create = Robolectric.buildActivity(CreateAcciCarPhotoStep1.class).setup().get();
        pickPhoto(create, R.id.ivImg1);
        tap(create, R.id.nextStep);
        confirm();
        Await.until(() -> "今日发布次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAPhotoNothingIsSent() {
        CreateAcciCarPhotoStep1 a = Robolectric.buildActivity(CreateAcciCarPhotoStep1.class).setup().get();
        // The missing-photo check happens before any request, so the toast is already there and
        // needs no Await.
        tap(a, R.id.nextStep);
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
    }
}
