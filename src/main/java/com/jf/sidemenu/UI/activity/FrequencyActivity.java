/*
 * Settings screen for the output sample rate. A checkbox shows or hides a list of six rates, and
 * tapping a list row selects it and sends setSamplerateMode with mode 1 and that rate. The current
 * state is fetched on a background thread and applied by the main-thread handler as cmd, as in the
 * DSD screen. param_int3 drives the checkbox and param_int4 drives the selected row.
 * "msg_update_play_setting" events supply a new CmdParam through the same handler path.
 */
package com.jf.sidemenu.UI.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.SampleRateAdapter;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.sollenex.protocol.CmdParam;

import java.util.ArrayList;

public class FrequencyActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_frequency_use)
    RelativeLayout rlFrequencyUse;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.lv_rate_list)
    ListView lvRateList;
    @BindView(R.id.cb_frequency_use)
    CheckBox cbFrequencyUse;

    private static String TAG = "FrequencyActivity";
    /**
     * Labels whose indexes match rate[], so row 3 is the 96000 label.
     */
    private ArrayList<String> rateList = new ArrayList<>();

    private SampleRateAdapter mSampleRateAdapter;
    private Thread mThread = null;
    private CmdParam cmd;
    private static final int INIT_RESOURCE = 0;

    /**
     * Indexed by list position, so position 4 sends 176400. Its order must match both initList and
     * the param_int4 switch.
     */
    private int[] rate = {44100, 48000, 88200, 96000, 176400, 192000};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.frequency_layout);
        initList();
        initView();
        initData();
    }

    private void initList() {
        rateList.clear();
        rateList.add(getResources().getString(R.string.settings_frequency_44100));
        rateList.add(getResources().getString(R.string.settings_frequency_48000));
        rateList.add(getResources().getString(R.string.settings_frequency_88200));
        rateList.add(getResources().getString(R.string.settings_frequency_96000));
        rateList.add(getResources().getString(R.string.settings_frequency_176400));
        rateList.add(getResources().getString(R.string.settings_frequency_192000));
    }

    private void initView() {
        ivClose.setOnClickListener(this);
        rlFrequencyUse.setOnClickListener(this);
        tvSettingTitle.setText(getResources().getString(R.string.settings_title_frequency));
        mSampleRateAdapter = new SampleRateAdapter(this, rateList);
        lvRateList.setAdapter(mSampleRateAdapter);
        lvRateList.setOnItemClickListener((parent, view, position, id) -> {
            mSampleRateAdapter.setSelect(position);
            application.mToolsUtil.setSamplerateMode(FrequencyActivity.this, 1, rate[position]);

        });
        // The checkbox only shows or hides the list and sends nothing itself.
        cbFrequencyUse.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lvRateList.setVisibility(View.VISIBLE);
            } else {
                lvRateList.setVisibility(View.GONE);
            }
        });
        // setChecked(false) on a box that is already unchecked does not call the listener, so the
        // list is hidden explicitly on the next line.
        cbFrequencyUse.setChecked(false);
        lvRateList.setVisibility(View.GONE);
    }

    private void initData() {
        if (mThread != null) {
            stopThread();
        }
        if (mThread == null) {
            // Same fetch pattern as initData in DsdModeActivity. A result from a thread that
            // stopThread has replaced is dropped.
            mThread = new Thread(() -> {
                CmdParam state = application.mToolsUtil.getAllSettingState(FrequencyActivity.this);
                Thread self = Thread.currentThread();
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RESOURCE:
                    if (mThread != null) {
                        stopThread();
                    }
                    // With no cmd, the screen shows the box checked and row 2, which is 88200.
                    if (cmd == null || cbFrequencyUse == null || mSampleRateAdapter == null) {
                        cbFrequencyUse.setChecked(true);
                        mSampleRateAdapter.setSelect(2);
                    } else {
                        Log.i(TAG, "cmd.param_int3=" + cmd.param_int3);
                        // Zero unchecks the box and hides the list. Any other value checks it and
                        // shows the list.
                        if (cmd.param_int3 == 0) {
                            cbFrequencyUse.setChecked(false);
                        } else {
                            cbFrequencyUse.setChecked(true);
                        }
                        Log.i(TAG, "cmd.param_int4=" + cmd.param_int4);
                        // The default is grouped with 48000, so any rate not in the list, 0 or
                        // 22050 for example, selects row 1.
                        switch (cmd.param_int4) {
                            case 44100:
                                mSampleRateAdapter.setSelect(0);
                                break;
                            default:
                            case 48000:
                                mSampleRateAdapter.setSelect(1);
                                break;
                            case 88200:
                                mSampleRateAdapter.setSelect(2);
                                break;
                            case 96000:
                                mSampleRateAdapter.setSelect(3);
                                break;
                            case 176400:
                                mSampleRateAdapter.setSelect(4);
                                break;
                            case 192000:
                                mSampleRateAdapter.setSelect(5);
                                break;
                        }
                    }
                    break;
            }
        }
    };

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
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // Sends mode 0 if the box is checked and mode 1 otherwise, with rate[0] (44100) in
            // both cases. This handler does not change cbFrequencyUse itself.
            case R.id.rl_frequency_use:
                if (cbFrequencyUse.isChecked()) {
                    application.mToolsUtil.setSamplerateMode(this, 0, rate[0]);
                } else {
                    application.mToolsUtil.setSamplerateMode(this, 1, rate[0]);
                }
                break;
        }
    }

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
                handler.sendEmptyMessage(INIT_RESOURCE);
                break;
            case "update_owner_languger":
                tvSettingTitle.setText(getResources().getString(R.string.settings_title_frequency));
                break;
        }
    }
}
