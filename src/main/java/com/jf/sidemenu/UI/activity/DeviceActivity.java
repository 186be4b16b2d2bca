/*
 * Lists the devices held in application.mToolsUtil.deviceInfos and connects to the one the user
 * picks. Pull-to-refresh empties the list and calls findDevice. Results come back as
 * "update_server_info" or "update_device_count" events, which copy deviceInfos and send
 * UPDATE_SERVER_INFO so the handler redraws the list. Picking a device compares it with the name
 * saved under "preDeviceName", closes any other open client, then opens the client on a background
 * thread and finishes the screen. A Wi-Fi receiver closes the menu and the screen when the Wi-Fi
 * network disconnects.
 */
package com.jf.sidemenu.UI.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.SearchDeviceAdapter;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.WeiboDialogUtils;
import com.jf.utile.NetWorkUtil;
import com.jf.utile.SharePreferenceUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.DeviceInfo;
import com.sollenex.protocol.GsonUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DeviceActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "DeviceActivity";
    /**
     * Codes handled by the handler: redraw the list, rebind the adapter, and show or close the
     * connecting dialog.
     */
    public static final int UPDATE_SERVER_INFO = 1;
    public static final int UPDATE_CHOICE_DEVICE = 2;
    public static final int SHOW_DIALOG = 3;
    public static final int DISMISS_DIALOG = 4;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv_device)
    XRecyclerView rvDevice;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.tv_no_search_device)
    AppTextView tvNoDevice;
    private GridLayoutManager gridLayoutManager;
    private SearchDeviceAdapter searchDeviceAdapter;
    /**
     * The adapter's data list. Its contents are replaced in place, and the runnable may append to
     * it.
     */
    private ArrayList<DeviceInfo> mMediaServerList = new ArrayList<DeviceInfo>();
    private Thread mThread = null;
    public WifiStateReciever mWifiStateReciever;
    public ConnectivityManager connManager;
    /**
     * Name of the last connected device, read from preferences and compared with the picked row.
     */
    private String preDeviceName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 进入动画
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.server_activity_layout);
        initView();
        initListener();
    }

    private void initView() {
        tvSettingTitle.setText(R.string.menu_search_device);
        // A span count of 1 lays the devices out in one column.
        gridLayoutManager = new GridLayoutManager(this, 1);
        searchDeviceAdapter = new SearchDeviceAdapter(this);
        rvDevice.setAdapter(searchDeviceAdapter);
        rvDevice.setLayoutManager(gridLayoutManager);
        mMediaServerList.clear();
        // Starts from devices already found, so they appear before any refresh.
        mMediaServerList.addAll(application.mToolsUtil.deviceInfos);
        if (mMediaServerList.size() == 0) {
            tvNoDevice.setVisibility(View.VISIBLE);
        } else {
            tvNoDevice.setVisibility(View.GONE);
        }
        searchDeviceAdapter.setSheetData(mMediaServerList);
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        registerWifiBroadcast();
    }

    private void registerWifiBroadcast() {
        connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiStateReciever = new WifiStateReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mWifiStateReciever, filter);

    }

    /**
     * Clears the list before searching, so only results that arrive later through events fill it
     * again.
     */
    private void initData() {
        preDeviceName = SharePreferenceUtil.getPrefString(this, "preDeviceName", "");
        mMediaServerList.clear();
        searchDeviceAdapter.setSheetData(mMediaServerList);
        searchDeviceAdapter.notifyDataSetChanged();
        tvNoDevice.setVisibility(View.GONE);
        application.mToolsUtil.findDevice();
    }

    private boolean setDevice() {
        String net = NetWorkUtil.getHostIp();
        Log.i(TAG, "net=" + net);
        String ip1 = net.substring(0, net.indexOf('.'));
        if (ip1.equals("192")) {
            ip = net.substring(0, net.lastIndexOf('.') + 1) + "1";
            Log.i(TAG, "ip=" + ip);
            if (application.msgProtocol.openClient(ip) == 0) {
                Log.i(TAG, "connect");
                handler.postDelayed(runnable, 100);
                return true;
            } else {
                Log.i(TAG, "not connect");
                return false;
            }
        } else {
            return false;
        }

    }

    private void initListener() {
        ivClose.setOnClickListener(this);
        // Only pull-to-refresh is active; loading more is turned off.
        rvDevice.setLoadingMoreEnabled(false);
        rvDevice.setPullRefreshEnabled(true);
        rvDevice.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        searchDeviceAdapter.setRecyclerItemClickListener(i -> {
            // With a client already open, picking another device closes it before connecting.
            // Picking the saved device just closes the screen and the menu.
            if (application.clientOpen) {
                preDeviceName = SharePreferenceUtil.getPrefString(DeviceActivity.this, "preDeviceName", "");
                if (!preDeviceName.equals(mMediaServerList.get(i).name)) {
                    application.msgProtocol.closeClient();
                    application.clientOpen = false;
                    clickDeviceItem(mMediaServerList.get(i));
                } else {
                    finish();
                    EventBus.getDefault().post(new MessageToAll("msg_close_menu", null));
                }
            } else {
                clickDeviceItem(mMediaServerList.get(i));
            }
        });
    }

    private void clickDeviceItem(DeviceInfo deviceInfo) {
        Log.i(TAG, "clickDeviceItem   deviceInfo.ip=" + deviceInfo.ip);
        EventBus.getDefault().post(new MessageToAll("msg_close_menu", null));
        if (mThread != null) {
            stopThread();
        }
        // Connects off the main thread: it records currDeviceInfo, opens the client to
        // deviceInfo.ip and then finishes.
        mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                application.currDeviceInfo = deviceInfo;
                application.msgProtocol.openClient(deviceInfo.ip);
                finish();
            }
        });
        mThread.start();

    }

    public void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopThread();
        // Undoes registerWifiBroadcast from initView; without it the receiver would leak.
        unregisterReceiver(mWifiStateReciever);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void finish() {
        // Queued redraws and the connecting dialog are cleared first, so neither outlives the
        // screen.
        handler.removeCallbacksAndMessages(null);
        WeiboDialogUtils.closeDialog();
        super.finish();
        //退出动画
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageToAll msg) {
        super.onEventMainThread(msg);
        String message = msg.getMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        switch (message) {
            case "update_owner_languger":
                tvSettingTitle.setText(R.string.menu_search_device);
                break;
            // Falls through: both events rebuild the list from deviceInfos and send
            // UPDATE_SERVER_INFO for the redraw.
            case "update_server_info":

            case "update_device_count":
                mMediaServerList.clear();
                mMediaServerList.addAll(application.mToolsUtil.deviceInfos);
                handler.sendEmptyMessage(UPDATE_SERVER_INFO);
                break;
            default:
                break;
        }
    }

    private class WifiStateReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only CONNECTIVITY_ACTION is examined; the other registered actions are received but
            // ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

                NetworkInfo wifiNetworkinfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State state = wifiNetworkinfo.getState();
                Log.i(TAG, "state = " + state);
                switch (state) {
                    case CONNECTED:
                        break;
                    case CONNECTING:
                        break;
                    case DISCONNECTING:
                        break;
                    case DISCONNECTED:
                        // Losing Wi-Fi closes the menu and this screen.
                        EventBus.getDefault().post(new MessageToAll("msg_close_menu", null));
                        finish();
                        break;
                    case SUSPENDED:
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Reads the server's reply as CmdParam JSON. If param_str is not empty, it adds a device built
     * from the ip chosen by setDevice and that name. A redraw is then sent and the client closed,
     * whether or not a name was found.
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String cmdStrCheck = (String) application.msgProtocol.getServerName();
            if (TextUtils.isEmpty(cmdStrCheck)) {
                Log.i(TAG, "cmdStr IS NULL");
            } else {
                cmdStrCheck = cmdStrCheck.trim();
                CmdParam cmd = GsonUtil.GsonToBean(cmdStrCheck, CmdParam.class);
                Log.i(TAG, "cmd.param_str = " + cmd.param_str);
                if (!TextUtils.isEmpty(cmd.param_str)) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.ip = ip;
                    deviceInfo.name = cmd.param_str;
                    mMediaServerList.add(deviceInfo);
                }
            }
            handler.sendEmptyMessage(UPDATE_SERVER_INFO);
            application.msgProtocol.closeClient();
        }
    };

    /**
     * Router address set by setDevice and read by the runnable.
     */
    String ip = "";

    private boolean isOpening = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_SERVER_INFO:
                    rvDevice.refreshComplete();
                    if (mMediaServerList.size() == 0) {
                        tvNoDevice.setVisibility(View.VISIBLE);
                    } else {
                        tvNoDevice.setVisibility(View.GONE);
                    }
                    searchDeviceAdapter.setSheetData(mMediaServerList);
                    // hasObservers is false while the adapter is not attached, so it is set on the
                    // view; otherwise a notify is enough.
                    if (!searchDeviceAdapter.hasObservers()) {
                        rvDevice.setAdapter(searchDeviceAdapter);
                    } else {
                        searchDeviceAdapter.notifyDataSetChanged();
                    }
                    break;
                case UPDATE_CHOICE_DEVICE:
                    // Returns early if the view or adapter has not been set yet.
                    if (rvDevice == null || searchDeviceAdapter == null) return;
                    if (!searchDeviceAdapter.hasObservers()) {
                        rvDevice.setAdapter(searchDeviceAdapter);
                    } else {
                        searchDeviceAdapter.notifyDataSetChanged();
                    }
                    break;
                case SHOW_DIALOG:
                    String connecting = getResources().getString(R.string.connecting);
                    WeiboDialogUtils.showDialog(DeviceActivity.this, connecting);
                    break;
                case DISMISS_DIALOG:
                    WeiboDialogUtils.closeDialog();
                    break;
            }
        }
    };

}
