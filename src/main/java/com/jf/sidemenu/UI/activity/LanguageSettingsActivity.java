/*
 * Shows the languages listed in the support_language string array and highlights the language that
 * is stored now. It reads the device settings on a worker thread and hands the result to the
 * main-thread handler, which applies cmd.param_int2 as the selected row. Tapping a row saves that
 * row index as the language mode and posts an EventBus message so open screens reload their text.
 * A "msg_update_play_setting" event can supply the settings directly and takes the place of the
 * worker's result.
 */
package com.jf.sidemenu.UI.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.LanguageAdapter;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.sollenex.protocol.CmdParam;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LanguageSettingsActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "LanguageSettingsActivity";
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.lv_language)
    ListView lvLanguage;

    private LanguageAdapter mLanguageAdapter;
    private ArrayList<String> languageList = new ArrayList<>();
    private CmdParam cmd;
    private String[] supportLanguage;
    private static final int INIT_RESOURCE = 1;
    private Thread mThread = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.language_settings_layout);
        // Builds the list and adapter before starting the fetch, because the handler applies the
        // fetched selection to mLanguageAdapter.
        initList();
        initData();
        setListener();
    }

    //初始化列表
    private void initList() {
        tvSettingTitle.setText(R.string.settings_title_language);
        languageList.clear();
        supportLanguage = getResources().getStringArray(R.array.support_language);
        // Copies the array in resource order, so a row's position is the index that is stored as
        // the language mode.
        for (int i = 0; i < supportLanguage.length; i++) {
            languageList.add(supportLanguage[i]);
        }
        mLanguageAdapter = new LanguageAdapter(this, languageList);
        lvLanguage.setAdapter(mLanguageAdapter);
    }

    //初始化数据
    private void initData() {
        //在后台线程获取设置状态
        if (mThread != null) {
            // Interrupting does not stop a fetch that is already running, so the old worker may
            // still finish. Setting mThread to null makes the identity check below discard that
            // worker's result.
            stopThread();
        }
        if (mThread == null) {
            mThread = new Thread(() -> {
                // This runs off the main thread. cmd is written on the main thread, only while this
                // worker is still the latest, and read there once INIT_RESOURCE is sent.
                CmdParam state = application.mToolsUtil.getAllSettingState(LanguageSettingsActivity.this);
                Thread self = Thread.currentThread();
                handler.post(() -> {
                    // Drops the result if this worker was stopped or replaced while it ran. For
                    // example, after a "msg_update_play_setting" event has set cmd, a late result
                    // here finds mThread changed and leaves cmd alone.
                    if (self == mThread) {
                        cmd = state;
                        handler.sendEmptyMessage(INIT_RESOURCE);
                    }
                });
            });
            mThread.start();
        }
    }

    public void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private void setListener() {
        ivClose.setOnClickListener(this);
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the row that is already selected writes nothing and posts no event.
                if (mLanguageAdapter.getSelect() == position) {
                    return;
                }
                mLanguageAdapter.setSelect(position);
                // The row position is used directly as the mode value. The handler reads
                // param_int2 back as a row index, so the two numberings must match.
                application.mToolsUtil.setLanguageMode(LanguageSettingsActivity.this, position);
                // tells the open screens that the language changed: they reload their texts
                EventBus.getDefault().post(new MessageToAll("update_owner_languger", null));
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker and then drops any pending posted runnable or INIT_RESOURCE message, so
        // neither touches the adapter after destruction.
        stopThread();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * Created during construction on the main thread, so the posted runnables and messages run on
     * the main looper, where cmd and mThread are written.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RESOURCE:
                    // The worker's job is done, so this clears mThread. A worker started later
                    // then begins from a null reference.
                    if (mThread != null) {
                        stopThread();
                    }
                    if (mLanguageAdapter == null) {
                        return;
                    }
                    // cmd stays null if no fetch or event has delivered settings yet. In that case
                    // the current selection is kept.
                    if (cmd == null) {
                        return;
                    }
                    mLanguageAdapter.setSelect(cmd.param_int2);
                    break;
            }
        }
    };

    @Override
    public void onEventMainThread(MessageToAll msgToAll) {
        super.onEventMainThread(msgToAll);
        String msg = msgToAll.getMessage();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        switch (msg) {
            // This activity also gets its own language-change post. It re-reads the title from
            // resources so the title appears in the new language.
            case "update_owner_languger":
                tvSettingTitle.setText(R.string.settings_title_language);
                break;
            case "msg_update_play_setting":
                // Stops the worker first so its result cannot later replace the cmd delivered by
                // this event.
                stopThread();
                cmd = msgToAll.getCmdParam();
                handler.sendEmptyMessage(INIT_RESOURCE);
                break;
        }
    }
}
