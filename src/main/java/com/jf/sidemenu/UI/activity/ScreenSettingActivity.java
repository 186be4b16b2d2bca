/*
 * Shows which of four screen modes is active and lets the user pick another. On create, a worker
 * thread asks application.mToolsUtil for all setting states, and the result is posted back to the
 * main thread and stored in cmd. An INIT_RESOURCE message then makes the handler move the check
 * mark to the mode in cmd.param_int1. Tapping a mode row sends its mode number through
 * setScreenMode, and a msg_update_play_setting event replaces cmd directly and redraws. mThread
 * marks the one worker whose result may still be used, and clearing it discards any result still
 * in flight.
 */
package com.jf.sidemenu.UI.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.sollenex.protocol.CmdParam;

public class ScreenSettingActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "ScreenSettingActivity";
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.rl_default)
    RelativeLayout rlDefault;
    @BindView(R.id.rl_typical)
    RelativeLayout rlTypical;
    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.iv_typical)
    ImageView ivTypical;
    @BindView(R.id.rl_typical2)
    RelativeLayout rlTypical2;
    @BindView(R.id.iv_typical2)
    ImageView ivTypical2;
    @BindView(R.id.rl_list)
    RelativeLayout rlList;
    @BindView(R.id.iv_list)
    ImageView ivList;

    /**
     * Latest settings snapshot; null means none arrived, which the handler shows as the default
     * mode.
     */
    private CmdParam cmd = null;

    private final static int INIT_RESOURCE = 0;

    private Thread mThread = null;

    /**
     * The posted runnables and messages run on the main thread here, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Maps param_int1 to a check mark: 0 default, 1 typical, 2 typical2, 3 list, matching
            // the codes sent in onClick; any other value leaves the marks as they were.
            if (msg.what == INIT_RESOURCE) {
                // Clears the reference to the worker whose result is now applied, so later calls
                // see no pending worker.
                if (mThread != null) {
                    stopThread();
                }
                if (cmd == null) {
                    setCheckView(ivDefault);
                    return;
                }
                Log.i(TAG,"cmd.param_int1="+cmd.param_int1);
                if (cmd.param_int1 == 0) {
                    setCheckView(ivDefault);
                } else if (cmd.param_int1 == 1) {
                    setCheckView(ivTypical);
                } else if (cmd.param_int1 == 2) {
                    setCheckView(ivTypical2);
                } else if (cmd.param_int1 == 3) {
                    setCheckView(ivList);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation that pairs with the exit animation set in finish.
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.screen_setting_layout);
        initView();
        setListener();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvSettingTitle.setText(getResources().getString(R.string.settings_title_screen));
        initData();
    }

    private void initData() {
        // Any running worker is dropped first, which leaves mThread null, so the check below
        // always starts a new worker.
        if (mThread != null) {
            stopThread();
        }
        if (mThread == null) {
            mThread = new Thread(() -> {
                Log.i(TAG,"initData()");
                // Runs off the main thread. cmd is written on the main thread, only while this
                // worker is still the latest, and read in handleMessage once the message arrives.
                final CmdParam result = application.mToolsUtil.getAllSettingState(ScreenSettingActivity.this );
                // Captured so the posted runnable can tell whether this worker was stopped or
                // replaced before its result reached the main thread.
                final Thread self = Thread.currentThread();
                handler.post(() -> {
                    // A stale result, after stopThread or a newer initData changed mThread, is
                    // discarded instead of overwriting newer state.
                    if (mThread != self) return;
                    cmd = result;
                    handler.sendEmptyMessage(INIT_RESOURCE);
                });
            });
            mThread.start();
        }
    }

    private void setListener() {
        ivClose.setOnClickListener(this);
        rlDefault.setOnClickListener(this);
        rlTypical.setOnClickListener(this);
        rlTypical2.setOnClickListener(this);
        rlList.setOnClickListener(this);
    }

    /**
     * Shows exactly one of the four check marks; any other ImageView argument changes nothing.
     */
    private void setCheckView(ImageView imageview) {
        if (imageview == ivDefault) {
            ivDefault.setVisibility(View.VISIBLE);
            ivTypical.setVisibility(View.GONE);
            ivTypical2.setVisibility(View.GONE);
            ivList.setVisibility(View.GONE);
        } else if (imageview == ivTypical) {
            ivDefault.setVisibility(View.GONE);
            ivTypical.setVisibility(View.VISIBLE);
            ivTypical2.setVisibility(View.GONE);
            ivList.setVisibility(View.GONE);
        } else if (imageview == ivTypical2) {
            ivDefault.setVisibility(View.GONE);
            ivTypical.setVisibility(View.GONE);
            ivTypical2.setVisibility(View.VISIBLE);
            ivList.setVisibility(View.GONE);
        } else if (imageview == ivList) {
            ivDefault.setVisibility(View.GONE);
            ivTypical.setVisibility(View.GONE);
            ivTypical2.setVisibility(View.GONE);
            ivList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting mThread to null is what makes a result that is already posted, or still to come,
     * fail the identity check in initData.
     */
    public void stopThread(){
        if (mThread != null) {
            mThread.interrupt();
            mThread =null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopThread();
        // Removes pending runnables and INIT_RESOURCE messages so no worker result touches views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_default:
                // Only sends the new mode; the check mark moves when handleMessage runs, for
                // example after a msg_update_play_setting event.
                application.mToolsUtil.setScreenMode(ScreenSettingActivity.this ,0x00);
                break;
            case R.id.rl_typical:
                application.mToolsUtil.setScreenMode(ScreenSettingActivity.this ,0x01);
                break;
            case R.id.rl_typical2:
                application.mToolsUtil.setScreenMode(ScreenSettingActivity.this ,0x02);
                break;
            case R.id.rl_list:
                application.mToolsUtil.setScreenMode(ScreenSettingActivity.this ,0x03);
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageToAll messageToAll) {
        super.onEventMainThread(messageToAll);
        String message = messageToAll.getMessage();
        if (TextUtils.isEmpty(message)) return;
        if (message.equals("msg_update_play_setting")) {
            // Stopping first makes any worker result still in flight fail its identity check, so
            // it cannot overwrite the snapshot carried by this event.
            stopThread();
            cmd=messageToAll.getCmdParam();
            handler.sendEmptyMessage(INIT_RESOURCE);
        }else if(message.equals("update_owner_languger")){
            // Re-reads the title string so it follows a language change.
            tvSettingTitle.setText(getResources().getString(R.string.settings_title_screen));
        }
    }
}
