/*
 * Settings screen with two panels, and tvSwitch swaps which one is shown. The scan panel lists
 * three scan options whose checked state is read from the device. Each tap writes one option back.
 * The clean panel lists device databases, and the user ticks them for deletion. Two worker threads
 * fetch the scan flags (mThread) and the database info (mThreadClean), then post INIT_RESOURCE or
 * INIT_CLEAN_RESOURCE to handler, which feeds the adapters on the main thread. Confirming a scan
 * or a delete posts msg_close_menu to EventBus, calls the tools helper and finishes the screen.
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
import android.widget.Toast;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.DatabaseAdapter;
import com.jf.sidemenu.adapters.ScanDataAdapter;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.BaseTextDialog;
import com.jf.sidemenu.widget.ScanTipDialog;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.GsonUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ScanFolderActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.tv_scan_folder)
    TextView tvScanFolder;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    @BindView(R.id.tv_clean_folder)
    TextView tvCleanFolder;
    @BindView(R.id.rl_scan_folder)
    RelativeLayout rlScanFolder;
    @BindView(R.id.rl_clean_folder)
    RelativeLayout rlCleanFolder;
    @BindView(R.id.scan_folder_list)
    ListView scanFolderListview;
    @BindView(R.id.scan_clean_list)
    ListView cleanFolderListview;
    @BindView(R.id.tv_no_folder)
    TextView tvNoFolder;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;

    private static String TAG = "ScanFolderActivity";
    /**
     * Row order matters: row position + 1 is the option index sent to setScanParam, and position
     * is the key in map.
     */
    private ArrayList<String> scanFolderList = new ArrayList<>();
    private Thread mThread = null;
    /**
     * Option index 0–2 mapped to its enabled flag. It is filled on the scan-param worker thread
     * and handed to the adapter only through handler.
     */
    private TreeMap<Integer, Boolean> map = new TreeMap<Integer, Boolean>();
    private DatabaseAdapter mDatabaseAdapter;
    private ScanDataAdapter scanDataAdapter;
    private static final int INIT_RESOURCE = 1;
    private static final int INIT_CLEAN_RESOURCE = 2;
    private BaseTextDialog dialog;
    private ScanTipDialog scanTipDialog;
    /**
     * Names of the databases chosen for deletion. The click handler's contains checks keep each
     * name at most once.
     */
    private ArrayList<String> delDbList = new ArrayList<>();
    private Thread mThreadClean = null;
    /**
     * Created during activity construction, so it handles messages on the main thread, where
     * touching views and adapters is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_CLEAN_RESOURCE:
                    // By now the worker has posted and is ending. Nulling its reference lets a
                    // later initCleanData start a fresh one.
                    if (mThreadClean != null) {
                        stopThreadClean();
                    }
                    // The bound views may already be cleared when a late message arrives, so
                    // nothing is updated then.
                    if (tvNoFolder == null) {
                        return;
                    }
                    // This follows only the list size, not which panel is showing. setViewVisible
                    // also applies the panel.
                    if (application.dbList.size() == 0) {
                        tvNoFolder.setVisibility(View.VISIBLE);
                    } else {
                        tvNoFolder.setVisibility(View.GONE);
                    }
                    Log.i(TAG, "INIT_CLEAN_RESOURCE");
                    // Re-reads application.dbList after the worker's getDeviceDbInfo call has
                    // returned.
                    mDatabaseAdapter.setDataList(application.dbList);
                    mDatabaseAdapter.notifyDataSetChanged();
                    break;
                case INIT_RESOURCE:
                    if (mThread != null) {
                        stopThread();
                    }
                    Log.i(TAG, "INIT_RESOURCE");
                    // Passes the three flags to the adapter. No notifyDataSetChanged is called
                    // here.
                    scanDataAdapter.setMap(map);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in animation, reversed in finish.
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.scan_folder_layout);
        // Labels come first because initView builds scanDataAdapter from scanFolderList.
        initData();
        initView();
        getScanParam();
    }

    private void initView() {
        ivClose.setOnClickListener(this);
        tvSwitch.setVisibility(View.VISIBLE);
        tvSwitch.setOnClickListener(this);
        tvScanFolder.setOnClickListener(this);
        tvCleanFolder.setOnClickListener(this);
        // Refresh gets an image and a listener but stays hidden, and onClick has no case for its
        // id.
        ivRefresh.setVisibility(View.GONE);
        ivRefresh.setClickable(true);
        ivScan.setOnClickListener(this);
        ivClean.setOnClickListener(this);
        ivRefresh.setImageResource(R.drawable.scan_music_btn_bg);
        ivRefresh.setOnClickListener(this);
        tvSettingTitle.setText(R.string.settings_title_scan_folder);
        scanDataAdapter = new ScanDataAdapter(this, scanFolderList);
        scanFolderListview.setAdapter(scanDataAdapter);
        // A tap toggles the row's checkbox and sends the new state at once. For example, tapping
        // the unchecked second row sends index 2 with value 1. map itself is not updated.
        scanFolderListview.setOnItemClickListener((parent, view, position, id) -> {
            CheckBox checkBox = view.findViewById(R.id.cb_database);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                application.mToolsUtil.setScanParam(ScanFolderActivity.this, position+1, 0);
            } else {
                checkBox.setChecked(true);
                application.mToolsUtil.setScanParam(ScanFolderActivity.this, position+1, 1);
            }
        });

        // The adapter is built on application.dbList, the same list the clean-panel clicks index.
        mDatabaseAdapter = new DatabaseAdapter(this, application.dbList);
        cleanFolderListview.setAdapter(mDatabaseAdapter);
        delDbList.clear();
        // A tap toggles the row and adds or removes its name in delDbList. Rows sharing a name
        // share one entry.
        cleanFolderListview.setOnItemClickListener((parent, view, position, id) -> {
            CheckBox checkBox = view.findViewById(R.id.cb_database);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                if(delDbList.contains(application.dbList.get(position).realmGet$name())) {
                    delDbList.remove(application.dbList.get(position).realmGet$name());
                }
            } else {
                checkBox.setChecked(true);
                if(!delDbList.contains(application.dbList.get(position).realmGet$name())) {
                    delDbList.add(application.dbList.get(position).realmGet$name());
                }
            }
            Log.i(TAG, "delDbList111=" + delDbList.size());
        });

        initCleanData();
    }

    /**
     * Replaces any running fetch with a new worker. If the client is not open, the worker returns
     * without posting, so map and the adapter stay as they were. An empty reply is only logged.
     */
    public void getScanParam() {
        if (mThread != null) {
            stopThread();
        }
        mThread = new Thread(() -> {
            if (!application.clientOpen) {
                return;
            }
            String cmdStr = (String)application.msgProtocol.getScanParam();

            if (TextUtils.isEmpty(cmdStr)) {
                Log.i(TAG, "cmdStr IS NULL");
            } else {
                CmdParam cmd = GsonUtil.GsonToBean(cmdStr.trim(), CmdParam.class);
                // Any non-zero int counts as enabled. For example, param_int1=1, param_int2=0,
                // param_int3=5 gives {0:true, 1:false, 2:true}.
                boolean param_boolean1 = cmd.param_int1 != 0;
                boolean param_boolean2 = cmd.param_int2 != 0;
                boolean param_boolean3 = cmd.param_int3 != 0;
                map.clear();
                map.put(0, param_boolean1);
                map.put(1, param_boolean2);
                map.put(2, param_boolean3);
                handler.sendEmptyMessage(INIT_RESOURCE);
            }
        });
        mThread.start();
    }

    private void initData() {
        // Clearing first lets a language change reload the three labels without duplicating rows.
        scanFolderList.clear();
        scanFolderList.add(getResources().getString(R.string.settings_scan_no_music));
        scanFolderList.add(getResources().getString(R.string.settings_scan_sixty_seconds));
        scanFolderList.add(getResources().getString(R.string.settings_scan_kb));
    }

    /**
     * Sets the interrupt flag and forgets the thread. The worker lambdas never check the flag, so
     * a running call continues unless it reacts to interruption itself.
     */
    public void stopThread(){
        if(mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private void initCleanData() {
        Log.i(TAG, "initData");
        if (mThreadClean != null) {
            stopThreadClean();
        }
        if (mThreadClean == null) {
            mThreadClean = new Thread(() -> {
                // Runs off the main thread. The message is posted only after the call returns.
                application.mToolsUtil.getDeviceDbInfo(ScanFolderActivity.this);
                handler.sendEmptyMessage(INIT_CLEAN_RESOURCE);
            });
            mThreadClean.start();
        }
    }

    public void stopThreadClean(){
        if(mThreadClean != null) {
            mThreadClean.interrupt();
            mThreadClean = null;
        }
    }

    /**
     * true shows the scan panel and false shows the clean panel. The title names the panel shown,
     * and the switch names the other one.
     */
    private void setViewVisible(boolean isTrue) {
        if (isTrue) {
            rlScanFolder.setVisibility(View.VISIBLE);
            rlCleanFolder.setVisibility(View.GONE);
            tvSettingTitle.setText(R.string.settings_title_scan_folder);
            tvSwitch.setText(R.string.settings_title_clean_data);
        } else {
            rlScanFolder.setVisibility(View.GONE);
            rlCleanFolder.setVisibility(View.VISIBLE);
            tvSettingTitle.setText(R.string.settings_title_clean_data);
            tvSwitch.setText(R.string.settings_title_scan_folder);
        }
        // The no-folder text shows only on the clean-data panel while the database list is empty.
        tvNoFolder.setVisibility(!isTrue && application.dbList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        // Removing every queued message and callback keeps a late INIT_RESOURCE or
        // INIT_CLEAN_RESOURCE from running after destruction.
        super.onDestroy();
        stopThread();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * An empty selection only shows a toast. The dialog is built once and reused, and its listener
     * reads delDbList when confirmed, so the current selection is the one deleted.
     */
    private void delDatabase() {
        if (delDbList.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.please_choice_database), Toast.LENGTH_SHORT).show();
            return;
        }
        if(dialog == null) {
            dialog = new BaseTextDialog(ScanFolderActivity.this, getString(R.string.more_delete),
                    getString(R.string.delete_data_list));
            dialog.setOnDialogClickListener(new BaseTextDialog.OnDialogClickListener() {
                @Override
                public void onSureClickListener() {
                    EventBus.getDefault().post(new MessageToAll("msg_close_menu", null));
                    application.mToolsUtil.delDatabase(ScanFolderActivity.this, delDbList);
                    finish();
                }
            });
            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * Built once and reused. Confirming dismisses it, closes this screen, posts msg_close_menu and
     * starts the scan.
     */
    private void showScanTipDialog() {
        if (scanTipDialog == null) {
            scanTipDialog = new ScanTipDialog(this);
            scanTipDialog.setOnDialogClickListener(new ScanTipDialog.OnDialogClickListener() {
                @Override
                public void onSureClickListener() {
                    scanTipDialog.dismiss();
                    finish();
                    EventBus.getDefault().post(new MessageToAll("msg_close_menu", null));
                    application.mToolsUtil.startScanMusic(ScanFolderActivity.this);
                }
            });
            scanTipDialog.show();
        } else {
            scanTipDialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_scan:
                showScanTipDialog();
                break;
            // The icon and its label both start the delete flow.
            case R.id.iv_clean:
            case R.id.tv_clean_folder:
                delDatabase();
                break;
            case R.id.tv_switch:
                // The switch flips to the panel that is not currently visible.
                if (rlScanFolder.getVisibility() == View.VISIBLE) {
                    setViewVisible(false);
                } else {
                    setViewVisible(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageToAll event) {
        super.onEventMainThread(event);
        String msg = event.getMessage();
        if(TextUtils.isEmpty(msg)) {
            return;
        }
        switch (msg) {
            // Reloads the option labels in the new language and re-sets the title for whichever
            // panel is visible.
            case "update_owner_languger":
                initData();
                scanDataAdapter.notifyDataSetChanged();
                tvSettingTitle.setText(rlScanFolder.getVisibility() == View.VISIBLE
                        ? R.string.settings_title_scan_folder : R.string.settings_title_clean_data);
                break;
            case "update_device_no_connect":
                finish();
                break;
            // A database-list event drops the current selection and reloads the list from the
            // device.
            case "song_list_type_database":
                delDbList.clear();
                initCleanData();
                break;
        }
    }
}
