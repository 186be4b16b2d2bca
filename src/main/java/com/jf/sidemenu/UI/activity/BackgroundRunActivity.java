/*
 * Offers two shortcuts that help the app keep running in the background. One asks the system to
 * exempt the app from battery optimization, and the other opens the phone maker's own auto-start
 * or background manager. On Android 6.0 and later, initView reads the current exemption and shows
 * either an enabled set-up button or a disabled already-on label. onActivityResult applies the
 * same disabled state when the system dialog returns OK for request code 100. checkPhoneFirm picks
 * the maker from Build.BRAND, and gotoWhiteListSetting walks a chain of known packages or
 * activities for that maker, moving to the next candidate when a launch throws.
 */
package com.jf.sidemenu.UI.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.utile.ViewUtil;

public class BackgroundRunActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = BackgroundRunActivity.class.getSimpleName();
    @BindView(R.id.tv_setting_title)
    AppTextView tvSettingTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_battery_quickly_setting)
    AppTextView tvBatterySetting;
    @BindView(R.id.tv_run_quickly_setting)
    AppTextView tvRunSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.background_run_layout);
        initView();

    }

    private void initView() {
        tvSettingTitle.setText(R.string.settings_run_background);
        // The battery-optimization API exists only from API 23. On older devices the button keeps
        // its layout text and state, and its click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean boo = isIgnoringBatteryOptimizations();
            Log.i(TAG, "boo = " + boo);
            if (!boo) {
                tvBatterySetting.setText(R.string.quickly_set_up);
                tvBatterySetting.setEnabled(true);
            } else {
                tvBatterySetting.setText(R.string.has_been_open);
                tvBatterySetting.setEnabled(false);
            }
        }
        ivClose.setOnClickListener(this);
        tvBatterySetting.setOnClickListener(this);
        tvRunSetting.setOnClickListener(this);
    }

    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        // The result stays false when the power service is unavailable, so the button is offered
        // rather than shown as already done.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The package: URI names this app, so the system dialog asks about this app alone.
            intent.setData(Uri.parse("package:" + getPackageName()));
            // Request code 100 is matched in onActivityResult to mark the setting as done.
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "resultCode=" + resultCode);
        // Only an OK result for code 100 switches the label. A cancel leaves the button enabled so
        // the user can try again.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            tvBatterySetting.setText(R.string.has_been_open);
            tvBatterySetting.setEnabled(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so the slide-out replaces the default closing animation.
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_run_quickly_setting:
                gotoWhiteListSetting(this);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_battery_quickly_setting:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestIgnoreBatteryOptimizations();
                }
                break;
        }
    }

    /**
     * Opens the vendor-specific auto-start / background management screen.
     */
    public void gotoWhiteListSetting(Context context) {
        // A brand that is not listed yields an empty type, which matches no branch, so the click
        // does nothing.
        String type = checkPhoneFirm();
        if (type.equals("isHuawei")) {
            // The first component is tried directly so its exception can reach the catch. The
            // fallback goes through showActivity, which only logs if that launch fails too.
            try {
                launchComponent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", context);
            } catch (Exception e) {
                showActivity("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", context);
            }
        } else if (type.equals("isXiaomi")) {
            showActivity("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", context);
        } else if (type.equals("isOppo")) {
            // Nested tries form a fallback chain: each launch that throws moves on to the next
            // package. The last step is showActivity, which logs instead of throwing.
            try {
                launchPackage("com.coloros.phonemanager", context);
            } catch (Exception e) {
                try {
                    launchPackage("com.oppo.safe", context);
                } catch (Exception e1) {
                    try {
                        launchPackage("com.coloros.oppoguardelf", context);
                    } catch (Exception e2) {
                        showActivity("com.coloros.safecenter", context);
                    }
                }
            }

        } else if (type.equals("isVivo")) {
            showActivity("com.iqoo.secure", context);
        } else if (type.equals("isMeizu")) {
            showActivity("com.meizu.safe", context);
        } else if (type.equals("isSamsung")) {
            try {
                launchPackage("com.samsung.android.sm_cn", context);
            } catch (Exception e) {
                showActivity("com.samsung.android.sm", context);
            }
        } else if (type.equals("isLetv")) {
            showActivity("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity", context);
        } else if (type.equals("isSmartisan")) {
            showActivity("com.smartisanos.security", context);
        }
    }

    public String checkPhoneFirm() {
        String type = "";
        // The brand is lower-cased before matching, so any letter case of a listed brand maps to
        // the same type. Two brand strings share the first type.
        String MANUFACTURER = android.os.Build.BRAND.toLowerCase();
        if (MANUFACTURER.equals("huawei") || MANUFACTURER.equals("honor")) {
            type = "isHuawei";
        } else if (MANUFACTURER.equals("xiaomi") && android.os.Build.BRAND != null) {
            type = "isXiaomi";
        } else if (MANUFACTURER.equals("oppo") && android.os.Build.BRAND != null) {
            type = "isOppo";
        } else if (MANUFACTURER.equals("vivo") && android.os.Build.BRAND != null) {
            type = "isVivo";
        } else if (MANUFACTURER.equals("meizu") && android.os.Build.BRAND != null) {
            type = "isMeizu";
        } else if (MANUFACTURER.equals("samsung") && android.os.Build.BRAND != null) {
            type = "isSamsung";
        } else if (MANUFACTURER.equals("letv") && android.os.Build.BRAND != null) {
            type = "isLetv";
        } else if (MANUFACTURER.equals("smartisan") && android.os.Build.BRAND != null) {
            type = "isSmartisan";
        }
        return type;
    }

    /**
     * Launches a package's default entry activity and catches any exception, logging it. That
     * makes it the final, non-throwing step of a fallback chain.
     */
    public void showActivity(String packageName, Context context) {
        try {
            launchPackage(packageName, context);
        } catch (Exception e) {
            Log.i(TAG, "no showActivity");
        }
    }

    /**
     * Same as the package form, but starts an explicit component; any failure is logged and
     * swallowed.
     */
    public void showActivity(String packageName, String activityDir, Context context) {
        try {
            launchComponent(packageName, activityDir, context);
        } catch (Exception e) {
            Log.i(TAG, "no showActivity");
        }
    }

    /**
     * Unlike showActivity, this lets exceptions escape, which is what lets gotoWhiteListSetting's
     * catch blocks try the next candidate.
     */
    private void launchPackage(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    private void launchComponent(String packageName, String activityDir, Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityDir));
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when the given context is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(MessageToAll messageToAll) {
        super.onEventMainThread(messageToAll);
        String message = messageToAll.getMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        switch (message) {
            case "update_owner_languger":
                // On a language change, the content root is passed to ViewUtil.updateViewLanguage,
                // and then the title is set again from its string id.
                ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
                tvSettingTitle.setText(R.string.settings_run_background);
                break;
        }
    }
}
