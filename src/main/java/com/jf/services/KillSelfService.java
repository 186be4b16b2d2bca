/*
 * After a delay, launches the app named by the PackageName extra and then stops itself; the
 * Delayed extra sets the delay in milliseconds.
 */
package com.jf.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * .kill App Service
 */
public class KillSelfService extends Service {

    private String PackageName;
    private Handler handler = new Handler();
    // 重新启动前的延迟（毫秒）
    private static long stopDelayed = 100;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops the service at once without launching anything.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The field is static, so each start overwrites the delay for all instances; 100 is the
        // default.
        stopDelayed = intent.getLongExtra("Delayed", 100);
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(i);
                stopSelf();
            }
        }, stopDelayed);
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
