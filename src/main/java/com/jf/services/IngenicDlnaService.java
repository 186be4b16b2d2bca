/*
 * A bound Android service that wraps one Dsm object for device discovery, login, share listing,
 * share connection and file lookup, and that pages a remote song list into the local database.
 * Discovery callbacks parse each JSON entry, add or remove a HardItem by friendly name in
 * hardList, then post the whole list through the ServiceDataManager singleton, so creatInstance
 * must have run before discovery reports anything. Share calls reuse the tid stored by connect, so
 * connect must come before find and disconnect. Song loading runs on a worker thread that fetches
 * blocks of 500 and broadcasts progress, while mHandler turns stage messages into EventBus events,
 * a loading activity, toasts and the final database write.
 */
package com.jf.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jf.dream.HardItem;
import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.activity.LoadDialogActivity;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.DbInfoDao;
import com.jf.sidemenu.interfaces.SongDao;
import com.jf.sidemenu.models.DbInfoDaoImpl;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.models.SongDaoImpl;
import com.jf.utile.StringUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.GsonUtil;
import com.sollenex.protocol.ShareFileInfo;
import com.sollenex.protocol.Song;
import com.sollenex.protocol.SumbaInfo;

import java.util.ArrayList;
import java.util.List;

import open.android.lib.dsm.Dsm;

import org.greenrobot.eventbus.EventBus;

public class IngenicDlnaService extends Service {
    private static final String TAG = "IngenicDlnaService";
    /**
     * Created in onCreate and shut down (stopDiscovery, logout) in onDestroy; every device and
     * share call goes through it.
     */
    private Dsm dsm;
    private IBinder mBinder = new ServiceStub(this);
    private SlidingApplication application;
    private SongDao songDaoImpl;
    private DbInfoDao dbInfoDaoImpl;
    /**
     * Collects songs from every block of the current load; each worker run replaces it with a new
     * list, and the success path hands it to the DAO.
     */
    private List<Song> allSongList = new ArrayList<>();
    /**
     * Known devices, matched by friendly name; the same list object is posted to LiveData after
     * each change, and startDiscovery empties it.
     */
    private ArrayList<HardItem> hardList = new ArrayList();
    /**
     * Expected song total, the sum of realmGet$count over application.dbList; compared with
     * allSongList's size to decide whether a load succeeded.
     */
    private int count = 0;
    private Thread musicThread = null;
    /**
     * Checked before each block; set by stopLoadSongs and reset to false at the start of
     * getMusicFromDevice.
     */
    private boolean stopLoadSong = false;
    private static final int SHOW_MYLOADING = 0x01;
    private static final int UPDATE_MUSIC_DB = 0x02;
    private static final int UPDATE_MUSIC_DB_SUCCESS = 0x03;

