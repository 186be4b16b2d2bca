package com.jf.utile;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.List;

/**
 * Click helpers: drops a tap that follows the previous one too quickly, and names the activity on
 * top of the task.
 */
public class ClickUtil {
    /** Taps closer together than this, in ms, count as one. */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = 0;

    /**
     * True when less than MIN_CLICK_INTERVAL ms passed since the last tap that was let through,
     * anywhere in the app; such a tap is to be ignored. False records this tap as the last one.
     */
    public static synchronized boolean isFastDoubleClick(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Full class name of the activity on top of the running task, "" when it can't be told.
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
