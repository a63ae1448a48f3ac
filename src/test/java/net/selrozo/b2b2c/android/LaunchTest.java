/*
 * Checks the launch flow and tab switching under Robolectric. A first splash sends the user to the
 * guide; six taps on the guide return to the splash, and that splash later opens the main screen,
 * where tapping a tab moves the activated state. Two helpers, tapThroughGuide and awaitMainScreen,
 * are also used by AppStart. The other tests show that the guide opened from the voice tab ends on
 * that tab, and that the broadcast actions "3" and "9" select the voice and home tabs.
 */
package net.selrozo.b2b2c.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Taps the guide's image until it leaves its last picture. */
    static void tapThroughGuide(NewGuideActivity guide) {
        // Six taps, one for each picture; the last one makes the guide start its next screen.
        for (int i = 0; i < 6; i++) {
            guide.findViewById(R.id.imageView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The splash starts the main screen from its timer thread about three seconds on. */
    static Intent awaitMainScreen(WelcomeActivity splash) throws InterruptedException {
        // 100 polls 100 ms apart wait about ten seconds before giving up with null.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void firstRunShowsGuideThenLaterRunReachesMainScreen() throws Exception {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // On a fresh install the splash starts the guide right after setup, with no wait.
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, guideIntent).setup().get();
        tapThroughGuide(guide);
        Intent back = shadowOf(guide).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), back.getComponent().getClassName());
        // The guide finishes itself rather than staying on the back stack.
        assertTrue(guide.isFinishing());

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, back).setup().get();
        // This second splash, built from the guide's intent, takes the timed path to the main
        // screen.
        Intent main = awaitMainScreen(again);
        assertNotNull(main);
        assertEquals(MainFragmentManager2.class.getName(), main.getComponent().getClassName());

        MainFragmentManager2 home = Robolectric.buildActivity(MainFragmentManager2.class, main).setup().get();
        View homeTab = home.findViewById(R.id.btn_home);
        View userTab = home.findViewById(R.id.btn_user);
        // Home is the tab that starts activated.
        assertTrue(homeTab.isActivated());
        userTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(userTab.isActivated());
        // Only one tab is activated at a time: selecting user clears home.
        assertFalse(homeTab.isActivated());
    }

    @Test
    public void guideFromVoiceTabEndsOnVoiceTab() {
        // The main screen is set up first, and the last assertion reads the voice tab of this same
        // instance.
        ActivityController<MainFragmentManager2> main = Robolectric.buildActivity(MainFragmentManager2.class).setup();
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class,
                new Intent().putExtra("isFrom", "1")).setup().get();
        tapThroughGuide(guide);
        assertEquals(MainFragmentManager2.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().findViewById(R.id.btn_voice).isActivated());
    }

    @Test
    public void backToMainBroadcastsSwitchTabs() {
        MainFragmentManager2 main = Robolectric.buildActivity(MainFragmentManager2.class).setup().get();
        // Action "3" selects the voice tab, and action "9" below selects the home tab.
        main.sendBroadcast(new Intent("3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.btn_voice).isActivated());
        main.sendBroadcast(new Intent("9"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.btn_home).isActivated());
    }
}
