/*
 * Shows the progress of a music scan in a dialog-like screen, driven by MessageToAll events. A
 * scan-info event carries a CmdParam that becomes a rounded-up time estimate, a current/total
 * count and a percentage bar. Scan-state, no-connection and device-update events close the screen,
 * and the first two also clear application.scanState. The stop control closes the screen, asks the
 * tools helper to stop the scan and clears that flag. Back does not close the screen but brings
 * the home screen forward instead.
 */
package com.jf.sidemenu.UI.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.sollenex.protocol.CmdParam;

public class ScanDialogActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.scan_title)
    AppTextView scanTitle;
    @BindView(R.id.tv_stop)
    AppTextView tvStop;
    @BindView(R.id.tv_scan_count)
    TextView tvScanCount;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    private static String TAG = "ScanDialogActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_layout);
        // Portrait is locked on every release except API level 26 (O).
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Log.i(TAG, "onCreate");
        initView();
        setListener();
    }

    private void setListener() {
        tvStop.setOnClickListener(this);
    }

    private void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * super is not called, so back never finishes this screen. The HOME intent only moves the user
     * to the launcher and leaves this screen and the scan as they were.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.setAction("android.intent.action.MAIN");
        mIntent.addCategory("android.intent.category.HOME");
        startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_stop:
                // Stopping from here also clears the shared application.scanState flag, matching
                // what the scan-state event does.
                finish();
                application.mToolsUtil.stopScanMusic(ScanDialogActivity.this);
                application.scanState = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageToAll event) {
        super.onEventMainThread(event);
        String msg = event.getMessage();
        // Null or empty messages are ignored.
        if(TextUtils.isEmpty(msg)) {
            return;
        }

        // Either a scan-state update or a lost connection ends the scan for this screen, so the
        // flag is cleared before closing. The device-update case below closes without touching the
        // flag.
        if(msg.equals("msg_update_scan_state") || msg.equals("update_device_no_connect")) {
            Log.i(TAG, "MSG_UPDATE_SCAN_STATE");
            application.scanState = false;
            finish();
        }

        if(msg.equals("msg_update_device")) {
            finish();
        }
        if(msg.equals("msg_update_scan_info")) {
            CmdParam cmdParam = event.getCmdParam();
            setViewText(cmdParam);
        }
    }

    /**
     * param_int3 is split into hours and minutes, and any leftover seconds round the minutes up.
     * For example, 3725 s gives hour 1, surplus 125, minute 2 plus 1 for the 5 s, so 3. 3599 s
     * gives hour 0 and 60 minutes, and 30 s shows 1 minute.
     */
    private void setViewText(CmdParam cmdParam) {
        int totalTime = cmdParam.param_int3;
        int hour = totalTime / 60 / 60;
        int surplus = totalTime % (60 * 60);
        int minute = surplus / 60;
        if (surplus % 60 > 0) {
            minute += 1;
        }
        // Shown as "(param_int1/param_int2)", for example "(3/4)".
        String curAndTotal = "(" + cmdParam.param_int1
                + "/" + cmdParam.param_int2 + ")";
        if (hour > 0) {
            tvScanCount.setText(hour
                    + getString(R.string.hour) + minute
                    + getString(R.string.minute)
                    + curAndTotal);
        } else {
            tvScanCount.setText(minute
                    + getString(R.string.minute)
                    + curAndTotal);
        }
        //设置进度
        progressBar.setProgress(cmdParam.param_int2 == 0 ? 0 : cmdParam.param_int1 * 100
                / cmdParam.param_int2);
        // Progress is param_int1 * 100 / param_int2 in integer division, so 3 of 4 gives 75, and
        // a zero param_int2 gives 0. Reaching the max switches to the database-update view and
        // hides stop.
        if (progressBar.getProgress() == progressBar.getMax()) {
            // 用户数据扫描完成
            rlProgress.setVisibility(View.GONE);
            // Once full, the count layout gives way to the second bar and the database-update
            // title, and stop is hidden. The else branch restores only the two layouts, so the
            // title and the hidden stop control stay as set.
            progress.setVisibility(View.VISIBLE);
            scanTitle.setText(R.string.device_update_db);
            tvStop.setVisibility(View.GONE);

        } else {
            rlProgress.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
    }
}
