/*
 * Runs the main screen and its link to the device. onCreate wires the views, binds the DLNA
 * service, registers the WiFi and lock-screen receivers, starts a device search (or asks for WiFi)
 * and starts the keep-alive loop; onDestroy stops the loop and undoes the binding and both
 * registrations. Device pushes arrive as MessageToAll events on the main thread and are written
 * into the shared application.playSongInfo. showPlayState and showSong then redraw the mini player
 * and broadcast the state to the lock screen. Choice-bar clicks go to mToolsUtil either as chosen
 * names or as chosen songs, as classifyType decides.
 */
package com.jf.sidemenu.UI.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jf.services.IngenicDlnaService;
import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.fragments.HomeFragment;
import com.jf.sidemenu.UI.view.AddSongSheetPopupWindow;
import com.jf.sidemenu.adapters.NavListAdapter;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageEvent;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AlwaysMarqueeTextView;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.CompletedView;
import com.jf.sidemenu.widget.SlidingLinearLayout;
import com.jf.sidemenu.widget.SlidingMenu;
import com.jf.utile.DlnaTools;
import com.jf.utile.ImageLoaderUtil;
import com.jf.utile.StringUtil;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.GsonUtil;
import com.sollenex.protocol.PlaySongInfo;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: the side menu, the library tabs (HomeFragment), the mini player and the choice bar.
 * It binds IngenicDlnaService, finds and connects the device at start, keeps the connection alive
 * and keeps application.playSongInfo current from the device's pushes.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AddSongSheetPopupWindow.CallBack {
    private static final String TAG = "MainActivity";
    /**
     * Period of the keep-alive loop: the first send comes 10 s after onCreate, and each run
     * schedules the next one 10 s later.
     */
    private static final int KEEP_ALIVE_MS = 10000;

    /**
     * Views of activity_main; onCreate uses them right after setContentView, so they must be set
     * by then.
     */
    SlidingMenu mSlidingMenu;
    SlidingLinearLayout slidingLinearLayout;
    RelativeLayout llPlayMusic;
    LinearLayout llChoice;
    LinearLayout llNextPlay;
    LinearLayout llAddPlayList;
    LinearLayout llAddManage;
    LinearLayout llDeleteMusic;
    ListView lvNav;
    ImageView ivDiy;
    ImageView ivSearch;
    ImageView ivPlayPause;
    ImageView ivPlayNext;
    ImageView ivPlayList;
    AppTextView tvExitApp;
    AppTextView tvDeviceName;
    CompletedView completedView;
    AlwaysMarqueeTextView tvSongName;
    ImageView ivCorner;

    /**
     * Created once in onCreate; onClick, classifyType and tabBack read its tbMenu and tabs, so
     * they rely on it being set.
     */
    private HomeFragment homeFragment;
    private NavListAdapter navListAdapter;
    /** The device is connected by itself once, after the search made at start ends. */
    private boolean autoConnect = true;
    /**
     * Created with the activity on the main thread, so keepAlive's scheduling runs there; the
     * network send itself is moved to a worker thread.
     */
    private final Handler keepAliveHandler = new Handler();

    /**
     * Publishes the bound service in application.mIngenicDlnaService and clears it on disconnect,
     * so readers of that field must allow for null.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be an IngenicDlnaService.ServiceStub; any other binder would throw
            // ClassCastException here.
            application.mIngenicDlnaService = ((IngenicDlnaService.ServiceStub) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            application.mIngenicDlnaService = null;
        }
    };

    /**
     * Each connectivity broadcast that finds WiFi inactive opens WifiDialogActivity again.
     */
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!DlnaTools.isWiFiActive(context)) {
                startActivity(new Intent(context, WifiDialogActivity.class));
            }
        }
    };

    /**
     * LockScreenActivity's peer: the screen going off while a song plays opens it, and its buttons
     * and volume bar reach the device.
     */
    private final BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    // State 2 is playing, as sendLockInfo maps it. Clearing lockTitle makes the
                    // next sendLockInfo resend change_bitmap and the volume to the lock screen
                    // just opened.
                    if (application.playSongInfo.getState() == 2) {
                        lockTitle = null;
                        startActivity(new Intent(context, LockScreenActivity.class));
                    }
                    break;
                case "lock_pre":
                    application.mToolsUtil.setPlayPre(context);
                    break;
                case "lock_next":
                    application.mToolsUtil.setPlayNext(context);
                    break;
                case "lock_play_pause":
                    application.mToolsUtil.setPlayPause(context);
                    break;
                case "lock_volume_set":
                    // A missing volume_value extra sets the volume to 0.
                    application.mToolsUtil.setVolume(intent.getIntExtra("volume_value", 0));
                    break;
            }
        }
    };
    /** The title the lock screen last got its cover with; null when it needs it again. */
    private String lockTitle;

    /**
     * Every 10 s, pings the device while a client is open and closes the client when the ping
     * fails.
     */
    private final Runnable keepAlive = new Runnable() {
        @Override
        public void run() {
            // With no client open nothing is sent, but the runnable still reschedules itself, so
            // the loop keeps going until onDestroy.
            if (application.clientOpen) {
                new Thread(() -> {
                    // A negative result means the device did not answer; closing the client lets a
                    // later connect open a new one.
                    if (application.msgProtocol.sendKeepAlive() < 0) {
                        application.msgProtocol.closeClient();
                    }
                }).start();
            }
            // The only stop is onDestroy's removeCallbacksAndMessages; a thread already started
            // still finishes its send.
            keepAliveHandler.postDelayed(this, KEEP_ALIVE_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navListAdapter = new NavListAdapter(this);
        lvNav.setAdapter(navListAdapter);
        lvNav.setOnItemClickListener(this);
        homeFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_home, homeFragment).commit();
        // These eleven views share onClick, which tells them apart by id.
        for (View v : new View[]{ivDiy, ivSearch, ivPlayPause, ivPlayNext, ivPlayList, llPlayMusic,
                llNextPlay, llAddPlayList, llAddManage, llDeleteMusic, tvExitApp}) {
            v.setOnClickListener(this);
        }
        // BIND_AUTO_CREATE starts the service if needed; mIngenicDlnaService is set only later,
        // asynchronously, in onServiceConnected.
        bindService(new Intent(this, IngenicDlnaService.class), serviceConnection, BIND_AUTO_CREATE);
        registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The screen-off event opens the lock screen, and the four custom actions carry its
        // buttons and volume bar back to the device.
        IntentFilter lockFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        for (String action : new String[]{"lock_pre", "lock_next", "lock_play_pause", "lock_volume_set"}) {
            lockFilter.addAction(action);
        }
        registerReceiver(lockReceiver, lockFilter);
        if (DlnaTools.isWiFiActive(this)) {
            // The end of this search arrives as update_server_info, which then connects once
            // through autoConnect.
            application.mToolsUtil.findDevice();
        } else {
            startActivity(new Intent(this, WifiDialogActivity.class));
        }
        // First keep-alive 10 s after start; each run posts the next.
        keepAliveHandler.postDelayed(keepAlive, KEEP_ALIVE_MS);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message of this handler, which ends the
        // keep-alive loop.
        keepAliveHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(wifiReceiver);
        unregisterReceiver(lockReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Opens the screen for the tapped menu row; for example, row 3 opens SettingsActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows in NavListAdapter order; internet radio (1) and feedback (5) have no screen.
        Class<?>[] screens = {DeviceActivity.class, null, ScanFolderActivity.class, SettingsActivity.class,
                UserGuideActivity.class, null, AboutActivity.class};
        if (screens[position] != null) {
            startActivity(new Intent(this, screens[position]));
        }
    }

    @Override
    public void onClick(View v) {
        // Worked out before the switch, because both the empty-choice check and the add and delete
        // branches need it.
        int classifyType = classifyType();
        int id = v.getId();
        boolean choiceBar = id == R.id.ll_next_play || id == R.id.ll_add_playlist || id == R.id.ll_add_manage
                || id == R.id.ll_delete_music;
        // The check only covers chosen songs: on the albums tab with two album names chosen,
        // classifyType is 2 and the click goes through with editSongs empty.
        if (choiceBar && classifyType == 0 && application.editSongs.isEmpty()) {
            // nothing chosen: the bar stays, with SortsActivity's answer
            Toast.makeText(this, R.string.no_songs_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_diy:
                mSlidingMenu.toggle();
                break;
            case R.id.iv_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.tv_exit_app:
                application.exit();
                break;
            case R.id.iv_play_pause:
                application.mToolsUtil.setPlayPause(this);
                break;
            case R.id.iv_play_next:
                application.mToolsUtil.setPlayNext(this);
                break;
            case R.id.ll_play_music:
                startActivity(new Intent(this, PlayMusicActivity.class));
                break;
            case R.id.iv_play_list:
                // The dialog fragment is shared and may still be added; it is removed at once,
                // with commitNow, because show on an added fragment throws IllegalStateException.
                if (application.mPlayListBottomDialogFragment.isAdded()) {
                    application.mPlayListBottomDialogFragment.getFragmentManager().beginTransaction().remove(application.mPlayListBottomDialogFragment).commitNowAllowingStateLoss();
                }
                application.mPlayListBottomDialogFragment.show(getSupportFragmentManager(), "PlayListBottomDialogFragment");
                break;
            case R.id.ll_next_play:
            case R.id.ll_add_playlist:
                // addType 1 is next play, 0 is add to the play list.
                int addType = v.getId() == R.id.ll_next_play ? 1 : 0;
                if (classifyType > 0) {
                    application.mToolsUtil.addMultisToPlayList(this, application.classifyNames, classifyType, addType);
                } else {
                    application.mToolsUtil.addSongsToPlayList(this, application.editSongs, addType);
                }
                homeFragment.setFragmentView();
                break;
            case R.id.ll_add_manage:
                // This activity is the callback, so the sheet picked in the window comes back to
                // OnItemClick.
                AddSongSheetPopupWindow window = new AddSongSheetPopupWindow(this, this, null);
                window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_delete_music:
                // The songs are removed from the sheet now open on the sheet tab; the button only
                // shows in choice mode 2.
                application.mToolsUtil.deleteSongsFromSheet(this, application.editSongs,
                        homeFragment.tabSongSheetListFragment.getReplaceSongSheetHelper().getSongSheetName());
                homeFragment.setFragmentView();
                break;
        }
    }

    /**
     * Albums, artists and styles are chosen by name: device type 2 album, 1 artist, 3 style; 0 when
     * songs are chosen (other tabs, or the songs of one style).
     */
    private int classifyType() {
        // Tabs 3, 4 and 5 map to device types 2, 1 and 3. For example, tab 4 with names chosen
        // gives 1; tab 2 gives 0; any tab gives 0 when classifyNames is empty.
        int tab = homeFragment.tbMenu.getSelectedTabPosition();
        return application.classifyNames.isEmpty() ? 0 : tab == 3 ? 2 : tab == 4 ? 1 : tab == 5 ? 3 : 0;
    }

    /** A sheet picked for the choice: item 0 makes a new sheet, the others are the device's sheets. */
    @Override
    public void OnItemClick(int itemType, Song song, ArrayList<SheetInfo> allSheets) {
        // The same split as in onClick: chosen names go to the Multis calls with the sheet names,
        // chosen songs go with the SheetInfo objects.
        int classifyType = classifyType();
        if (classifyType > 0) {
            ArrayList<String> sheetNames = new ArrayList<>();
            for (SheetInfo sheet : allSheets) sheetNames.add(sheet.name);
            if (itemType == 0) {
                application.mToolsUtil.createSongSheetAddMutis(this, application.classifyNames, classifyType, sheetNames);
            } else {
                // The favourite sheet is listed under the localized my_love name but the device
                // knows it as song_sheet_favorite; every other sheet name is sent as it is.
                application.mToolsUtil.addMultisToSheet(this, application.classifyNames, classifyType,
                        allSheets.get(itemType).name.equals(getString(R.string.my_love))
                                ? "song_sheet_favorite" : allSheets.get(itemType).name);
            }
        } else if (itemType == 0) {
            application.mToolsUtil.createSongSheetAddSongs(this, application.editSongs, allSheets);
        } else {
            application.mToolsUtil.addSongsToSheet(this, application.editSongs, allSheets.get(itemType));
        }
        homeFragment.setFragmentView();
    }

    /** The tabs' choice mode: 0 normal, 1 choosing, 2 choosing in a sheet (delete is offered). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // For example, message 1 shows the choice bar, hides delete and hides the mini player;
        // message 0 does the reverse and hides both bars.
        llChoice.setVisibility(event.getMessage() == 0 ? View.GONE : View.VISIBLE);
        llDeleteMusic.setVisibility(event.getMessage() == 2 ? View.VISIBLE : View.GONE);
        llPlayMusic.setVisibility(event.getMessage() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEventMainThread(MessageToAll event) {
        super.onEventMainThread(event);
        String key = event.getMessage();
        // A null or empty key is ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Only the msg_update_* pushes read cmd; other keys, such as update_device_no_connect, are
        // posted with null.
        CmdParam cmd = event.getCmdParam();
        PlaySongInfo info = application.playSongInfo;
        switch (key) {
            case "update_server_info":
                // Only the first server info after a search connects; update_device_connect
                // re-arms the flag and searches again.
                if (autoConnect) {
                    autoConnect = false;
                    application.mToolsUtil.connectDevice(this);
                }
                break;
            case "update_device_connect":
                autoConnect = true;
                application.mToolsUtil.findDevice();
                break;
            case "msg_update_device":
                // A connection value of 1 means connected; any other value is handled as
                // disconnected.
                if (event.getConn() == 1) {
                    tvDeviceName.setText(application.currDeviceInfo.name);
                    homeFragment.getScanStateInit();
                    // getPlayState talks to the device, so it runs off the main thread; a null
                    // answer leaves playSongInfo as it was.
                    new Thread(() -> {
                        CmdParam state = application.mToolsUtil.getPlayState();
                        if (state != null) {
                            runOnUiThread(() -> updatePlaySongInfo(state));
                        }
                    }).start();
                } else {
                    tvDeviceName.setText(R.string.no_connect_device);
                    // Lets other screens show the lost connection too.
                    EventBus.getDefault().post(new MessageToAll("update_device_no_connect", null));
                    // A link the device dropped leaves the client held, and openClient refuses a
                    // second one: it is let go once the device no longer answers, so it can be joined again.
                    new Thread(() -> {
                        if (application.msgProtocol.sendKeepAlive() < 0) {
                            application.msgProtocol.closeClient();
                        }
                    }).start();
                }
                break;
            case "msg_update_song_change":
                updatePlaySongInfo(cmd);
                break;
            case "msg_update_player_status":
                // Only the state changes here; the song and times keep their last values.
                info.setState(cmd.param_int1);
                showPlayState();
                break;
            case "msg_update_time_position":
                // This push carries position in int1 and total in int2, unlike the full status,
                // which has them in int3 and int4.
                info.setCurrPlayTime(cmd.param_int1);
                info.setTotal(cmd.param_int2);
                showPlayState();
                break;
            case "msg_update_play_mode":
                info.setPlayMode(cmd.param_int1);
                break;
            case "msg_update_play_vol":
                info.setVolume(cmd.param_int1);
                // The lock screen's volume bar follows the device through this broadcast.
                sendBroadcast(new Intent("virtual_volume_info").putExtra("volume", cmd.param_int1));
                break;
            case "update_curr_play_bitmap":
                showSong();
                break;
            case "msg_close_menu":
                mSlidingMenu.closeMenu();
                break;
            case "update_owner_languger":
                navListAdapter.setIcon();
                navListAdapter.notifyDataSetChanged();
                // Relabels the views under the content root in the new language.
                ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
                break;
        }
    }

    /**
     * Takes a song change push or the current status (int1 state, int2 volume, int3 position,
     * int4 duration, byte1 play mode, byte2 favourite, str the song) into playSongInfo, and tells
     * the screens that show it.
     */
    private void updatePlaySongInfo(CmdParam cmd) {
        PlaySongInfo info = application.playSongInfo;
        info.setState(cmd.param_int1);
        info.setVolume(cmd.param_int2);
        info.setCurrPlayTime(cmd.param_int3);
        info.setTotal(cmd.param_int4);
        info.setPlayMode(cmd.param_byte1);
        info.setIsFavorite(cmd.param_byte2);
        // The song is replaced only by valid, non-empty JSON; a status without it keeps showing
        // the last song.
        if (!TextUtils.isEmpty(cmd.param_str) && StringUtil.validateJson(cmd.param_str)) {
            info.setCurSong(GsonUtil.GsonToBean(cmd.param_str, Song.class));
        }
        showPlayState();
        showSong();
        // Sent after the mini player is redrawn, for the other screens that show playSongInfo.
        EventBus.getDefault().post(new MessageToAll("msg_update_play_song_info", null));
    }

    private void showPlayState() {
        PlaySongInfo info = application.playSongInfo;
        // The image chosen for state 2 differs from the one used for every other state.
        ivPlayPause.setImageResource(info.getState() == 2 ? R.drawable.bottom_play_btn_bg : R.drawable.bottom_pause_btn_bg);
        completedView.setTotalProgress(info.getTotal());
        completedView.setProgress(info.getCurrPlayTime());
        // Every state or time update also refreshes the lock screen.
        sendLockInfo();
    }

    /**
     * The player's state as LockScreenActivity takes it: song, times ("HH:MM:SS") and transport
     * state; a song it has no cover of yet is followed by change_bitmap and the volume.
     */
    private void sendLockInfo() {
        PlaySongInfo info = application.playSongInfo;
        Song song = info.getCurSong();
        // Without a song nothing is broadcast and lockTitle stays unchanged.
        if (song == null) {
            return;
        }
        // Uses the same unknown fallback as showSong, so lockTitle compares the title actually
        // shown.
        String title = TextUtils.isEmpty(song.getName()) ? "unknown" : song.getName();
        Intent intent = new Intent("virtual_song_info");
        intent.putExtra("title", title);
        intent.putExtra("pic_url", coverUrl(song));
        intent.putExtra("currentTime", LockScreenActivity.timeString(info.getCurrPlayTime()));
        intent.putExtra("totalTime", LockScreenActivity.timeString(info.getTotal()));
        // For example, state 1 sends PAUSED_PLAYBACK, state 2 PLAYING, and 0 or any other value
        // STOPPED.
        intent.putExtra("transportState", info.getState() == 2 ? "PLAYING"
                : info.getState() == 1 ? "PAUSED_PLAYBACK" : "STOPPED");
        sendBroadcast(intent);
        // The cover and volume are resent only when the title changes; two songs with the same
        // name share one cover request. After screen-off lockTitle is null, so the first call
        // always sends them.
        if (!title.equals(lockTitle)) {
            lockTitle = title;
            sendBroadcast(new Intent("change_bitmap"));
            sendBroadcast(new Intent("virtual_volume_info").putExtra("volume", info.getVolume()));
        }
    }

    /** The address of the song's chosen cover, null when it has none. */
    private String coverUrl(Song song) {
        // imgIndex 0 builds the URL from the album image and the song's path; any other index asks
        // for the album image URL of the song.
        String imgUrl = song.getImgIndex() == 0 ? StringUtil.getImageUrl(song.getAlbumImage(), song.getPath())
                : StringUtil.getAlbumImageUrl(song);
        // Without a picture, or with an empty URL, the default cover is used.
        return !song.isHavePic() || TextUtils.isEmpty(imgUrl) ? null : imgUrl;
    }

    /** The playing song's name and cover in the mini player. */
    private void showSong() {
        Song song = application.playSongInfo.getCurSong();
        if (song == null) {
            return;
        }
        tvSongName.setText(TextUtils.isEmpty(song.getName()) ? "unknown" : song.getName());
        String imgUrl = coverUrl(song);
        if (song.getPath().startsWith("smb://")) {
            loadSmbCover(song, ivCorner);
        } else if (imgUrl == null) {
            ivCorner.setImageResource(R.mipmap.large_album_default);
        } else {
            ImageLoaderUtil.getInstance().loadImage(application.getContext(), imgUrl, ivCorner);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys open the device volume dialog instead of changing the phone's volume;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            startActivity(new Intent(this, VolumeDialogActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back closes the side menu, else goes back in the shown tab (choice, open sheet or folder), else leaves. */
    @Override
    public void onBackPressed() {
        if (mSlidingMenu.isOpen()) {
            mSlidingMenu.closeMenu();
        } else if (!tabBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Each tab's onBackListener returns true when it handled back itself; an unknown tab position
     * returns false, so the activity's own back runs.
     */
    private boolean tabBack() {
        HomeFragment h = homeFragment;
        switch (h.tbMenu.getSelectedTabPosition()) {
            case 0: return h.tabSongSheetListFragment.onBackListener();
            case 1: return h.tabFolderFragment.onBackListener();
            case 2: return h.tabSongFragment.onBackListener();
            case 3: return h.tabAlbumFragment.onBackListener();
            case 4: return h.tabArtistFragment.onBackListener();
            case 5: return h.tabStyleFragment.onBackListener();
            default: return false;
        }
    }
}
