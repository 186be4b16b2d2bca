/*
 * Shows a splash screen with the app version, then after about one second opens either the main
 * screen or the intro screen. If DlnaTools returns a non-empty share directory, message 2 is
 * posted at once. Otherwise, on newer systems, storage permission is checked or requested first,
 * and the permission result posts the same message whether it was granted or not. The handler
 * chooses the next screen with getIsFirstStart, which compares the saved "app_version" with the
 * current versionName and reads "app_first_run". When it goes to the intro, it saves the current
 * version. onDestroy removes pending messages, so a delayed navigation cannot fire once the
 * activity is gone.
 */
package com.jf.sidemenu.UI.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.utile.DlnaTools;
import com.jf.utile.SharePreferenceUtil;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    private SharedPreferences spreferences;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored.
     */
    private static final int REQUEST_READWRITE_STORAGE = 1024;// 读写权限
    /**
     * Overwritten by every successful getVersion call; it stays unset when the package lookup
     * fails.
     */
    private String version;
    private String ushare_dir;
    Context context;
    RelativeLayout re;
    private View contentViewGroup;

    TextView version_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Tong cpu_abi = " + android.os.Build.CPU_ABI);
        context = this;
        setContentView(R.layout.splash_layout);
        setStatusBarFullTransparent();
        setFitSystemWindow(false);
        re = (RelativeLayout) findViewById(R.id.logo);
        version_text = (TextView) findViewById(R.id.info_version);
        // Shows the versionName with a "V" prefix, or the version_error string if the package
        // lookup throws.
        version_text.setText("V" + getVersion());
        // A non-empty share directory skips the permission step entirely and goes straight to the
        // delayed message.
        if (!TextUtils.isEmpty(DlnaTools.getShareDir(this))) {
            handler.sendEmptyMessageDelayed(2, 1000);
        } else {
            // API 23 and above grant storage permission at run time; on 22 and below it comes with
            // the install, so only the delay is needed.
            if (Build.VERSION.SDK_INT > 22) {
                checkPermission();
            } else {
                spreferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }
    }

    /**
     * Caches the first child of the content frame, which is the root inflated from splash_layout;
     * it must run after setContentView, or getChildAt(0) returns null and the call below throws.
     */
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        if (this.contentViewGroup == null) {
            this.contentViewGroup = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        }

        this.contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }

    /**
     * On API 21+ the content is laid out under the status bar and the bar is painted transparent;
     * on 19–20 only the translucent flag is set; below 19 nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 获取是否是首次加载
     */
    private boolean getIsFirstStart() {
        // 获取已保存的版本号
        String version = SharePreferenceUtil.getPrefString(this, "app_version", "0");
        // Any mismatch counts as a first start, including the default "0" on a fresh install and
        // any changed versionName after an update.
        if (!version.equals(getVersion())) {
            return true;
        }
        // This class only reads "app_first_run"; WelcomeActivity clears it when its Start button is
        // used, so the intro shows until then.
        boolean isFirst = SharePreferenceUtil.getPrefBoolean(this, "app_first_run", true);
        if (isFirst) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the storage request is handled; any other request code falls through with no
        // message posted.
        if (requestCode == REQUEST_READWRITE_STORAGE) {
            try {
                // Only the first result, WRITE_EXTERNAL_STORAGE because it is first in the request
                // array, decides the flag; a denial or an empty result still posts message 2, so
                // the splash always moves on.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    SlidingApplication.isEnableStoragePermission = true;
                    spreferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
                    handler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    spreferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            } catch (Exception e) {
                // If an exception is caught here, no message is posted and the splash stays on
                // screen.
                Log.e(TAG, "onRequestPermissionsResult e:" + e);
            }
        }
    }

    private void checkPermission() {
        try {
            int check1 = PermissionChecker.checkSelfPermission(SplashActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int check2 = PermissionChecker.checkSelfPermission(SplashActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both permissions must already be granted to skip the dialog; if either is missing,
            // both are requested and the flow continues in onRequestPermissionsResult.
            if ((check1 == PermissionChecker.PERMISSION_GRANTED)
                    && (check2 == PermissionChecker.PERMISSION_GRANTED)) {
                spreferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
                handler.sendEmptyMessageDelayed(2, 1000);
            } else {
                ActivityCompat.requestPermissions(SplashActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,}, REQUEST_READWRITE_STORAGE);
            }
        } catch (Exception e) {
            // An exception here is only logged; no message is posted, so the splash does not
            // advance.
            Log.e(TAG, "checkPermission e:" + e);
        }
    }

    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback string is treated like any other version, so it is compared and saved
            // the same way by getIsFirstStart and the handler.
            return getResources().getString(R.string.version_error);
        }
    }

    /**
     * Created on the main thread, so messages run there; only what == 2 is acted on, and every
     * path in this class posts it with a 1000 ms delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                if (!getIsFirstStart()) {// 如果不是首次加载则直接进入
                    // 延时后再跳转
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                } else {
                    Intent mainIntent = new Intent(SplashActivity.this, WelcomeActivity.class);
                    startActivity(mainIntent);
                    // Saving the version only on the intro path makes the next launch pass the
                    // version check, leaving "app_first_run" to decide.
                    SharePreferenceUtil.setPrefString(SplashActivity.this, "app_version", getVersion());
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Frees the logo's cached drawing bitmap, if one was built, before the activity goes away.
        if (re.getDrawingCache() != null) {
            re.getDrawingCache().recycle();
        }
        re.setBackgroundColor(getResources().getColor(R.color.activity_bg));
        // Drops a pending message 2, so pressing back during the delay does not start another
        // screen after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
