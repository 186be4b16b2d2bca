/*
 * Settings screen for choosing one of three DSD modes, PCM, DoP or native, shown as checkboxes of
 * which one is meant to be checked. A background thread fetches the current settings and hands
 * them to the main-thread handler as cmd. The handler's INIT_RESOURCE case then sets the boxes
 * from cmd.param_byte1. A "msg_update_play_setting" event supplies a fresh CmdParam and goes
 * through the same handler path. Checking a box sends setDsdMode with 0, 1 or 2 and unchecks the
 * other two. mNativeUnconfirmed stops a native mode that is only displayed, and not read from the
 * device, from being sent.
 */
package com.jf.sidemenu.UI.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.sollenex.protocol.CmdParam;

public class DsdModeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.cb_pcm)
    CheckBox cbPcm;
    @BindView(R.id.cb_dop)
    CheckBox cbDop;
    @BindView(R.id.cb_native)
    CheckBox cbNative;
    @BindView(R.id.rl_pcm)
    RelativeLayout rlPcm;
    @BindView(R.id.rl_dop)
    RelativeLayout rlDop;
    @BindView(R.id.rl_native)
    RelativeLayout rlNative;


    private static String TAG = "DsdModeActivity";
    /**
     * Marks the current fetch. stopThread sets it to null, so the result of any older thread fails
     * the identity check and is dropped.
     */
    private Thread mThread = null;
    private static final int INIT_RESOURCE = 1;
    private CmdParam cmd;
    /**
     * True only while INIT_RESOURCE sets the boxes from a cmd that is null or has param_byte1
     * other than 2. For example, with param_byte1 5, native is shown but mode 2 is not sent. With
     * param_byte1 2, the flag is false and mode 2 is sent.
     */
    private boolean mNativeUnconfirmed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.dsd_mode_layout);
        initView();
        initData();
    }

    private void initData() {
        // Any earlier fetch is cancelled first, so the following null check always passes.
        if (mThread != null) {
            stopThread();
        }
        if (mThread == null) {
            mThread = new Thread(() -> {
                // Blocking settings read kept off the main thread.
                CmdParam state = application.mToolsUtil.getAllSettingState(DsdModeActivity.this);
                // Captured so the posted runnable can tell whether this thread is still the
                // current fetch.
                Thread self = Thread.currentThread();
                // cmd is written only on the main thread, and only if no stopThread call came in
                // between. This keeps a slow fetch from overwriting state that an event has
                // already delivered.
                handler.post(() -> {
                    if (self == mThread) {
                        cmd = state;
                        handler.sendEmptyMessage(INIT_RESOURCE);
                    }
                });
            });
            mThread.start();
        }
    }

    private void initView() {
        ivClose.setOnClickListener(this);
        tvSettingTitle.setText(getResources().getString(R.string.settings_title_dsd_mode));
        rlPcm.setOnClickListener(this);
        rlDop.setOnClickListener(this);
        rlNative.setOnClickListener(this);
        cbPcm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking acts. The setChecked(false) calls below re-enter the other
                // listeners with false, which do nothing.
                if (isChecked) {
                    application.mToolsUtil.setDsdMode(DsdModeActivity.this, 0);
                    cbDop.setChecked(false);
                    cbNative.setChecked(false);
                }
            }
        });
        cbDop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    application.mToolsUtil.setDsdMode(DsdModeActivity.this, 1);
                    cbPcm.setChecked(false);
                    cbNative.setChecked(false);
                }
            }
        });
        cbNative.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Even when mode 2 is not sent, the other boxes are still cleared, so the
                    // display stays exclusive.
                    if (!mNativeUnconfirmed) {
                        application.mToolsUtil.setDsdMode(DsdModeActivity.this, 2);
                    }
                    cbPcm.setChecked(false);
                    cbDop.setChecked(false);
                }
            }
        });
    }


    /**
     * Created while the activity is constructed on the main thread, so the handler runs its
     * messages and posted runnables there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RESOURCE:
                    // Clears mThread once a result is being applied, so no other queued fetch
                    // result passes the identity check.
                    if (mThread != null) {
                        stopThread();
                    }
                    // Must be set before the setChecked calls below, because the native listener
                    // reads it during them.
                    mNativeUnconfirmed = cmd == null || cmd.param_byte1 != 2;
                    if (cbPcm != null && cbDop != null && cbNative != null) {
                        if (cmd == null) {
                            cbPcm.setChecked(false);
                            cbDop.setChecked(false);
                            cbNative.setChecked(true);
                        } else {
                            // param_byte1 maps 0 to PCM and 1 to DoP. Any other value shows
                            // native. Because the listeners are attached, for a known mode each
                            // setChecked(true) here also calls setDsdMode with that same mode.
                            if (cmd.param_byte1 == 0) {
                                // With the listeners attached, checking PCM here sends mode 0
                                // again and unchecks the others. The DoP branch does the same with
                                // mode 1.
                                cbPcm.setChecked(true);
                                cbDop.setChecked(false);
                                cbNative.setChecked(false);
                            } else if (cmd.param_byte1 == 1) {
                                cbPcm.setChecked(false);
                                cbDop.setChecked(true);
                                cbNative.setChecked(false);
                            } else {
                                cbPcm.setChecked(false);
                                cbDop.setChecked(false);
                                cbNative.setChecked(true);
                            }
                        }
                    }
                    // Reset after the boxes are set, so a later tap on native does send mode 2.
                    mNativeUnconfirmed = false;
                    break;
            }
        }
    };

    /**
     * The interrupt alone does not drop the result. Clearing mThread does that, through the
     * identity check in initData.
     */
    public void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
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
        // Drops any queued INIT_RESOURCE messages and posted fetch results, so none run after the
        // views are gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_dop:
                // A tap on a row checks its box only if it is not already checked, so tapping the
                // current mode sends nothing.
                if (!cbDop.isChecked()) {
                    cbDop.setChecked(true);
                }
                break;
            case R.id.rl_native:
                if (!cbNative.isChecked()) {
                    cbNative.setChecked(true);
                }
                break;
            case R.id.rl_pcm:
                if (!cbPcm.isChecked()) {
                    cbPcm.setChecked(true);
                }
                break;
        }
    }

    /**
     * Runs BaseActivity's handling first, then this screen's own messages.
     */
    @Override
    public void onEventMainThread(MessageToAll messageToAll) {
        super.onEventMainThread(messageToAll);
        String message = messageToAll.getMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        switch (message) {
            case "msg_update_play_setting"://播放设置
                // Cancels a pending fetch so its older result cannot replace the cmd taken from
                // this event.
                stopThread();
                cmd = messageToAll.getCmdParam();
                Log.i(TAG, "cmd.param_byte1 ==" + cmd.param_byte1);
                handler.sendEmptyMessage(INIT_RESOURCE);
                break;
            // Re-reads the title string after a language change.
            case "update_owner_languger":
                tvSettingTitle.setText(getResources().getString(R.string.settings_title_dsd_mode));
                break;
        }
    }
}
