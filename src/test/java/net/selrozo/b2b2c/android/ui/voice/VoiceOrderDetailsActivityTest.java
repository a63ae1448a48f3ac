/*
 * Robolectric tests for the voice order details screen, opened the way the voice tab opens it:
 * with a quote count and an order number. open() builds the screen and returns only after the
 * latest dialog has closed, so the loaded details can be read. The tests check the request summary
 * line by line, the text, image and voice message rows and where each one leads, and a screen
 * whose content comes back without a vehicle series. The last test holds the server's reply until
 * after the screen is destroyed.
 */
package net.selrozo.b2b2c.android.ui.voice;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VoiceOrderDetailsActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Before
    public void logIn() {
        // Each test starts logged in as the seeded demo member.
        stub.logIn("demo");
    }

    /** Lets ButterKnife's click guard re-enable itself before the next test. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The details as the voice tab opens them, once loaded. */
    private static Activity open(String count, String orderSn) throws Exception {
        Activity a = Robolectric.buildActivity(VoiceOrderDetailsActivity.class,
                new Intent().putExtra("count", count).putExtra("order_sn", orderSn)).setup().get();
        // The loading dialog is the latest dialog, so once it is hidden the order details have
        // been applied to the views.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRequestWithItsMessagesAndLeadsToTheQuotes() throws Exception {
        // Gives every media source a 2000 ms duration so the voice row can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity a = open("2", "1700000000003");
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.tv_quotation_count));
        assertEquals("您发布的需求信息为：\n选择的类型：原厂件\n选择的车型：大众--帕萨特\n选择的配件：底盘-制动系统-刹车片",
                text(a.getWindow().getDecorView(), R.id.ts));
        LinearLayout messages = (LinearLayout) a.findViewById(R.id.rv_messages);
        // The order's three messages appear in order: text, image, voice.
        assertEquals(3, messages.getChildCount());
        assertEquals("帕萨特前刹车片", text(messages.getChildAt(0), R.id.tv_chatcontent));

        // Tapping the image message opens it full size with its upload URL.
        messages.getChildAt(1).findViewById(R.id.LLContent).performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowBigImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("http://www.shop.example/data/upload/chat/brake_pad.jpg", big.getStringExtra("bigImg"));

        // Tapping the voice message starts its playing animation on the same row.
        messages.getChildAt(2).findViewById(R.id.LLContent).performClick();
        ImageView voice = (ImageView) messages.getChildAt(2).findViewById(R.id.iv_voice);
        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());

        a.findViewById(R.id.btn_show_quotations).performClick();
        Intent quotes = shadowOf(a).getNextStartedActivity();
        assertEquals(MerchantOfferActivity.class.getName(), quotes.getComponent().getClassName());
        assertEquals("1700000000003", quotes.getStringExtra("order_sn"));
    }

    @Test
    public void aBrandWithoutSeriesStillShowsTheSummary() throws Exception {
        Activity a = open("1", "1699500000002");
        // The summary still shows when the order has a brand but no series, leaving the model line
        // ending in "--".
        assertEquals(View.VISIBLE, a.findViewById(R.id.ts).getVisibility());
        assertEquals("您发布的需求信息为：\n选择的类型：品牌件\n选择的车型：丰田--\n选择的配件：发动机-滤清器-空气滤清器",
                text(a.getWindow().getDecorView(), R.id.ts));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.rv_messages)).getChildCount());
    }

    @Test
    public void detailsArrivingAfterTheScreenClosedAreDropped() throws Exception {
        // The handler below is held with these two latches; the test waits until asked reaches
        // zero, destroys the screen, and only then counts down release.
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        final Map<String, Object> message = new LinkedHashMap<String, Object>();
        message.put("chat_type", "1");
        message.put("content", "帕萨特前刹车片");
        stub.server.on("voice_order/check_order", held(asked, release, r -> Collections.singletonMap("content", Collections.singletonList(message))));
        ActivityController<VoiceOrderDetailsActivity> c = Robolectric.buildActivity(VoiceOrderDetailsActivity.class,
                new Intent().putExtra("count", "2").putExtra("order_sn", "1700000000003")).setup();
        Await.until(() -> asked.getCount() == 0);
        c.pause().stop().destroy();
        release.countDown();
        // The test passes if the late reply is handled after destruction without throwing.
        Await.settle();
    }
}
