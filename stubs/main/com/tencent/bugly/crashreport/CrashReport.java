// Stand-in for Tencent Bugly (com.tencent.bugly:crashreport), which no registry serves here.
// Plain: reports go to the log, nothing is sent. Own code written from the app's calls.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.BuglyStrategy;

/**
 * Crash reporting: after initCrashReport, an uncaught exception on any thread is written to the
 * log with the app's id and strategy, then handed on to the handler that was there before.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";
    private static boolean sInstalled = false;

    /** The strategy of the app that reports. */
    public static class UserStrategy extends BuglyStrategy {
        public UserStrategy(Context context) {
        }
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        String about = "appId=" + appId + " channel=" + strategy.getAppChannel() + " version="
                + strategy.getAppVersion() + " package=" + strategy.getAppPackageName();
        Log.i(TAG, "initCrashReport " + about + " debug=" + isDebug);
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e(TAG, "crash on thread " + thread.getName() + " (" + about + ")", e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