    /**
     * Tree id from connect, passed to find and disconnect; -1 until connect has run.
     */
    public int tid = -1;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate() ");
        dsm = new Dsm();
        application = SlidingApplication.getInstance();
        songDaoImpl = new SongDaoImpl();
        dbInfoDaoImpl = new DbInfoDaoImpl();
        dsm.setDiscoveryListener(new Dsm.DiscoveryListener() {
            @Override
            public void onEntryAdded(String sumbaInfoJson) {
                Log.i(TAG, "onEntryAdded() called with: json = [" + sumbaInfoJson + "]");
                SumbaInfo sumbaInfo = GsonUtil.GsonToBean(sumbaInfoJson, SumbaInfo.class);
                removeOrAddToDeviceList(sumbaInfo, true);
            }

            @Override
            public void onEntryRemoved(String sumbaInfoJson) {
                SumbaInfo sumbaInfo = GsonUtil.GsonToBean(sumbaInfoJson, SumbaInfo.class);
                removeOrAddToDeviceList(sumbaInfo, false);
            }
        });
    }

    /**
     * flag true adds, false removes. Removal drops only the first device whose friendly name
     * matches and returns at once, so the for-each never continues over the changed list. Adding
     * skips a name already present, so a device announced twice shows once. LiveData is posted
     * only when the list actually changed.
     */
    private void removeOrAddToDeviceList(SumbaInfo sumbaInfo, boolean flag) {
        if (!flag) {
            for (HardItem item : hardList) {
                if (item.getFriendName().equals(sumbaInfo.getName())) {
                    hardList.remove(item);
                    ServiceDataManager.getInstance().getMutableLiveResItemListData().postValue(hardList);
                    return;
                }
            }
        } else {
            boolean isExit = false;
            for (HardItem item : hardList) {
                if (item.getFriendName().equals(sumbaInfo.getName())) {
                    isExit = true;
                    break;
                }
            }
            if (!isExit) {
                addToRendererList(sumbaInfo);
                ServiceDataManager.getInstance().getMutableLiveResItemListData().postValue(hardList);//修改设备列表
            }
        }
    }


    private void addToRendererList(SumbaInfo sumbaInfo) {
        HardItem item = new HardItem();
        item.setFriendName(sumbaInfo.getName());
        hardList.add(item);
    }

    /**
     * Clears known devices and stops any running scan before starting a new one, so the fresh scan
     * rebuilds hardList from nothing.
     */
    public final void startDiscovery() {
        hardList.clear();
        dsm.stopDiscovery();
        dsm.startDiscovery(4);
    }

    /**
     * 登录
     */
    public final int login(String host, String name, String passwd) {
        int i = dsm.login(host, name, passwd);
        Log.i(TAG, "login() i = " + i);
        return i;
    }

    public final void logout() {
        dsm.logout();
    }

    /**
     * Returns null when Dsm gives an empty string, an empty list when the text does not parse as a
     * JSON array, and otherwise each array element converted to a String.
     */
    public final ArrayList<String> shareList() {
        String result = dsm.getShareList();
        Log.i(TAG, "shareList json=" + result);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        JsonArray jsonArray = GsonUtil.parseJArray(result);
        ArrayList<String> list = new ArrayList<>();
        if (jsonArray != null) {
            Gson gson = new Gson();
            for (JsonElement element : jsonArray) {
                String s = gson.fromJson(element, new TypeToken<String>() {
                }.getType());
                list.add(s);
            }
        }
        return list;
    }

    public final int connect(String paramStr) {
        // Stored so that later find and disconnect calls act on this tree.
        int treeconnect = dsm.treeConnect(paramStr);
        tid = treeconnect;
        Log.i(TAG, "connect() called with: result = [" + tid + "]");
        return treeconnect;
    }

    public final int disconnect() {
        // tid takes treeDisconnect's return value rather than being reset to -1.
        int ret = dsm.treeDisconnect(tid);
        tid = ret;
        return ret;
    }

    /**
     * Same shape as shareList: null on an empty result, an empty list when no array parses, else
     * one ShareFileInfo per element, all looked up in the tree held in tid.
     */
    public final ArrayList<ShareFileInfo> find(String param) {
        String result = dsm.find(tid, param);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Log.i(TAG, "find() called with: result = [" + result);
        JsonArray jsonArray = GsonUtil.parseJArray(result);
        ArrayList<ShareFileInfo> list = new ArrayList<>();
        if (jsonArray != null) {
            Gson gson = new Gson();
            for (JsonElement element : jsonArray) {
                ShareFileInfo s = gson.fromJson(element, new TypeToken<ShareFileInfo>() {
                }.getType());
                list.add(s);
            }
        }
        return list;
    }


    /**
     * Supersedes any running load: the old thread is interrupted, and the new one joins it before
     * touching allSongList, so two loads never append to the same list at once. If the join is
     * interrupted the new thread quits without sending any message.
     */
    public void getMusicFromDevice() {
        stopLoadSong = false;
        final Thread previous = musicThread;
        if (musicThread != null) {
            stopMusicThread();
        }
        musicThread = new Thread(() -> {
            if (previous != null) {
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    return;
                }
            }
            // A new list per run keeps songs from an earlier run out of this one.
            allSongList = new ArrayList<>();
            // Exits before the loading activity is shown, so no fail event is posted on this path.
            if (!application.clientOpen) {
                return;
            }

            mHandler.sendEmptyMessage(SHOW_MYLOADING);

            count = 0;
            for (int i = 0; i < application.dbList.size(); i++) {
                count += application.dbList.get(i).realmGet$count();
            }
            // Example: count 1234 gives subsection 2 and remainder 234, so blocks (0,500),
            // (500,500), (1000,234); count 1000 gives two full blocks; count 0 runs no block and
            // goes straight to success.
            int subsection = count / 500;
            int remainder = count % 500;
            Log.i(TAG, "  count==" + count + "  subsection= " + subsection + "  remainder=" + remainder);
            if (remainder == 0) {
                for (int i = 0; i < subsection; i++) {
                    // Each block first checks the stop flag, interruption and client state; any
                    // early exit posts UPDATE_MUSIC_DB, which reports failure.
                    if (stopLoadSong || Thread.currentThread().isInterrupted()) {
                        mHandler.sendEmptyMessage(UPDATE_MUSIC_DB);
                        return;
                    }
                    if (!application.clientOpen) {
                        // A closed client also sets the stop flag, so a later load has to reset
                        // it.
                        stopLoadSongs();
                        mHandler.sendEmptyMessage(UPDATE_MUSIC_DB);
                        return;
                    }
                    int ret = getAllSongs(i * 500, 500);
                    if (ret == -1) {
                        mHandler.sendEmptyMessage(UPDATE_MUSIC_DB);
                        return;
                    }
                }
            } else {
                for (int i = 0; i < (subsection + 1); i++) {
                    if (stopLoadSong || Thread.currentThread().isInterrupted()) {
                        mHandler.sendEmptyMessage(UPDATE_MUSIC_DB);
                        return;
                    }
                    if (!application.clientOpen) {
                        stopLoadSongs();
                        mHandler.sendEmptyMessage(UPDATE_MUSIC_DB);
                        return;
                    }
                    // The last pass asks only for the remainder, so the blocks add up to exactly
                    // count.
                    if (i == subsection) {
                        int ret = getAllSongs(i * 500, remainder);
                        if (ret == -1) {
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_DB);
                            return;
                        }
                    } else {
                        int ret = getAllSongs(i * 500, 500);
                        if (ret == -1) {
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_DB);
                            return;
                        }
                    }

                }
            }
            // Means only that every block returned 1; the handler still checks that the song total
            // matches count.
            mHandler.sendEmptyMessage(UPDATE_MUSIC_DB_SUCCESS);
        });
        musicThread.start();
    }

    /**
     * Callers pass a block size as the second argument. Returns -1 when the reply is empty, not
     * valid JSON, or param_int1 is -1; otherwise 1, even when param_str is empty and nothing is
     * added, which later makes the size check fail.
     */
    private int getAllSongs(int start_index, int engd_index) {
        String cmdStr = (String) application.msgProtocol.getSongList(start_index, engd_index, 1);
        if (TextUtils.isEmpty(cmdStr)) {
            Log.i(TAG, "CMD IS NULL");
            return -1;
        }
        cmdStr = cmdStr.trim();
        if (!StringUtil.validateJson(cmdStr)) {
            Log.i(TAG, "cmdStr is error ");
            return -1;
        }
        CmdParam p = GsonUtil.GsonToBean(cmdStr, CmdParam.class);
        if (p.param_int1 == -1) {
            Log.i(TAG, "START INDEX ERR");
            return -1;
        }
        Log.i(TAG, "SONG NUM = " + p.param_int1);

        if (!TextUtils.isEmpty(p.param_str)) {
            List<Song> beanList = GsonUtil.jsonToBeanList(p.param_str, Song.class);
            Log.i(TAG, "songList size = " + beanList.size());
            allSongList.addAll(beanList);
            // Progress is cumulative: songs received so far against the expected total.
            sendBroadCast(allSongList.size(), count);
        }
        return 1;
    }


    /**
     * Built while the service is created on the main thread, so messages sent from the worker
     * thread are handled there, where starting activities and touching shared lists is done.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_MYLOADING:
                    Log.i(TAG, "SHOW_MYLOADING-->myLoading.show()");
                    EventBus.getDefault().post(new MessageToAll("load_song_start", null));
                    Intent intent = new Intent(IngenicDlnaService.this, LoadDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case UPDATE_MUSIC_DB:
                    EventBus.getDefault().post(new MessageToAll("load_song_finish_fail", null));
                    String failed = getResources().getString(R.string.failed_try_again);
                    showToast(failed);
                    break;
                case UPDATE_MUSIC_DB_SUCCESS:
                    Log.i(TAG, "load db music ...");
                    Log.i(TAG, "allSongList.size = " + allSongList.size() + "   count = " + count);
                    // Stored songs are replaced only when exactly count songs arrived.
                    if (allSongList.size() == count) {
                        // Old rows go first so the async insert does not mix with the previous
                        // song list.
                        songDaoImpl.deleteAll();
                        application.allSongs.clear();
                        // Reference kept for the callback; it is copied into application.allSongs
                        // and then emptied only on success.
                        final List<Song> loaded = allSongList;
                        songDaoImpl.addAllSongsAsync(loaded, new SongDaoImpl.onResultListener() {
                            @Override
                            public void onSuccess() {
                                Log.i(TAG, "onSuccess()...");
                                application.refresh = false;
                                application.allSongs.addAll(loaded);
                                loaded.clear();
                                EventBus.getDefault().post(new MessageToAll("load_song_finish_succeed", null));
                            }

                            @Override
                            public void onFailed() {
                                Log.i(TAG, "onFailed()");
                                EventBus.getDefault().post(new MessageToAll("load_song_finish_fail", null));
                            }
                        });
                        // Database info is rewritten from application.dbList right away, without
                        // waiting for the song insert callback.
                        dbInfoDaoImpl.deleteAllDbInfo();
                        dbInfoDaoImpl.addDbInfo(application.dbList);
                    } else {
                        EventBus.getDefault().post(new MessageToAll("load_song_finish_fail", null));
                        failed = getResources().getString(R.string.failed_try_again);
                        showToast(failed);

                    }
                    break;
            }
        }
    };

    /**
     * Progress goes out as a broadcast with the action com.jf.RECEIVER, carrying current and total
     * song counts as int extras.
     */
    private void sendBroadCast(int currcount, int totalcount) {
        Intent intent = new Intent("com.jf.RECEIVER");
        intent.putExtra("currcount", currcount);
        intent.putExtra("totalcount", totalcount);
        sendBroadcast(intent);
    }


    /**
     * Posts to the main looper, so it can be called from the worker thread; null text is logged
     * and ignored.
     */
    public void showToast(final String txt) {
        if (txt == null) {
            Log.e(TAG, "call method showToast, text is null.");
            return;
        }
        // 在主线程中显示 Toast
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application.getContext(), txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only interrupts; the thread stops at its next interruption check or when a blocking call
     * reacts to the interrupt.
     */
    public void stopMusicThread() {
        if (musicThread != null) {
            musicThread.interrupt();
            musicThread = null;
        }
    }

    public void stopLoadSongs() {
        stopLoadSong = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Local binder that gives bound clients the service object directly.
     */
    public static class ServiceStub extends Binder {
        IngenicDlnaService service;

        public ServiceStub(IngenicDlnaService s) {
            this.service = s;
        }

        public IngenicDlnaService getService() {
            return service;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Loading is flagged and interrupted first, then Dsm discovery and session are shut down.
        stopLoadSongs();
        stopMusicThread();
        dsm.stopDiscovery();
        dsm.logout();
        stopForeground(true);
        super.onDestroy();
    }
}
