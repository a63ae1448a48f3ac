/*
 * Drives the app from the splash screen through the first-run guide, the home and voice tabs, a
 * log-in as demo and the mine tab, against the stub web API server started first. Each show call
 * idles the main looper, prints the visible text in tree order and saves a 360x640 PNG numbered by
 * the shot counter. Each tap clicks a view and then spends about a second idling the looper, so
 * web answers from background threads reach the screen. A final push broadcast prints every
 * notification it leaves.
 */
package net.selrozo.b2b2c.android;

import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.selrozo.b2b2c.android.ui.mine.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.WebApiServer;

/**
 * The start: runs the launcher activity under Robolectric and follows the screens the app starts,
 * printing each screen's text and writing a PNG of it under target/screens.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Numbers the screenshots; it is pre-incremented, so the first file is 01-splash.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Started before any activity, because the screens call the web API as soon as they are
        // set up.
        WebApiServer.start();
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(splash, "splash");
        // On a first run the splash opens the guide straight away; otherwise this is null or some
        // other screen, and the guide block is skipped.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(NewGuideActivity.class.getName())) {
            NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, next).setup().get();
            // Six pictures; each is saved before the tap that moves past it, and the sixth tap
            // makes the guide start the splash again.
            for (int i = 1; i <= 6; i++) {
                show(guide, "guide" + i);
                guide.findViewById(R.id.imageView).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A second splash built from the guide's intent, which later goes on to the main
            // screen.
            splash = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
            show(splash, "splash");
        }
        // awaitMainScreen polls for up to about ten seconds, because the splash moves on from a
        // timer thread.
        MainFragmentManager2 main = Robolectric.buildActivity(MainFragmentManager2.class,
                LaunchTest.awaitMainScreen(splash)).setup().get();
        show(main, "home");
        tap(main, R.id.btn_voice);
        show(main, "voice");

        // Log in from the voice tab as the member demo, then back to the main screen.
        tap(main, R.id.btnLogin);
        // The log-in screen is the one the voice tab's log-in button started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("demo");
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        show(login, "login");
        tap(login, R.id.btnLogin);
        // A fresh main screen, so it is set up with the log-in already in place.
        main = Robolectric.buildActivity(MainFragmentManager2.class).setup().get();
        tap(main, R.id.btn_voice);
        show(main, "voice-orders");
        tap(main, R.id.btn_user);
        show(main, "mine");
        // The category must be the app's package for the push receiver to match; extras of type 3
        // take the chat-message branch.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新的站内信").putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":3}");
        main.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads every notification posted so far, not only the one from this push.
        for (Notification n : shadowOf((NotificationManager) main.getSystemService(Activity.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("== notification: " + n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        }
    }

    /** Taps a view and lets the app's web calls answer. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // Twenty rounds of idle plus a 50 ms sleep give callbacks from HTTP threads about a second
        // to land.
        activity.findViewById(id).performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Prints the screen's visible text and writes a picture of it. */
    private void show(Activity activity, String name) throws Exception {
        // Runs pending main-thread work first, so the text and picture show the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + text);
        int w = 360, h = 640;
        // Exact measure specs make the layout independent of the test window's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // %02d pads the counter, so shot 3 named home becomes 03-home.png; try-with-resources
        // closes the stream even if compress fails.
        try (OutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // Both INVISIBLE and GONE views are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add nothing, so only labelled views appear as [text] entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append('[').append(((TextView) view).getText()).append("] ");
        }
        // Children are visited in index order, so the printed text follows the view tree
        // depth-first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
