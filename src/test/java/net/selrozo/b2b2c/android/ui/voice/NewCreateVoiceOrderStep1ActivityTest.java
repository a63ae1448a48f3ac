/*
 * Tests step 1 of creating a voice order: the vehicle model and category that come back from their
 * choosers, the part type popup, the year wheel, the VIN keyboard, photo upload, and the checks
 * the next button makes. setUp gives the demo member the same login key on the server and in the
 * application, sets the chat password, clears brand and category, and logs the chat client out
 * before building step 1. tap() idles the main looper around each click. pickPhoto() goes through
 * the photo dialog, the gallery Intent and its result with a generated PNG, then waits for the
 * upload to finish.
 */
package net.selrozo.b2b2c.android.ui.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.ui.home.ChooseBrandActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewCreateVoiceOrderStep1ActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    private MyShopApplication app;
    private ActivityController<NewCreateVoiceOrderStep1Activity> controller;
    private NewCreateVoiceOrderStep1Activity step1;

    @Before
    public void setUp() throws Exception {
        // The server's member record and the application share the key "k", so uploads are
        // accepted. uploadAnsweredWithAnErrorShowsItAndKeepsNoPhoto clears the application side to
        // get an error back.
        stub.server.db().find("member", "username", "demo").put("key", "k");
        app = MyShopApplication.getInstance();
        app.setLoginKey("k");
        app.setBuyerHXPwd("hx_demo_8461");
        // as the voice tab does before starting step 1
        app.setVoiceBrand("");
        app.setVoiceCategory("");
        // The wait makes every test start with no chat login. The next-button test relies on step
        // 1 first finding none.
        EMClient.getInstance().logout(true, null);
        Await.until(() -> !EMClient.getInstance().isLoggedInBefore());
        // The controller is kept so tests can pause and resume step 1 to make it reread values
        // stored in the application.
        controller = Robolectric.buildActivity(NewCreateVoiceOrderStep1Activity.class).setup();
        step1 = controller.get();
    }

    /** Clicks a view of step 1 (its clicks are debounced until the main looper runs). */
    private void tap(int id) {
        // Idling first runs anything still pending from the previous click; idling after runs what
        // this click posted.
        shadowOf(Looper.getMainLooper()).idle();
        step1.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) step1.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // The application's latest popup is the one the last tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void choosePartType(int id) {
        tap(R.id.account_bank);
        // Clicking an option in the part type popup sets the field's text and closes the popup.
        popup().getContentView().findViewById(id).performClick();
    }

    /** Picks a PNG from the gallery for a photo slot; returns once the upload has been answered. */
    private void pickPhoto(int slot) throws Exception {
        step1.findViewById(slot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo dialog's gallery button starts an activity; its Intent is captured so a result
        // can be fed back to it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tuku).performClick();
        Intent gallery = shadowOf(step1).getNextStartedActivity();
        File picked = File.createTempFile("part", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Android ignores the quality argument for PNG. The upload test later finds the stored
            // bytes begin with 0xFF 0xD8, the JPEG start marker, so step 1 re-encodes the image
            // before sending it.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(step1).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload is over once the latest dialog closes.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Touches the key with that code on the keyboard. */
    private static void press(KeyboardView keyboard, int code) {
        // Keys are matched on their first code only. The touch point is the key's centre shifted
        // by the view's padding. Down and up are sent 50 ms apart, then the looper runs the key
        // listener's work. A code with no key fails the test.
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
                float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private void next() {
        tap(R.id.nextStep);
    }

    @Test
    public void modelAndCategoryComeBackFromTheirChoosers() throws Exception {
        tap(R.id.tv_vehicle_model);
        Intent brand = shadowOf(step1).getNextStartedActivity();
        // The tap sets the chooser's static thisActivity to "voice".
        assertEquals("voice", ChooseBrandActivity.thisActivity);
        final ChooseBrandActivity chooser = Robolectric.buildActivity(ChooseBrandActivity.class, brand).setup().get();
        // Idling a full second lets delayed posts in the brand chooser run before its model rows
        // are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final LinearLayout models = (LinearLayout) chooser.findViewById(R.id.lTwoClass);
        Await.until(() -> models.getChildCount() == 2);
        models.getChildAt(1).performClick();
        assertTrue(chooser.isFinishing());

        tap(R.id.tv_product_category);
        Intent category = shadowOf(step1).getNextStartedActivity();
        final ChooseCategoryActivity classes = Robolectric.buildActivity(ChooseCategoryActivity.class, category).setup().get();
        final LinearLayout two = (LinearLayout) classes.findViewById(R.id.lTwoCategory);
        Await.until(() -> two.getChildCount() == 2);
        two.getChildAt(1).performClick();
        Await.until(() -> classes.isFinishing());

        // Step 1 picks up both choices only on resume. The model shows as brand and model joined
        // with "-".
        controller.pause().resume();
        assertEquals("大众-朗逸", text(R.id.tv_vehicle_model));
        assertEquals("发动机-点火系统", text(R.id.tv_product_category));
    }

    @Test
    public void partTypeIsChosenInItsDialog() {
        assertEquals("请选择", text(R.id.account_bank));
        choosePartType(R.id.tv_ccj);
        assertEquals("拆车件", text(R.id.account_bank));
        assertFalse(popup().isShowing());
    }

    @Test
    public void yearIsChosenOnTheWheelOrLeftAsItWas() {
        tap(R.id.tvYear);
        // The year field stays disabled while the wheel popup is open, and sure or cancel enables
        // it again.
        assertFalse(step1.findViewById(R.id.tvYear).isEnabled());
        View content = popup().getContentView();
        ViewGroup wheel = (ViewGroup) content.findViewById(R.id.wheelYear);
        // Child 2 is the wheel's centre item. Tapping child 0 brings that item to the centre, and
        // the value moves from 2017 to 2015.
        assertEquals("2017", ((TextView) wheel.getChildAt(2)).getText().toString());
        wheel.getChildAt(0).performClick();
        assertEquals("2015", ((TextView) wheel.getChildAt(2)).getText().toString());
        content.findViewById(R.id.tvSure).performClick();
        assertEquals("2015", text(R.id.tvYear));
        assertTrue(step1.findViewById(R.id.tvYear).isEnabled());

        tap(R.id.tvYear);
        // Cancel leaves the year it found.
        popup().getContentView().findViewById(R.id.tvCancel).performClick();
        assertEquals("2015", text(R.id.tvYear));
        assertTrue(step1.findViewById(R.id.tvYear).isEnabled());
    }

    @Test
    public void vinIsTypedOnItsOwnKeyboardWhichBackHidesFirst() {
        EditText vin = (EditText) step1.findViewById(R.id.tv_vin);
        KeyboardView keyboard = (KeyboardView) step1.findViewById(R.id.keyboard_view);
        assertEquals(View.GONE, keyboard.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP on the VIN field opens step 1's own keyboard.
        vin.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        for (char c : "LSVX".toCharArray()) {
            // Letter keys use their character code, so a char serves as the key code.
            press(keyboard, c);
        }
        // Delete removes the last character: "LSVX" becomes "LSV".
        press(keyboard, Keyboard.KEYCODE_DELETE);
        assertEquals("LSV", vin.getText().toString());

        // The first back press only hides the keyboard. The second finishes step 1.
        step1.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(step1.isFinishing());
        step1.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(step1.isFinishing());
    }

    @Test
    public void nextChecksBrandTypePhotoAndChatLoginInTurnThenOpensStep2() throws Exception {
        // The next button checks brand, part type, photo and chat login in that order, and stops
        // at the first failure with its own toast.
        next();
        assertEquals("必须选择一个品牌", ShadowToast.getTextOfLatestToast());
        app.setVoiceBrand("大众-朗逸");
        // A brand set in the application shows only after step 1 resumes.
        controller.pause().resume();
        next();
        assertEquals("必须选择配件类型", ShadowToast.getTextOfLatestToast());
        choosePartType(R.id.tv_ycj);
        next();
        assertEquals("请选择一张照片", ShadowToast.getTextOfLatestToast());

        pickPhoto(R.id.ivImg2);
        next();
        // Without a chat login, the next button shows a connection toast, starts nothing, and the
        // chat client then logs in, which is awaited.
        assertEquals("服务器连接失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());
        Await.until(() -> EMClient.getInstance().isLoggedInBefore());

        ((EditText) step1.findViewById(R.id.tv_vin)).setText("LSVAB");
        next();
        // Step 2 gets the support chat, an empty year because none was chosen, and the VIN and
        // part type. Only slot 2 holds an uploaded URL; the other slots are "".
        Intent step2 = shadowOf(step1).getNextStartedActivity();
        assertEquals(CreateVoiceOrderStep2Activity.class.getName(), step2.getComponent().getClassName());
        assertEquals("support_user", step2.getStringExtra("userId"));
        assertEquals(EMMessage.ChatType.Chat, step2.getSerializableExtra("chatType"));
        assertEquals("", step2.getStringExtra("year"));
        assertEquals("LSVAB", step2.getStringExtra("vin"));
        assertEquals("原厂件", step2.getStringExtra("pj_type"));
        assertEquals("", step2.getStringExtra("img1"));
        assertEquals("", step2.getStringExtra("img3"));
        String img2 = step2.getStringExtra("img2");
        assertTrue(img2, img2.startsWith("http://www.shop.example/data/upload/"));
        // The server file path is the URL without its host.
        byte[] stored = stub.server.db().file(img2.substring("http://www.shop.example".length()));
        assertNotNull(stored);
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
    }

    @Test
    public void uploadAnsweredWithAnErrorShowsItAndKeepsNoPhoto() throws Exception {
        // With the application's key cleared, the upload is answered with a login error toast, and
        // the photo is not kept.
        app.setLoginKey("");
        pickPhoto(R.id.ivImg1);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        app.setVoiceBrand("大众");
        controller.pause().resume();
        choosePartType(R.id.tv_bx);
        next();
        // Brand and part type are now set, so the missing photo is what the next button reports.
        assertEquals("请选择一张照片", ShadowToast.getTextOfLatestToast());
    }
}
