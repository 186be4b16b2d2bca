/*
 * Shows a short-lived volume dialog. A seek bar shows the current volume, and both dragging it and
 * pressing the hardware volume keys send a new level through application.mToolsUtil.setVolume. The
 * starting level comes from a background status read that hands off to volumeHandler, and later
 * levels arrive as "msg_update_play_vol" events; both paths end in setMediaVolume. A three-second
 * runnable on handler closes the dialog, and each drag or volume key press cancels and re-posts
 * it. The flag field ties key presses to updates: each step that is sent clears it, and only
 * setMediaVolume sets it again.
 */
package com.jf.sidemenu.UI.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.models.MessageToAll;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.GsonUtil;

public class VolumeDialogActivity extends BaseActivity {

    private static String TAG = VolumeDialogActivity.class.getSimpleName();
    private SlidingApplication application;

    SeekBar sbVolume;

    LinearLayout llVolume;

    private final static int UPDATE_VOLUME = 1; //音量更新

    /**
     * Last known volume, written by the status thread and by event updates; the key handlers
     * change it only while it is above 0 or below 100, so an in-range value stays within 0 to 100.
     */
    private int currVolume = 0;
    private boolean shortPress = false;

    /**
     * True while a key press may send another volume step; cleared after each step is sent and
     * after a drag is released.
     */
    private boolean flag = true;

    /**
     * Shared timer for auto-close: runnable finishes the activity, and
     * removeCallbacksAndMessages(null) clears any pending close before a new one is posted.
     */
    public final Handler handler = new Handler();
    public final Runnable runnable = new Runnable() {
        public void run() {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volume_layout);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Log.i(TAG, "onCreate");
        application = SlidingApplication.getInstance();

        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the three-second auto-close as soon as the dialog is visible.
        handler.postDelayed(runnable, 3000);
    }

    private void initView() {
        sbVolume = (SeekBar) findViewById(R.id.sb_volume);
        llVolume = (LinearLayout) findViewById(R.id.ll_volume);
        llVolume.setOnTouchListener((v, event) -> {
            finish();
            return false;
        });

        // Reads the player status off the main thread, and only while application.clientOpen is
        // set; an empty status leaves the seek bar unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(application.clientOpen) {
                    Object object = application.msgProtocol.getCurStatus();
                    if (TextUtils.isEmpty((String)object)) {
                        Log.i(TAG, "cmdStateStr CMD IS NULL");
                    } else {
                        String cmdStateStr = ((String) object).trim();
                        Log.i(TAG, "recv cmdStateStr = " + cmdStateStr);
                        CmdParam cmdParam = GsonUtil.GsonToBean(cmdStateStr, CmdParam.class);
                        // The status command carries the volume in param_int2; the seek bar is
                        // then set through volumeHandler so the view is touched on the main
                        // thread.
                        currVolume = cmdParam.param_int2;
                        volumeHandler.sendEmptyMessage(UPDATE_VOLUME);
                    }
                }
            }
        }).start();
    }

    //更改音量
    @SuppressLint("HandlerLeak")
    private Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only UPDATE_VOLUME is handled; other message codes are ignored.
            if (msg.what == UPDATE_VOLUME) {
                setMediaVolume();
            }
        }
    };

    public void setMediaVolume() {
        // Re-arms key stepping, so after any confirmed level the next volume key press may send a
        // step.
        flag = true;
        sbVolume.setProgress(currVolume);
    }

    private void setListener() {
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar arg0) {
                Log.i(TAG, "onStopTrackingTouch");
                int progress = arg0.getProgress();
                // Sends the released position as the new volume, then restarts the close timer
                // that onStartTrackingTouch cancelled.
                application.mToolsUtil.setVolume(progress);
                flag =false;
                handler.postDelayed(runnable, 3000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the dialog open for as long as the user is dragging.
                handler.removeCallbacksAndMessages(null);
            }

            public void onProgressChanged(SeekBar arg0, int arg1,
                                          boolean arg2) {

            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.i(TAG, "onKeyDown");
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                // Example: with currVolume 40 and flag true, one press sends 39 and clears flag; a
                // second press before the next volume update returns true with no change. At 0
                // nothing is sent, but the close timer still restarts.
                if(currVolume > 0) {
                    Log.i(TAG, "KEYCODE_VOLUME_DOWN currVolume="+currVolume+"   flag="+flag);
                    if(flag) {
                        currVolume--;
                        Log.i(TAG, "KEYCODE_VOLUME_DOWN currVolume="+currVolume);
                        application.mToolsUtil.setVolume(currVolume);
                        flag =false;
                    } else {
                        return true;
                    }
                }

                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 3000);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:

                // Same gating as volume down, with an upper bound of 100; at 100 the press only
                // restarts the close timer.
                if(currVolume < 100) {
                    Log.i(TAG, "KEYCODE_VOLUME_UP currVolume="+currVolume+"   flag="+flag);
                    if(flag) {
                        currVolume++;
                        Log.i(TAG, "KEYCODE_VOLUME_UP currVolume="+currVolume);
                        application.mToolsUtil.setVolume(currVolume);
                        flag = false;
                    } else {
                        return true;
                    }
                }

                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 3000);
                return true;
        }
        // Keys other than volume up and down keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            // Long presses of either volume key are consumed by returning true, so they get no
            // default handling here.
            case KeyEvent.KEYCODE_VOLUME_UP:
                shortPress = false;
                Log.i(TAG, "onKeyLongPress");
                return true;
        }
        return false;
    }

    @Override
    public void onEventMainThread(MessageToAll messageToAll) {
        super.onEventMainThread(messageToAll);
        String msg = messageToAll.getMessage();
        if(TextUtils.isEmpty(msg)) {
            return;
        }
        switch (msg) {
            case "msg_update_play_vol":
                CmdParam cmdParam = messageToAll.getCmdParam();
                // Event updates carry the volume in param_int1, unlike the status read, and they
                // also re-arm key stepping through setMediaVolume.
                currVolume = cmdParam.param_int1;
                Log.i(TAG, "Constant.MSG_UPDATE_PLAY_VOL  currVolume= " + currVolume);
                setMediaVolume();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the dialog close without a transition.
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
