/*
 * Keeps one process-wide stack of activities. Screens add themselves, and finishActivity removes
 * one and finishes it only if it is still running.
 */
package net.selrozo.b2b2c.android.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用的Activity栈：每个界面在onCreate时加入，onDestroy时移出
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        // Lazy creation without locking, so the first call must come from a single thread, such as
        // the UI thread.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 移出并结束指定的Activity（onDestroy里调用时只移出） */
    public void finishActivity(Activity activity) {
        // remove returns false for an activity not on the stack, so that activity is left alone;
        // the isFinishing check prevents a second finish when this is called from onDestroy.
        if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
