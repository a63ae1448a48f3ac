/*
 * Runs the shop certification flow from the mine tab of the main activity to the screen each state
 * leads to, against a stub server whose in-memory tables are read and edited directly. The tab's
 * member reply sets the application's confirm state. Tapping the certification row then starts the
 * form for state 0, the read-only view for states 3 and 1, and the rejection message for state 2.
 * Form tests fill the text fields, pick five photos through the dialog and a faked gallery result,
 * choose a level from a popup, and then check both the toast and the stored row. Other tests cover
 * required-field checks, refusal of a second submission, and destroying a screen while its request
 * is held.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserAuthenticationActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    /**
     * The main activity's controller, kept so a test can pause and resume it to make the tab
     * reload.
     */
    private ActivityController<MainFragmentManager2> tab;

    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again in the next test
    }

    private Map<String, Object> logIn(String user) {
        // The returned map is the server's live row, so later server changes show up in it, as the
        // is_confirm assertions rely on.
        Map<String, Object> member = stub.server.db().find("member", "username", user);
        // Gives the member the key k and sets the same key in the app, so requests sent with it
        // count as this member's.
        member.put("key", "k");
        MyShopApplication.getInstance().setLoginKey("k");
        return member;
    }

    /** The mine tab, once its member data (and so the authentication state) has arrived. */
    private void openMineTab(final String state) throws Exception {
        tab = Robolectric.buildActivity(MainFragmentManager2.class).setup();
        tab.get().findViewById(R.id.btn_user).performClick();
        // Waits until the application's confirm state equals the expected value, which happens
        // only after the member reply has arrived.
        Await.until(() -> state.equals(MyShopApplication.getInstance().getIsConfirm()));
    }

    private Intent tapAuthRow() {
        tab.get().findViewById(R.id.rlShanghutrue).performClick();
        // Idling runs the pending click handling, so the started intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tab.get()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a photo from the gallery for an upload slot and waits for it to show. */
    private static void pickPhoto(final Activity a, int slot, final int shownIn) throws Exception {
        a.findViewById(slot).performClick();
        // btn_tuku in the dialog picks the gallery, which starts an activity for result that is
        // answered below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tuku).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // A real 40 by 30 PNG is written so the screen has an image it can decode. A temp file in
        // the cache dir gives each call its own name.
        File photo = File.createTempFile("shop_rz", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Returns the file's URI as the gallery result; the screen then shows the photo in
        // shownIn, which is what the test waits for.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Await.until(() -> a.findViewById(shownIn).getVisibility() == View.VISIBLE);
    }

    /** Fills the whole form: fields, five photos, level two. */
    private static void fillForm(Activity a) throws Exception {
        ((EditText) a.findViewById(R.id.etCompaName)).setText("明达汽修");
        ((EditText) a.findViewById(R.id.etRepresentative)).setText("李明");
        ((EditText) a.findViewById(R.id.etAddress)).setText("广州市天河区中山大道1号");
        pickPhoto(a, R.id.cai_license, R.id.imgLicense);
        pickPhoto(a, R.id.cai_identity, R.id.imgBack);
        pickPhoto(a, R.id.cai_back, R.id.imgIdentity);
        pickPhoto(a, R.id.cai_facade, R.id.imgFace);
        pickPhoto(a, R.id.cai_zizhi, R.id.imgZizhi);
        // LLType opens a popup of levels, and twoType picks level two, which the tests later check
        // as the level label.
        a.findViewById(R.id.LLType).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.twoType).performClick();
        // Idling handles the popup click before the caller reads or submits the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submissionThenShowsAsPending() throws Exception {
        Map<String, Object> newbie = logIn("newbie");
        // newbie starts unconfirmed (state 0), so the row leads to the form.
        openMineTab("0");
        Intent start = tapAuthRow();
        assertEquals(UserAuthenticationActivity.class.getName(), start.getComponent().getClassName());
        final UserAuthenticationActivity auth = Robolectric.buildActivity(UserAuthenticationActivity.class, start).setup().get();
        fillForm(auth);
        assertEquals("二级", text(auth, R.id.etType));
        auth.findViewById(R.id.btnFinish).performClick();
        Await.until(() -> auth.isFinishing());
        assertEquals("提交成功，请耐心等待平台审核！！", ShadowToast.getTextOfLatestToast());
        // The submission is stored under member_id 2, which is newbie's id, with level 2 from the
        // popup. The member's state moves to 3.
        Map<String, Object> saved = stub.server.db().find("shop_rz", "member_id", "2");
        assertEquals("明达汽修", saved.get("company_name"));
        assertEquals("2", saved.get("level"));
        assertEquals("3", newbie.get("is_confirm"));

        tab.pause().resume(); // back on the tab, which reloads the state
        Await.until(() -> "3".equals(MyShopApplication.getInstance().getIsConfirm()));
        Intent check = tapAuthRow();
        assertEquals(CheckUserAuthenticationActivity.class.getName(), check.getComponent().getClassName());
        final CheckUserAuthenticationActivity shown = Robolectric.buildActivity(CheckUserAuthenticationActivity.class, check).setup().get();
        assertEquals("您已经提交了认证信息，请耐心等待管理员审核", text(shown, R.id.ts));
        Await.until(() -> text(shown, R.id.etCompaName).equals("明达汽修"));
        assertEquals("二级", text(shown, R.id.etType));
        // The pending view is read-only: its submit button is hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.btnFinish).getVisibility());
    }

    @Test
    public void rejectionShowsItsMessageAndTheEditResubmits() throws Exception {
        Map<String, Object> newbie = logIn("newbie");
        // State 2 plus a stored row with an rz_msg set up a rejected submission whose message the
        // screen shows.
        newbie.put("is_confirm", "2");
        Map<String, Object> rz = new HashMap<String, Object>();
        // Builds the stored row from key and value pairs; every image field holds a file name so
        // the edit form has all five photos.
        for (String[] kv : new String[][] {{"member_id", "2"}, {"company_name", "明达汽修"}, {"faren", "李明"}, {"address", "旧地址"},
                {"yy_img", "yy.jpg"}, {"fr_img", "fr.jpg"}, {"company_img", "c.jpg"}, {"fr_img_back", "fb.jpg"}, {"zs_img", "zs.jpg"},
                {"level", "1"}, {"rz_msg", "经营地址与营业执照不符"}}) rz.put(kv[0], kv[1]);
        stub.server.db().insert("shop_rz", rz);
        openMineTab("2");
        Intent start = tapAuthRow();
        assertEquals(ShowAuthMsgActivity.class.getName(), start.getComponent().getClassName());
        ShowAuthMsgActivity msg = Robolectric.buildActivity(ShowAuthMsgActivity.class, start).setup().get();
        assertEquals("经营地址与营业执照不符", text(msg, R.id.msg));

        // btnCpnfirm leads to the edit form, which is filled in from the stored row.
        msg.findViewById(R.id.btnCpnfirm).performClick();
        Intent edit = shadowOf(msg).getNextStartedActivity();
        final EditUserAuthenticationActivity form = Robolectric.buildActivity(EditUserAuthenticationActivity.class, edit).setup().get();
        Await.until(() -> text(form, R.id.etAddress).equals("旧地址"));
        assertEquals("一级", text(form, R.id.etType));
        ((EditText) form.findViewById(R.id.etAddress)).setText("广州市天河区中山大道1号");
        form.findViewById(R.id.btnFinish).performClick();
        Await.until(() -> form.isFinishing());
        assertEquals("提交成功，请耐心等待平台审核！！", ShadowToast.getTextOfLatestToast());
        // Resubmitting also finishes the message screen that was left underneath.
        assertEquals(true, msg.isFinishing());
        // rz is the inserted map itself, so the server's update is visible in it directly.
        assertEquals("广州市天河区中山大道1号", rz.get("address"));
        assertEquals("yy.jpg", rz.get("yy_img")); // the unchanged image kept, sent back as its URL
        assertEquals("3", newbie.get("is_confirm"));
    }

    @Test
    public void emptyRequiredFieldGivesItsMessage() {
        logIn("newbie");
        // No tab or member reply is needed here, because the required fields are checked on the
        // device and the toast is set right after the click.
        UserAuthenticationActivity auth = Robolectric.buildActivity(UserAuthenticationActivity.class).setup().get();
        auth.findViewById(R.id.btnFinish).performClick();
        assertEquals("请填写公司名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.etCompaName)).setText("明达汽修");
        ((EditText) auth.findViewById(R.id.etRepresentative)).setText("李明");
        ((EditText) auth.findViewById(R.id.etAddress)).setText("广州");
        shadowOf(Looper.getMainLooper()).idle(); // the button takes a click per frame
        auth.findViewById(R.id.btnFinish).performClick();
        assertEquals("请上传营业执照！", ShadowToast.getTextOfLatestToast());
        // A missing licence photo keeps the screen open.
        assertFalse(auth.isFinishing());
    }

    @Test
    public void confirmedShopSeesItsDataAndASecondSubmissionIsRefused() throws Exception {
        logIn("demo");
        // The demo member is already confirmed (state 1), so the row opens the read-only view with
        // the certified notice.
        openMineTab("1");
        Intent check = tapAuthRow();
        assertEquals(CheckUserAuthenticationActivity.class.getName(), check.getComponent().getClassName());
        final CheckUserAuthenticationActivity shown = Robolectric.buildActivity(CheckUserAuthenticationActivity.class, check).setup().get();
        assertEquals("特别提示 : 您已经是认证的修理厂", text(shown, R.id.ts));
        Await.until(() -> text(shown, R.id.etCompaName).equals("顺达汽修厂"));

        // A second form is submitted directly. The server refuses it with its message, the screen
        // still finishes, and shop_rz keeps its single row.
        final UserAuthenticationActivity auth = Robolectric.buildActivity(UserAuthenticationActivity.class).setup().get();
        fillForm(auth);
        auth.findViewById(R.id.btnFinish).performClick();
        Await.until(() -> auth.isFinishing());
        assertEquals("您已提交过认证信息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stub.server.db().table("shop_rz").size());
    }

    @Test
    public void leavingTheShownDataBeforeItArrivesIsSafe() throws Exception {
        logIn("demo");
        // Set by hand, since no tab has loaded the state in this test.
        MyShopApplication.getInstance().setIsConfirm("1");
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        // The shop_rz/index reply is held until release, so it arrives after the view has been
        // destroyed.
        stub.server.on("shop_rz/index", held(asked, release, r -> new HashMap<String, Object>()));
        Robolectric.buildActivity(CheckUserAuthenticationActivity.class).setup().pause().stop().destroy();
        release.countDown();
        // Passes if the late reply reaching the destroyed screen throws nothing.
        Await.settle();
    }
}
