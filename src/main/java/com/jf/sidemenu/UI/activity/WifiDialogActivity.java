/*
 * Prompts the user when Wi-Fi is unavailable and closes itself once Wi-Fi is up. On creation it
 * acquires a Wi-Fi lock and registers WifiStateReciever, and onDestroy undoes both. The activity
 * finishes when onResume finds Wi-Fi already active, or when a connectivity broadcast reports the
 * Wi-Fi network connected; in that case it first posts an "update_device_connect" event on the
 * default EventBus. Its two buttons open the system Wi-Fi settings or call the application's
 * exit(), and Back goes to the home screen instead of closing the prompt.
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
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.utile.DlnaTools;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

public class WifiDialogActivity extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = WifiDialogActivity.class.getSimpleName();
    private SlidingApplication application;
    AppTextView tvSwitchLan;
    AppTextView tvExitApp;

    private WifiManager.WifiLock mLock;
    private ConnectivityManager connManager;
    private WifiManager mWifiManager;
    private WifiStateReciever mWifiStateReciever;

    public static final int WIFI_AP_STATE_ENABLING = 12;
    public static final int WIFI_AP_STATE_ENABLED = 13;
    public static final int WIFI_AP_STATE_FAILED = 14;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_layout);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        Log.i(TAG, "onCreate");
        application = SlidingApplication.getInstance();

        initView();
        setListener();
        connectWifi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from Wi-Fi settings with Wi-Fi active closes the
        // prompt at once.
        if(DlnaTools.isWiFiActive(this)) {
            finish();
        }
    }

    private void initView() {
        tvSwitchLan = (AppTextView) findViewById(R.id.tv_switch_lan);
        tvExitApp = (AppTextView) findViewById(R.id.tv_exit_app);
    }

    private void setListener() {
        tvSwitchLan.setOnClickListener(this);
        tvExitApp.setOnClickListener(this);
    }

    private void connectWifi() {
        // The lock is acquired here and held for the activity's lifetime; onDestroy releases it.
        createWifiLock((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE), "wifiKeepConnectState");

        if (mLock != null)
            mLock.acquire();

        // connManager must be set before the receiver is registered, because onReceive reads it.
        connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        /**
         * 注册网络状态广播接收器
         */
        registerWifiBroadcast();

    }

    private void createWifiLock(WifiManager getSystemService, String tag) {
        mLock = getSystemService.createWifiLock(tag);
    }

    private int getWifiApState() {
        int tmp;
        try {
            Method method2 = mWifiManager.getClass().getMethod("getWifiApState");
            tmp = (Integer) method2.invoke(mWifiManager);
            Log.d("wifi state:  ", "  " + tmp);
            return tmp;
        } catch (Exception e) {
            return WIFI_AP_STATE_FAILED;
        }
    }

    //注册广播
    private void registerWifiBroadcast() {
        mWifiStateReciever = new WifiStateReciever();
        IntentFilter filter = new IntentFilter();
        // Only CONNECTIVITY_ACTION is acted on in onReceive; broadcasts for the other actions
        // still reach the receiver and are ignored.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(mWifiStateReciever, filter);
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen and leaves this activity in place rather than
        // dismissing the prompt.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerWifiBroadcast in onCreate; the isHeld check below matters because a
        // reference-counted WifiLock throws when it is released more times than it was acquired.
        unregisterReceiver(mWifiStateReciever);
        if (mLock != null) {
            if (mLock.isHeld()) {
                mLock.release();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_switch_lan:
                // Opens the system Wi-Fi settings first, then calls the application's exit().
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                application.exit();
                break;
            case R.id.tv_exit_app:
                application.exit();
                break;
        }
    }

    private class WifiStateReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                    .getAction())) {
                // Re-reads the Wi-Fi network state from connManager rather than from the
                // broadcast's extras; any state other than CONNECTED leaves the prompt open.
                NetworkInfo.State state = connManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                Log.i(TAG, "state = " + state);
                switch (state) {
                    case CONNECTED:
                        // Listeners receive the connection notice before the prompt closes; the
                        // event carries no CmdParam.
                        EventBus.getDefault().post(new MessageToAll("update_device_connect", null));
                        finish();
                        break;
                }

            }
        }
    }

}
