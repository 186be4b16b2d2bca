/*
 * Shows the progress of a song-loading job while holding a Wi-Fi lock for as long as the screen
 * exists. Progress arrives as "com.jf.RECEIVER" broadcasts carrying the current and total counts.
 * The screen closes itself when the Wi-Fi network reports DISCONNECTED, or when EventBus announces
 * a device update or the end of loading. The cancel button stops the loading service and closes
 * the screen, and the exit button calls application.exit(). Both receivers, the lock and the
 * EventBus registration are set up in onCreate and released in onDestroy.
 */
package com.jf.sidemenu.UI.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.models.MessageToAll;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

/***
 * 下载歌曲显示的界面
 */
public class LoadDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = "LoadDialogActivity";
    private WifiManager.WifiLock mLock;
    private SlidingApplication application;
    ProgressBar progressBar;
    TextView tvCopyCount, tvCancel, tvExitApp, tvText, tvTip;
    private UpdateReceiver mUpdateReceiver;
    private WifiManager mWifiManager;
    private WifiStateReciever mWifiStateReciever;
    private ConnectivityManager connManager;
    public static final int WIFI_AP_STATE_ENABLING = 12;
    public static final int WIFI_AP_STATE_ENABLED = 13;
    public static final int WIFI_AP_STATE_FAILED = 14;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_dialog_layout);
        // Portrait is requested on every API level except 26 (VERSION_CODES.O), where the
        // orientation is left as the system decides.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Log.i(TAG, "onCreate");
        application = SlidingApplication.getInstance();
        //初始化控件
        initView();
        //监听
        setListener();
        //激活wifilock
        connectWifi();
        //注册更新即使歌曲个数的广播
        registerCopyBroadcast();
        // Registration comes last, after the receivers and the lock are set up. onDestroy
        // unregisters only if registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvExitApp = findViewById(R.id.tv_exit_app);
        tvText = findViewById(R.id.tv_text);
        tvTip = findViewById(R.id.tipTextView);
        tvCopyCount = findViewById(R.id.tv_copy_count);
        tvCopyCount.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressbar);
    }

    private void setListener() {
        tvCancel.setOnClickListener(this);
        tvExitApp.setOnClickListener(this);
    }


    public void setProgressBar(int curr, int total) {
        // Integer percentage: curr 3 of total 8 gives 300 / 8 = 37. A total of 0 gives 0 and
        // avoids dividing by zero.
        progressBar.setProgress(total == 0 ? 0 : curr * 100 / total);
        tvCopyCount.setText(curr + "/" + total);
        tvCopyCount.setVisibility(View.VISIBLE);
        // When curr equals total the value is 100. The completion tip therefore shows only if the
        // bar's max is 100.
        if (progressBar.getProgress() == progressBar.getMax()) {
            tvTip.setText(R.string.init_all_song);
        }
    }

    /**
     * Back does not finish this activity. It opens the home screen and leaves the dialog
     * underneath, so only the buttons or events close it.
     */
    @Override
    public void onBackPressed() {
        Intent home_intent = new Intent();
        home_intent.setAction("android.intent.action.MAIN");
        home_intent.addCategory("android.intent.category.HOME");
        startActivity(home_intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are always registered in onCreate, so they are unregistered here without
        // a check.
        unregisterReceiver(mWifiStateReciever);
        unregisterReceiver(mUpdateReceiver);
        // The lock is held from connectWifi onward. The isHeld check avoids releasing a lock that
        // is not held.
        if (mLock != null && mLock.isHeld()) {
            mLock.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit_app: {
                application.exit();
                break;
            }
            case R.id.tv_cancel: {
                //停止加载歌曲
                application.mIngenicDlnaService.stopLoadSongs();
                finish();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageToAll msgToAll) {
        String msg = msgToAll.getMessage();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        switch (msg) {
            case "msg_update_device":
            case "load_song_finish_succeed":
            // A device update, or either outcome of loading, ends the dialog.
            case "load_song_finish_fail":
                finish();
                break;
        }
    }

    /**
     * 创建wifilock
     */
    private void connectWifi() {
        WifiManager wifi_service = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        createWifiLock(wifi_service, "wifiKeepConnectState");
        //锁定wifi
        if (mLock != null) {
            // Acquiring a WifiLock keeps the Wi-Fi radio active while the songs load.
            mLock.acquire();
        }
        connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // mWifiManager is needed by getWifiApState. connManager must be set before the receiver is
        // registered, because onReceive uses it.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //注册网络状态广播
        registerWifiBroadcast();
    }

    private void createWifiLock(WifiManager wifiManager, String lockName) {
        mLock = wifiManager.createWifiLock(lockName);
    }

    /**
     * 获取wifi热点状态
     */
    private int getWifiApState() {
        try {
            // Calls the platform's getWifiApState by reflection. Any failure, such as a missing
            // method or a denied call, gives WIFI_AP_STATE_FAILED. Here the value is only logged.
            Method method = mWifiManager.getClass().getMethod("getWifiApState");
            int tmp = (Integer) method.invoke(mWifiManager);
            Log.i("wifi state:  ", "  " + tmp);
            return tmp;
        } catch (Exception e) {
            return WIFI_AP_STATE_FAILED;
        }
    }

    //注册回调
    private void registerCopyBroadcast() {
        mUpdateReceiver = new LoadDialogActivity.UpdateReceiver();
        IntentFilter inf = new IntentFilter();
        inf.addAction("com.jf.RECEIVER");
        registerReceiver(mUpdateReceiver, inf);
    }

    //注册回调
    private void registerWifiBroadcast() {
        mWifiStateReciever = new WifiStateReciever();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Duplicate actions in an IntentFilter add nothing; each broadcast is delivered once.
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mWifiStateReciever, mFilter);
    }

    private class WifiStateReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only connectivity broadcasts are acted on. Wi-Fi state and network state broadcasts
            // are received but ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Reads the Wi-Fi network's state, not the state of whichever network changed.
                // Losing Wi-Fi closes the dialog. Other states only log or do nothing.
                NetworkInfo.State wifiState = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                Log.i(TAG, "state = " + wifiState);
                switch (wifiState) {
                    case DISCONNECTED: {
                        Log.i(TAG, "getWifiApState() = " + getWifiApState());
                        LoadDialogActivity.this.finish();
                        break;
                    }
                    case UNKNOWN:
                        Log.i("wifistate", "UNKNOWN");
                        break;
                }
            }
        }
    }

    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jf.RECEIVER".equals(intent.getAction())) {
                // A missing extra reads as 0. A broadcast without totalcount therefore shows 0%
                // and "curr/0".
                int curr = intent.getIntExtra("currcount", 0);
                int total = intent.getIntExtra("totalcount", 0);
                setProgressBar(curr, total);
            }
        }
    }
}
