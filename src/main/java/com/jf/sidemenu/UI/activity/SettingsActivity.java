/*
 * Runs the player settings screen. On creation a worker thread reads the setting state through
 * application.mToolsUtil and hands the result to the main-thread handler, which sets the three
 * switches from bytes 2 to 4 of the returned CmdParam. Tapping a row either opens another settings
 * activity or flips one switch and writes 0 or 1 back through mToolsUtil, and the clean row
 * removes files under a local cache folder. The onEventMainThread callback can replace the setting
 * state or refresh language text at any time. The loader, the handler and the callback share
 * mThread and cmd, and a loader's result is applied only while mThread still refers to that
 * loader.
 */
package com.jf.sidemenu.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.CmdParam;

import java.io.File;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the setting-byte and delete-failure messages below.
     */
    private static String TAG = "SettingsActivity";
    @BindView(R.id.tv_setting_title)
    AppTextView tvSettingTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_dsd_mode)
    RelativeLayout rlDsdMode;
    @BindView(R.id.rl_frequency)
    RelativeLayout rlFrequency;
    @BindView(R.id.rl_gapless_playback)
    RelativeLayout rlGaplessPlayback;
    @BindView(R.id.rl_memory)
    RelativeLayout rlMemory;
    @BindView(R.id.rl_folder_hop)
    RelativeLayout rlFolderHop;
    @BindView(R.id.rl_screen_setting)
    RelativeLayout rlScreenSetting;
    @BindView(R.id.rl_language_settings)
    RelativeLayout rlLanguageSetting;
    @BindView(R.id.rl_text_size_settings)
    RelativeLayout rlTextsizeSettings;
    @BindView(R.id.rl_clean_local_data)
    RelativeLayout rlCleanLocalData;
    @BindView(R.id.st_gapless_playback)
    Switch stGaplessPlayback;
    @BindView(R.id.st_memory)
    Switch stMemory;
    @BindView(R.id.st_folder_hop)
    Switch stFolderHop;
    @BindView(R.id.rl_off_screen)
    RelativeLayout rlOffScreen;
    /**
     * The loader whose result is still wanted, or null when no load is pending. It is read and
     * written only in main-thread code; the worker itself compares against it only inside the
     * runnable it posts.
     */
    private Thread mThread = null;
    /**
     * The only message code the handler acts on: apply cmd to the switches.
     */
    private static final int INIT_RESOURCE = 0;
    /**
     * Last known setting state. The loader result and the event callback write it on the main
     * thread; the handler reads it there too.
     */
    private CmdParam cmd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in animation, paired with the exit animation set in finish().
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.settings_layout);
        initView();
        initData();
    }

    /**
     * Starts a fresh background load of the setting state and drops any earlier loader first, so
     * only the newest loader can deliver a result.
     */
    private void initData() {
        if (mThread != null) {
            stopThread();
        }
        if (mThread == null) {
            mThread = new Thread(() -> {
                // The worker keeps its own identity so the posted runnable can tell whether it is
                // still the current loader.
                final Thread self = Thread.currentThread();
                // The setting query runs on this worker thread, not on the main thread.
                final CmdParam result = application.mToolsUtil.getAllSettingState(this);
                // Passing the result through the main-thread handler keeps every write of cmd and
                // every switch update on one thread.
                handler.post(() -> {
                    // Stale results are dropped. If stopThread or a newer initData changed mThread
                    // in the meantime, for example because a msg_update_play_setting event already
                    // supplied cmd, this result is ignored.
                    if (mThread == self) {
                        cmd = result;
                        // Uses the same INIT_RESOURCE path as the event callback.
                        handler.sendEmptyMessage(INIT_RESOURCE);
                    }
                });
            });
            mThread.start();
        }
    }

    /**
     * Sends taps on the close icon and on every row to onClick. The switches get no listener of
     * their own, so they change only through row taps and loaded state.
     */
    private void initView() {
        ivClose.setOnClickListener(this);
        rlDsdMode.setOnClickListener(this);
        rlFrequency.setOnClickListener(this);
        rlGaplessPlayback.setOnClickListener(this);
        rlMemory.setOnClickListener(this);
        rlFolderHop.setOnClickListener(this);
        rlScreenSetting.setOnClickListener(this);
        rlLanguageSetting.setOnClickListener(this);
        rlTextsizeSettings.setOnClickListener(this);
        rlOffScreen.setOnClickListener(this);
        rlCleanLocalData.setOnClickListener(this);
    }

    /**
     * This handler is built with the no-argument constructor while the activity is being
     * constructed, so it is tied to the main thread's Looper and handles messages there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RESOURCE:
                    //  初始化
                    if (mThread != null) {
                        // A result has arrived, so the loader is done. Clearing mThread leaves a
                        // later stopThread nothing to interrupt.
                        stopThread();
                    }
                    // With no state yet, the switches keep whatever they already show.
                    if (cmd == null) {
                        return;
                    }
                    Log.i(TAG, "cmd.param_byte2" + cmd.param_byte2);
                    Log.i(TAG, "cmd.param_byte3" + cmd.param_byte3);
                    Log.i(TAG, "cmd.param_byte4" + cmd.param_byte4);
                    if (cmd == null) {
                        if (stGaplessPlayback != null) stGaplessPlayback.setChecked(true);
                        if (stMemory != null) stMemory.setChecked(true);
                        if (stFolderHop != null) stFolderHop.setChecked(true);
                    } else {
                        // Each byte drives one switch: 0x00 turns it off and any other value turns
                        // it on. For example, param_byte2 = 0x01 and param_byte3 = 0x00 give
                        // gapless on and memory off.
                        if (cmd.param_byte2 == 0x00) {
                            stGaplessPlayback.setChecked(false);
                        } else {
                            stGaplessPlayback.setChecked(true);
                        }
                        if (cmd.param_byte3 == 0x00) {
                            stMemory.setChecked(false);
                        } else {
                            stMemory.setChecked(true);
                        }
                        if (cmd.param_byte4 == 0x00) {
                            stFolderHop.setChecked(false);
                        } else {
                            stFolderHop.setChecked(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Interrupts the loader and forgets it. Because mThread becomes null, any result the loader
     * still posts fails the identity check and is discarded. Does nothing when there is no loader.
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
        // The exit animation is set after super.finish() and pairs with right_in from onCreate.
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the loader and removing every queued message and posted runnable keeps a late
        // result from reaching the switches after destroy.
        stopThread();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View view) {
        // Navigation rows start another activity. The three toggle rows flip their switch and send
        // the new value through mToolsUtil: 1 for on, 0 for off.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_dsd_mode:
                startActivity(new Intent(this, DsdModeActivity.class));
                break;
            case R.id.rl_frequency:
                startActivity(new Intent(this, FrequencyActivity.class));
                break;
            case R.id.rl_gapless_playback:
                // The switch's current state picks the new one. If checked, it becomes unchecked
                // and setGapless receives 0; if unchecked, it becomes checked and setGapless
                // receives 1.
                if (stGaplessPlayback.isChecked()) {
                    stGaplessPlayback.setChecked(false);
                    application.mToolsUtil.setGapless(this, 0);
                } else {
                    stGaplessPlayback.setChecked(true);
                    application.mToolsUtil.setGapless(this, 1);
                }
                break;
            case R.id.rl_memory:
                if (stMemory.isChecked()) {
                    stMemory.setChecked(false);
                    application.mToolsUtil.setBreakPoint(this, 0);
                } else {
                    stMemory.setChecked(true);
                    application.mToolsUtil.setBreakPoint(this, 1);
                }
                break;
            case R.id.rl_folder_hop:
                if (stFolderHop.isChecked()) {
                    stFolderHop.setChecked(false);
                    application.mToolsUtil.setJumpSong(this, 0);
                } else {
                    stFolderHop.setChecked(true);
                    application.mToolsUtil.setJumpSong(this, 1);
                }
                break;
            case R.id.rl_screen_setting:
                startActivity(new Intent(this, ScreenSettingActivity.class));
                break;
            case R.id.rl_off_screen:
                startActivity(new Intent(this, BackgroundRunActivity.class));
                break;
            case R.id.rl_language_settings:
                startActivity(new Intent(this, LanguageSettingsActivity.class));
                break;
            case R.id.rl_text_size_settings:
                startActivity(new Intent(this, TextSizeSettingActivity.class));
                // This screen closes after launching text-size settings, so going back from there
                // does not return to this instance.
                finish();
                break;
            case R.id.rl_clean_local_data:
                // The boolean from deleteDirectory is not used here; a failure shows only in the
                // log.
                deleteDirectory(getCachePath());
                break;
            default:
                break;
        }
    }

    /**
     * Builds LocalCache/<package name>/data under external storage when it is mounted, otherwise
     * under the app cache directory. For example, with storage mounted the path is <external
     * root>/LocalCache/<package name>/data. The folder is not created here.
     */
    private String getCachePath() {
        String state = Environment.getExternalStorageState();
        String cacheFilePath = "LocalCache/" + getPackageName() + "/data";
        File file;
        //如果外部存储已挂载，则存在外部存储的LocalCache/packageName/data下
        if (!TextUtils.isEmpty(state) && Environment.MEDIA_MOUNTED.equals(state)) {
            file = new File(Environment.getExternalStorageDirectory(), cacheFilePath);
        } else {//内部存储路径
            file = new File(getCacheDir(), cacheFilePath);
        }
        return file.getAbsolutePath();
    }

    /**
     * 清空数据
     *
     * @param filePath 文件路径
     * @return true ：成功  false ： 失败
     */
    private boolean deleteDirectory(String filePath) {
        // flag holds the latest child's result, and the loop stops at the first failure, so later
        // entries are left untouched.
        boolean flag = true;
        // 如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // A missing path or a plain file returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Log.i(TAG, "!dirFile.exists()");
            return false;
        }
        // listFiles returns null when the directory cannot be listed.
        File[] files = dirFile.listFiles();
        if (files == null) {
            return false;
        }
        // Only regular files are deleted. Subdirectories are emptied by recursion, but the
        // directories themselves, this one included, remain.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            // 删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            Log.i(TAG, "delete file fails");
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the path exists, is a regular file and File.delete succeeds. A
     * directory or a missing path yields false.
     */
    private boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onEventMainThread(MessageToAll event) {
        // The superclass sees the event first. After that, a null or empty message is ignored, and
        // any message not listed in the switch falls through.
        super.onEventMainThread(event);
        String mssage = event.getMessage();
        if (TextUtils.isEmpty(mssage)) {
            return;
        }
        switch (mssage) {
            case "update_owner_languger":
                // Reapplies the language text across the whole content view tree.
                ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
                break;
            case "msg_update_play_setting":
                // Stopping the loader first means a result it still has pending fails the identity
                // check and cannot overwrite the cmd this event carries.
                stopThread();
                cmd = event.getCmdParam();
                handler.sendEmptyMessage(INIT_RESOURCE);
                break;
        }
    }
}
