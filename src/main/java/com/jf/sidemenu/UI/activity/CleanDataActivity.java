/*
 * Shows a checkable list of databases from application.dbList and deletes the ticked ones after
 * the user confirms in a dialog. Ticked names collect in delDbList. The confirm button posts a
 * close-menu event and passes that list to application.mToolsUtil.delDatabase. A background thread
 * calls getDeviceDbInfo, then sends INIT_RESOURCE so the main-thread handler rebinds the adapter
 * to application.dbList. The "song_list_type_database" event clears the selection and runs that
 * load again. onDestroy dismisses the dialog, interrupts the loader and drops queued handler
 * messages.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.DatabaseAdapter;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.BaseTextDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CleanDataActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "CleanDataActivity";
    /**
     * Message code the loader thread sends once getDeviceDbInfo has returned.
     */
    private static final int INIT_RESOURCE = 0;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.database_list)
    ListView databaseListview;
    private DatabaseAdapter mDatabaseAdapter;
    private BaseTextDialog dialog;
    /**
     * Names (realmGet$name) of the ticked rows, in click order. The contains checks keep each name
     * at most once.
     */
    private ArrayList<String> delDbList = new ArrayList<>();
    /**
     * Loader thread now in use, or null when none has been started or it was cleared.
     */
    private Thread mThread = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进入动画
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.clean_data_layout);
        initView();
        initData();
    }

    private void initView() {
        ivClose.setOnClickListener(this);
        ivRefresh.setVisibility(View.VISIBLE);
        ivRefresh.setClickable(true);
        ivRefresh.setImageResource(R.drawable.data_clean_btn_bg);
        ivRefresh.setOnClickListener(this);
        tvSettingTitle.setText(R.string.settings_title_clean_data);
        // The adapter reads the shared application.dbList, so the handler only needs to set that
        // same list again and notify.
        mDatabaseAdapter = new DatabaseAdapter(this, application.dbList);
        databaseListview.setAdapter(mDatabaseAdapter);
        delDbList.clear();
        //设置Item点击事件
        databaseListview.setOnItemClickListener((parent, view, position, id) -> {
            CheckBox cbCheckEnable = (CheckBox) view.findViewById(R.id.cb_database);
            if (cbCheckEnable.isChecked()) {
                cbCheckEnable.setChecked(false);
                if (delDbList.contains(application.dbList.get(position).realmGet$name())) {
                    delDbList.remove(application.dbList.get(position).realmGet$name());
                }
            } else {
                cbCheckEnable.setChecked(true);
                if (!delDbList.contains(application.dbList.get(position).realmGet$name())) {
                    delDbList.add(application.dbList.get(position).realmGet$name());
                }
            }
            Log.i(TAG, "delDbList111=" + delDbList.size());
        });
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * thread's looper and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RESOURCE:
                    // The loader has finished its work, so clearing mThread lets the next initData
                    // start a new thread.
                    if (mThread != null) {
                        stopThread();
                    }
                    // Runs after getDeviceDbInfo, so the list now holds the freshly read entries.
                    mDatabaseAdapter.setDataList(application.dbList);
                    mDatabaseAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Replaces any running loader with a new one. Interrupt only raises the old thread's flag and
     * does not wait for it to end.
     */
    private void initData() {
        Log.i(TAG, "initData");
        if (mThread != null) {
            stopThread();
        }
        // stopThread always leaves mThread null, so this branch is always taken.
        if (mThread == null) {
            mThread = new Thread(() -> {
                application.mToolsUtil.getDeviceDbInfo(this);
                handler.sendEmptyMessage(INIT_RESOURCE);
            });
            mThread.start();

        }
    }

    /**
     * Public so other code can cancel the load. Calling it again after the thread is cleared does
     * nothing.
     */
    public void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    public void finish() {
        // The exit animation has to be set after super.finish to apply to this transition.
        super.finish();
        //返回动画
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so its window does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        stopThread();
        if(handler!=null){
            // Passing null removes every queued message, so a queued INIT_RESOURCE cannot update
            // the adapter after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_refresh:
                delDatabase();
                break;
            default:
                break;
        }
    }

    private void delDatabase() {
        // With nothing ticked, a toast is shown and no dialog opens.
        if (delDbList.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.please_choice_database), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is built once and reused. Its listener reads delDbList when clicked, so
            // it uses the current selection.
            if (dialog == null) {
                dialog = new BaseTextDialog(CleanDataActivity.this, getString(R.string.more_delete), getString(R.string.delete_data_list));
                dialog.setOnDialogClickListener(new BaseTextDialog.OnDialogClickListener() {

                    @Override
                    public void onSureClickListener() {
                        // The menu-close event is posted before the delete request is made.
                        EventBus.getDefault().post(new MessageToAll("msg_close_menu", null));
                        application.mToolsUtil.delDatabase(CleanDataActivity.this, delDbList);
                    }

                });
                dialog.show();
            } else {
                dialog.show();
            }
        }
    }

    @Override
    public void onEventMainThread(MessageToAll msg) {
        super.onEventMainThread(msg);
        String message = msg.getMessage();
        // TextUtils.isEmpty is true for both null and "", so events without text are ignored.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        switch (message) {
            case "update_owner_languger":
                tvSettingTitle.setText(R.string.settings_title_clean_data);
                break;
            case "song_list_type_database":
                // The old selection is cleared first because the reload replaces the rows it
                // pointed to.
                delDbList.clear();
                initData();
                break;
            case "update_device_no_connect":
                finish();
                break;
        }

    }


}
