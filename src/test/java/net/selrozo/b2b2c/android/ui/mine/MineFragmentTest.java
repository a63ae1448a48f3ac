/*
 * Drives the main screen's "mine" tab under Robolectric against the stub server, checking what it
 * shows with and without a login and where each row leads. openMineTab builds MainFragmentManager2
 * and taps the user button, and tap clicks a view and pops the next started intent, so every row
 * check depends on the click before it having been consumed. The avatar tests follow the photo
 * dialog into a gallery pick or a camera capture, feed a result back by hand and wait for the
 * upload to finish. The stub rule supplies the server data, and the rows these tests insert into
 * it show up as badges.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.custom.NewPhotoDialog;
import net.selrozo.b2b2c.android.ui.cart.NewCartActivity;
import net.selrozo.b2b2c.android.ui.sgc.AccidentCarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * A JUnit rule, so the stub server is set up before each test and torn down after it; logIn
     * and the db inserts must run before openMineTab for the screen to load that state.
     */
    @Rule
    public StubServer stub = new StubServer();
    /**
     * Set by openMineTab; every helper below reads views from it, so openMineTab has to run first.
     */
    private MainFragmentManager2 main;

    private void logIn() {
        stub.logIn("demo");
    }

    /** The main screen on its "mine" tab. */
    private void openMineTab() {
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before the click below.
        main = Robolectric.buildActivity(MainFragmentManager2.class).setup().get();
        main.findViewById(R.id.btn_user).performClick();
        // Idling the main looper runs the fragment switch and any posted work, so the tab's views
        // can be found right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps a row and answers the screen it starts. */
    private Intent tap(int id) {
        // The click, the idle and the read happen in that order so that any start posted by the
        // click is recorded before it is read.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's getNextStartedActivity removes the intent it returns and gives null if
        // none was started, so each call sees only the screen started by this tap.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Builds a map from alternating keys and values, e.g. row("a", "1", "b", "0") gives {a=1,
     * b=0}. An odd count runs past the array on the last key, and a key that is not a String fails
     * the cast.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void tabShowsMemberAndBadgesAndItsRowsOpenTheirScreens() throws Exception {
        logIn();
        // One unread message addressed to member 1, the logged-in demo member, is what makes the
        // message badge read "1" below.
        stub.server.db().insert("chat_message", row("to_member_id", "1", "is_read", "0"));
        openMineTab();
        // The member name and the badge load asynchronously, so the test waits for both before it
        // reads any counts; the cart and complaint counts come from the stub's data for demo.
        Await.until(() -> text(R.id.tvMemberName).equals("demo") && main.findViewById(R.id.msgNumID).getVisibility() == View.VISIBLE);
        assertEquals("2", text(R.id.carNumID));
        assertEquals("1", text(R.id.msgNumID));
        assertEquals("1", text(R.id.complaint_num));

        assertEquals(MyBalanceActivity.class.getName(), tap(R.id.rlMyBalance).getComponent().getClassName());
        Intent orders = tap(R.id.rlMyOrder);
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The order row opens the list with an empty state_type, unlike the "state_send" filter a
        // push uses in OrderListActivityTest.
        assertEquals("", orders.getStringExtra("state_type"));
        assertEquals(ReplenishmentActivity.class.getName(), tap(R.id.rlReplenish).getComponent().getClassName());
        assertEquals(ZNMessageActivity.class.getName(), tap(R.id.rlZNMsg).getComponent().getClassName());
        assertEquals(VinCodeQueryActivity.class.getName(), tap(R.id.rlVinCodeQuery).getComponent().getClassName());
        assertEquals(NewMessageListActivity.class.getName(), tap(R.id.rlChatMsg).getComponent().getClassName());
        assertEquals(HelpAndFeedbackActivity.class.getName(), tap(R.id.rlHelp).getComponent().getClassName());
        assertEquals(AccidentCarActivity.class.getName(), tap(R.id.rlRepaiRexpert).getComponent().getClassName());
        assertEquals(NewCartActivity.class.getName(), tap(R.id.btnCart).getComponent().getClassName());
    }

    @Test
    public void withoutLoginRowsAndAvatarAskToLogInButVinQueryOpens() throws Exception {
        // With no logIn call the tab shows the login prompt as the member name.
        openMineTab();
        assertEquals("点击头像登录", text(R.id.tvMemberName));
        assertEquals(LoginActivity.class.getName(), tap(R.id.rlMyBalance).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(R.id.ivMemberAvatar).getComponent().getClassName());
        // The VIN query row is checked after the two others to show that it opens its own screen
        // without a login.
        assertEquals(VinCodeQueryActivity.class.getName(), tap(R.id.rlVinCodeQuery).getComponent().getClassName());
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndBecomesTheMembersAvatar() throws Exception {
        logIn();
        openMineTab();
        main.findViewById(R.id.ivMemberAvatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the avatar while logged in shows a NewPhotoDialog; it is taken as the latest
        // dialog.
        NewPhotoDialog photo = (NewPhotoDialog) ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.btn_tuku).performClick();
        // The gallery is started for a result, so it is read from the for-result list and kept to
        // answer it later.
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real temp file stands in for the picked image so the upload has bytes to read from its
        // file URI.
        File picked = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // Answering the pick intent with RESULT_OK and the file's URI is what starts the upload.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload runs off the main thread, so the test waits for its success toast before
        // checking the server.
        Await.until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = (String) stub.server.db().find("member", "username", "demo").get("avatar");
        // The server stores a URL under its avatar upload path, and the app's cached avatar must
        // match that stored value exactly.
        assertTrue(avatar.startsWith("http://www.shop.example/data/upload/shop/avatar/"));
        assertEquals(avatar, MyShopApplication.getInstance().getMemberAvatar());
    }

    @Test
    public void avatarFromTheCameraIsUploaded() throws Exception {
        // The camera option is tested with external storage mounted, the state in which the
        // capture intent below is expected to be started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn();
        openMineTab();
        main.findViewById(R.id.ivMemberAvatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((NewPhotoDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_camle).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target handed to the camera is a content URI, not a file URI.
        assertEquals("content", output.getScheme());
        // The bytes are written to the app's image path, the file the test treats as the capture
        // target, since no camera runs here.
        try (FileOutputStream out = new FileOutputStream(MyShopApplication.getInstance().getImgPath())) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // With an output URI the image is in that file, so the result carries no data intent.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Await.until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
