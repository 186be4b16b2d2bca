package com.jf.utile;

import android.content.Context;
import android.content.Intent;

import com.jf.services.KillSelfService;

/**
 * Restarts the app: KillSelfService, which runs in a process of its own, opens the launcher
 * activity again after a short delay, while this process ends at once.
 */
public class RestartAPPTool {

    /**
     * Milliseconds KillSelfService waits before it starts the app again.
     */
    private static final long RESTART_DELAY = 1000;

    public static void restartAPP(Context context) {
        Intent intent = new Intent(context, KillSelfService.class);
        intent.putExtra("PackageName", context.getPackageName());
        intent.putExtra("Delayed", RESTART_DELAY);
        context.startService(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
