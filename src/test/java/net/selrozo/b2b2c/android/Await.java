package net.selrozo.b2b2c.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import net.selrozo.b2b2c.android.common.OkHttpUtil;

/** Waits for the HTTP and chat threads: runs the main looper until the condition holds (five seconds at most). */
public final class Await {

    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached in time");
    }

    /** Runs on the main thread the answers of every request sent so far. */
    public static void settle() throws Exception {
        until(() -> OkHttpUtil.getClient().getDispatcher().getRunningCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
