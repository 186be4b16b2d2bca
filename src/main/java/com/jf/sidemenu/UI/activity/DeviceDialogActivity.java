/*
 * Shows a dialog-style screen offering to scan for devices or exit the app, and keeps Wi-Fi
 * watched while it is open. onCreate fills the text from the application's device list and a
 * stored name, wires the two buttons, takes a Wi-Fi lock, registers a connectivity receiver, and
 * subscribes to EventBus. The receiver reacts only to connectivity broadcasts, and when Wi-Fi is
 * disconnected it logs the hotspot state read by reflection. MessageToAll events close the screen
 * when a device connects, or when server info arrives while the client is open. onDestroy releases
 * the lock and undoes both registrations.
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

import androidx.appcompat.app.AppCompatActivity;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.utile.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

public class DeviceDialogActivity extends AppCompatActivity implements View.OnClickListener {


    private static String TAG = "DeviceDialogActivity";
    AppTextView tvScanDevice;
    AppTextView tvExitApp;
    AppTextView tvText;
    private SlidingApplication application;
    private WifiStateReciever mWifiStateReciever;
    private WifiManager mWifiManager;
    public static final int WIFI_AP_STATE_ENABLED = 13;
    public static final int WIFI_AP_STATE_ENABLING = 12;
    /**
     * Returned by getWifiApState when the reflective call throws for any reason.
     */
    public static final int WIFI_AP_STATE_FAILED = 14;
    private ConnectivityManager connManager;
    /**
     * Created and acquired in connectWifi, and released in onDestroy only while still held.
     */
    private WifiManager.WifiLock mLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_layout);
        // On API level 26 exactly, the orientation is left unset; every other level is forced to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        }
        Log.i(TAG, "onCreate");
        // Must be set before initView, which reads application.mToolsUtil.
        application = SlidingApplication.getInstance();
        initView();
        setListener();
        // Registers mWifiStateReciever, which onDestroy unregisters without a check, so this step
        // must stay in onCreate.
        connectWifi();
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tvScanDevice = (AppTextView) findViewById(R.id.tv_scan_device);
        tvExitApp = (AppTextView) findViewById(R.id.tv_exit_app);
        tvText = (AppTextView) findViewById(R.id.tv_text);
        // An empty device list shows the no-device message. Otherwise the stored name under
        // "preDeviceName" gets the scan prompt appended, so a name "A" is shown as "A" plus that
        // string. An empty stored name leaves the layout's own text.
        if (application.mToolsUtil.deviceInfos.size() == 0) {
            tvText.setText(R.string.no_search_device);
        } else {
            String preDeviceName = SharePreferenceUtil.getPrefString(this,"preDeviceName","");
            if(!TextUtils.isEmpty(preDeviceName)) {
             preDeviceName = preDeviceName+ getResources().getString(R.string.go_scan_device);
             tvText.setText(preDeviceName);
            }
        }
    }


    private void setListener() {
        tvScanDevice.setOnClickListener(this);
        tvExitApp.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing, so this activity stays in its task.
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWifiStateReciever);
        if(mLock!=null&&mLock.isHeld()) {
            mLock.release();
        }
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit_app:
                application.exit();
                break;
            case R.id.tv_scan_device:
                // Finishes after starting DeviceActivity, so that going back from the scan does
                // not return to this dialog.
                startActivity(new Intent(this, DeviceActivity.class));
                finish();
                break;
        }
    }



    /**
     * Delivered on the main thread. Messages with a null or empty text are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageToAll messageToAll) {
        String message = messageToAll.getMessage();
        if(TextUtils.isEmpty(message)) {
            return ;
        }
        if(message.equals("update_device_connect")) {
              finish();
        }else if(message.equals("update_server_info")) {
            // Server info closes the dialog only when application.clientOpen is already true.
            if(application.clientOpen) {
                finish();
            }
        }
    }

    private void connectWifi() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The lock comes from the application-context WifiManager and is acquired only if creation
        // returned a lock.
        createWifiLock(wm, "wifiKeepConnectState");
        if (mLock != null) {
            mLock.acquire();
        }
        // Both managers must be set before the receiver is registered, because onReceive reads
        // connManager and getWifiApState reads mWifiManager.
        connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        registerWifiBroadcast();
    }

    private void createWifiLock(WifiManager mManager, String mLockName) {
        mLock = mManager.createWifiLock(mLockName);
    }

    private int getWifiApState() {
        int tmp;
        try {
            // Calls WifiManager.getWifiApState by reflection. Any exception, including a null
            // result failing to unbox, turns into WIFI_AP_STATE_FAILED.
            Method method = mWifiManager.getClass().getMethod("getWifiApState");
            tmp = ((Integer) method.invoke(mWifiManager)).intValue();
            Log.i("wifi state:  ", "  " + tmp);
        } catch (Exception e) {
            tmp = WIFI_AP_STATE_FAILED;
        }
        return tmp;
    }

    private void registerWifiBroadcast() {

        // 意图过滤器
        IntentFilter filter = new IntentFilter();
        mWifiStateReciever = new WifiStateReciever();

        // wifi 状态改变之后发出的广播
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        // onReceive acts only on CONNECTIVITY_ACTION. The other actions in this filter are
        // delivered but ignored.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");

        this.registerReceiver(mWifiStateReciever, filter);
    }

    private class WifiStateReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                    .getAction())) {
                // The state is read from ConnectivityManager for the Wi-Fi type, not from the
                // intent extras.
                NetworkInfo.State state = connManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                Log.i(TAG, "state = " + state);
                // Only UNKNOWN and DISCONNECTED are logged; every other state is passed over.
                switch (state) {
                    case UNKNOWN:
                        Log.i("wifistate", "UNKNOWN");
                        break;

                    case DISCONNECTED:
                        int wifiApState = getWifiApState();
                        Log.i(TAG, "getWifiApState() = " + wifiApState);
                        break;
                }
            }
        }

    }
}
