/*
 * Connects the app to a networked music player through the application's shared msgProtocol: it
 * keeps a list of devices heard during discovery, picks one to open a client on, and sends
 * playback, settings, library-scan and song-sheet commands. Discovery reports enter through
 * findDeviceForList, which fills deviceInfos and findDeviceInfo and restarts a once-a-second
 * countdown on mHandler that drops devices that have gone quiet; connectDevice later reads that
 * state to connect or to open a chooser activity. Most other methods first check
 * application.clientOpen. Commands that need no answer run the protocol call on a new thread,
 * while queries run it on the caller's thread, trim the returned JSON text, parse it into CmdParam
 * and read param_int1, param_int2 or param_str. Large lists are fetched in pages of 100 or 500,
 * outcomes are reported with toasts posted to the main thread, and device-list changes are
 * announced as EventBus MessageToAll events.
 */
package com.jf.utile;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.activity.CDGraspActivity;
import com.jf.sidemenu.UI.activity.DeviceActivity;
import com.jf.sidemenu.UI.activity.DeviceDialogActivity;
import com.jf.sidemenu.UI.activity.ScanDialogActivity;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.BaseEdittextDialog;
import com.jf.sidemenu.widget.BaseTextDialog;
import com.sollenex.protocol.CDInfoItem;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.DbInfoParam;
import com.sollenex.protocol.DeviceInfo;
import com.sollenex.protocol.GsonUtil;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ToolsUtil {
    private static String TAG = "ToolsUtil";
    /**
     * Name confirmed in the most recent new-sheet dialog; both sheet-creation flows set it in the
     * dialog callback, and their worker threads read this field again when they send createSheet
     * and build the follow-up request.
     */
    private String newSongSheet = "";
    /**
     * The new-sheet name dialog; each create call builds a fresh one and replaces this reference.
     */
    private BaseEdittextDialog edittextDialog;
    /**
     * Songs waiting for the sheet that createSongSheetAddSongs is creating; it is refilled on each
     * call and read later by the worker thread once the device confirms the sheet exists.
     */
    private ArrayList<Song> addSongToSheeyList = new ArrayList<>();
    /**
     * One-song list shared by createSongSheetAddSong, addSongToSheet and deleteSongFromSheet to
     * pass a single song to their list-taking versions; each of those clears and refills it.
     */
    private ArrayList<Song> addOngSongList = new ArrayList<>();
    /**
     * Confirmation dialog for deleting songs from a sheet; deleteSongsFromSheet replaces it on
     * each call.
     */
    private BaseTextDialog deleteSongDialog;

    /**
     * Devices heard during discovery, one entry per distinct name and IP pair; the countdown tick
     * removes entries that are not re-announced for about 75 seconds.
     */
    public List<DeviceInfo> deviceInfos = new ArrayList<>();
    /**
     * Set to true when discovery reports both an empty name and an empty IP, which
     * findDeviceForList treats as the end of a scan.
     */
    public boolean scanOver = false;
    /**
     * Entry for the device whose name equals the saved preDeviceName preference; connectDevice
     * connects to it once and then sets it back to null.
     */
    public DeviceInfo findDeviceInfo = null;
    /**
     * Copy of the saved preferred device name, read again from preferences on each discovery
     * report.
     */
    public String preDeviceName = "";

    public void getAllDevice() {
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so a ToolsUtil
     * must be built on a thread with a Looper, and the countdown ticks run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * The countdown task last created by countDownTimer; cleanHandler removes it from mHandler.
     */
    private Runnable runnable;

    /**
     * Starts a once-a-second tick that ages every discovered device. Each caller in
     * findDeviceForList runs cleanHandler just before this, so only the new tick chain stays
     * pending.
     */
    private void countDownTimer() {
        if (runnable != null) {
            Log.i(TAG, "runnable != null");
            runnable = null;
        }
        // The task reposts itself at the end of each run, so one post keeps ticking until
        // cleanHandler removes it.
        runnable = new Runnable() {
            @Override
            public void run() {

                // Limit of 15 * 5 = 75 ticks. A device at countDown 74 goes to 75 on one tick and
                // is removed on the next, so with one tick a second an entry lasts about 76
                // seconds after its last reset.
                int countT = 15 * 5;
                // Expired entries are collected and removed after the loop, so removing them does
                // not shift the indexes the loop is still walking.
                List<DeviceInfo> delList = null;
                for (int i = 0; i < deviceInfos.size(); i++) {
                    DeviceInfo deviceInfo = deviceInfos.get(i);
                    if (deviceInfo.getCountDown() < countT) {
                        deviceInfo.setCountDown(deviceInfo.getCountDown() + 1);
                    } else {
                        if (delList == null) {
                            delList = new ArrayList<>();
                        }
                        delList.add(deviceInfo);
                    }
                }
                // The update_device_count event is posted only when at least one device was
                // dropped, so listeners refresh the count only on a real change.
                if (delList != null && delList.size() != 0) {
                    for (int i = 0; i < delList.size(); i++) {
                        // List.remove(Object) removes the first element that equals the expired
                        // entry.
                        deviceInfos.remove(delList.get(i));

                    }

                    EventBus.getDefault().post(new MessageToAll("update_device_count",null));
                }
                // Reposting at the end keeps the chain going: the next tick is one second after
                // this one finishes.
                mHandler.postDelayed(runnable, 1000);
            }
        };
        // The first tick comes one second after the timer starts, not at once.
        mHandler.postDelayed(runnable, 1000);
    }

    /**
     * Builds a fresh entry with countDown 0 and the current time; findDeviceForList uses that time
     * to ignore repeat reports within two seconds.
     */
    private DeviceInfo getDeviceInfo(String name, String ips) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.name = name;
        deviceInfo.ip = ips;
        deviceInfo.countDown = 0;
        deviceInfo.time = System.currentTimeMillis();
        return deviceInfo;
    }

    /**
     * Handles one discovery report. Both fields empty ends the scan; otherwise a new name and IP
     * pair is appended, a known pair has its countdown reset, and in each case that changes the
     * list the countdown timer is restarted. Past the first check, name and ips are dereferenced
     * whenever the list is not empty, so callers pass both or neither.
     */
    public void findDeviceForList(String name, String ips) {

        // Both empty together is the end-of-scan signal: scanOver becomes true, listeners get
        // update_server_info, and nothing is added to the list.
        if(TextUtils.isEmpty(name)&&TextUtils.isEmpty(ips)){
            scanOver=true;
            EventBus.getDefault().post(new MessageToAll("update_server_info",null));
            return;

        }

        // The preference is read again on every report, so a preferred device saved during a scan
        // is matched by the reports that follow.
        preDeviceName = SharePreferenceUtil.getPrefString(application.getContext(), "preDeviceName", "");
        // The preferred device gets a new entry each time it reports; this object is separate from
        // the one kept in deviceInfos.
        if (!TextUtils.isEmpty(preDeviceName) && preDeviceName.equals(name)) {
            findDeviceInfo = getDeviceInfo(name, ips);
        }
        // First device of the list: add it, tell listeners the count changed, and start the
        // countdown from scratch.
        if (deviceInfos.size() == 0) {
            deviceInfos.add(getDeviceInfo(name, ips));
            EventBus.getDefault().post(new MessageToAll("update_device_count",null));
            cleanHandler();
            countDownTimer();
            return;
        } else {
            // A match needs both the name and the IP, so the same name at a new IP is kept as a
            // second device.
            for (DeviceInfo info : deviceInfos) {
                if (name.equals(info.name) && ips.equals(info.ip)) {
                    // Repeat reports within 2000 ms of the last accepted one are ignored and leave
                    // the countdown running. Example: added at t=0, a report at t=1500 ms changes
                    // nothing, a report at t=2500 ms resets countDown to 0 and time to 2500.
                    if (System.currentTimeMillis() - info.getTime() < 2000) {
                        return;
                    }
                    // Resetting a known device also restarts the shared timer, so every device's
                    // next tick comes one second from now.
                    cleanHandler();
                    info.setTime(System.currentTimeMillis());
                    info.setCountDown(0);
                    countDownTimer();
                    return;
                }

            }

            // An unknown pair is appended, the timer restarted, and listeners told the count
            // changed.
            cleanHandler();
            deviceInfos.add(getDeviceInfo(name, ips));
            countDownTimer();
            EventBus.getDefault().post(new MessageToAll("update_device_count",null));
        }

    }

    /**
     * Stops the countdown; findDevice and findDeviceForList call this before the list or the timer
     * is rebuilt.
     */
    public void cleanHandler() {
        if (mHandler != null) {
            if (runnable != null) {
                mHandler.removeCallbacks(runnable);
            }
            // A null token removes every pending callback and message on this handler, which also
            // covers an older tick whose Runnable is no longer the one in the field.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The application singleton; every method reaches the device through its msgProtocol and reads
     * connection flags such as clientOpen from it.
     */
    private SlidingApplication application;

    /**
     * Field initializers, including mHandler, run before this body, so construction needs a thread
     * with a Looper.
     */
    public ToolsUtil() {
        application = SlidingApplication.getInstance();
    }


    /**
     * Stops the countdown and empties the list before discovery starts, so afterwards the list
     * holds only devices added by findDeviceForList from this search on.
     */
    public void findDevice() {
        cleanHandler();
        deviceInfos.clear();
        // openDiscoverer is called before discovererSearchDevice in every call here.
        application.msgProtocol.openDiscoverer();
        application.msgProtocol.discovererSearchDevice();

    }


    /**
     * Chooses what to connect to. No devices opens DeviceDialogActivity; with a saved device name
     * it connects to findDeviceInfo if that device was heard, otherwise opens the dialog; with no
     * saved name it connects straight to a lone device or opens DeviceActivity to pick among
     * several.
     */
    public void connectDevice(final Context context) {

        Log.i(TAG,"connectDevice  deviceInfos.size()="+deviceInfos.size());
        // Reads the same preDeviceName key that findDeviceForList reads, here through the given
        // context.
        String name = SharePreferenceUtil.getPrefString(context, "preDeviceName", "");
        // An empty list wins over everything else: the dialog opens even if a device name is
        // saved.
        if (deviceInfos.size() == 0) {
            Log.i(TAG,"1111111");
            context.startActivity(new Intent(context, DeviceDialogActivity.class));

            return;
        }else{
            // A saved name means the user connected before, so only that device is connected to
            // automatically.
            if(!TextUtils.isEmpty(name)){
                if(findDeviceInfo==null){
                    Log.i(TAG,"222222");
                    context.startActivity(new Intent(context, DeviceDialogActivity.class));

                }else{
                    // An entry without an IP gives nothing to connect to; the method returns
                    // without opening any activity.
                    if(TextUtils.isEmpty(findDeviceInfo.ip)){
                        return ;
                    }
                    Log.i(TAG,"findDeviceInfo.ip = "+findDeviceInfo.ip);
                    // currDeviceInfo is set before openClient, so the application already knows
                    // the target while the client opens.
                    application.currDeviceInfo=findDeviceInfo;
                    application.msgProtocol.openClient(findDeviceInfo.ip);
                    // Clearing it means a later call connects again only after the preferred
                    // device reports again.
                    findDeviceInfo=null;
                    if(findDeviceInfo!=null) {
                        Log.i(TAG, "findDeviceInfo.ip222 = " + findDeviceInfo.ip);
                    }
                }
            }else {

                // With no saved name and exactly one device, the app connects without asking.
                // Example: two devices and no saved name open DeviceActivity instead.
                if(deviceInfos.size()==1){
                    if(TextUtils.isEmpty(deviceInfos.get(0).ip)){
                        return ;
                    }
                    application.currDeviceInfo=deviceInfos.get(0);
                    application.msgProtocol.openClient(deviceInfos.get(0).ip);
                    return ;
                }
                // Two or more devices and no saved preference: the user picks in DeviceActivity.
                context.startActivity(new Intent(context,DeviceActivity.class));
            }
        }


    }







    /**
     * Returns true while the device is scanning its library. A cached application.scanState of
     * true answers at once; otherwise the device status is fetched, where param_int1 4 opens
     * ScanDialogActivity and gives true, and 5 opens CDGraspActivity but gives false.
     */
    public boolean getScanState(Context context) {
        if (application.clientOpen) {
            Log.i(TAG, "application.scanState = " + application.scanState);
            // Once scanState is set, later calls return true without asking the device.
            if (application.scanState) {
                return true;
            }
            // This status query runs on the calling thread, unlike the command setters that start
            // their own threads.
            String cmdStateStr = (String) application.msgProtocol
                    .getCurStatus();
            if (!TextUtils.isEmpty(cmdStateStr)) {
                cmdStateStr = cmdStateStr.trim();

                Log.i(TAG, "getScanState cmdStateStr = " + cmdStateStr);
                CmdParam cmd = GsonUtil.GsonToBean(cmdStateStr,
                        CmdParam.class);
                // The scanState flag is checked and set before starting the activity, so repeated
                // polls with status 4 open ScanDialogActivity only while the flag is still false.
                if (cmd != null && cmd.param_int1 == 4) {
                    if (!application.scanState) {
                        application.scanState = true;
                        Intent scanIntent = new Intent(context,
                                ScanDialogActivity.class);
                        context.startActivity(scanIntent);
                    }
                    return true;
                } else if (cmd != null && cmd.param_int1 == 5) {
                    if (!application.isCDGrasp) {
                        application.isCDGrasp = true;
                        Intent intent = new Intent(context,
                                CDGraspActivity.class);
                        intent.putExtra("iscopy", true);
                        context.startActivity(intent);
                    }

                }
            } else {
                Log.i(TAG, "getScanState CMD IS NULL");
            }
        }
        // Closed client, empty reply or any status other than 4 ends here with false.
        return false;
    }

    /**
     * Returns the parsed device status, or null when the client is closed or the reply is empty;
     * runs on the caller's thread.
     */
    public CmdParam getPlayState() {
        Log.i(TAG, "application.clientOpen = " + application.clientOpen);
        if (application.clientOpen) {
            String cmdStateStr = (String) application.msgProtocol
                    .getCurStatus();
            if (!TextUtils.isEmpty(cmdStateStr)) {
                cmdStateStr = cmdStateStr.trim();
                Log.i(TAG, "recv cmdStateStr = " + cmdStateStr);
                CmdParam cmd = GsonUtil.GsonToBean(cmdStateStr,
                        CmdParam.class);
                return cmd;
            } else {
                Log.i(TAG, "cmdStateStr CMD IS NULL");
            }
        }
        return null;
    }


    /**
     * Sends the mode after the given one in a cycle of four: 0 sends 1, 2 sends 3, and 3 wraps to
     * 0. The log line shows the value actually sent.
     */
    public void setPlayMode(final Context context, final int mode) {
        Log.i(TAG, "mode=" + (mode + 1) % 4);
        if (application.clientOpen) {
            // The send runs on a new thread so the caller does not wait on the network.
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol
                            .setPlayMode((mode + 1) % 4);
                }
            }).start();
        }
    }

    /**
     * Sends the songs with their start and current indexes on the caller's thread and returns the
     * protocol's result, or -1 when the client is closed.
     */
    public int addSongListWithPlay(Context context, ArrayList<Song> songs,
                                   int startIndex, int currIndex, final int clearPlayList,
                                   final String currSheetName) {
        int result = -1;
        if (application.clientOpen) {

            result = application.msgProtocol.playSongList(songs,
                    startIndex, currIndex, clearPlayList,
                    currSheetName);
            Log.i(TAG, "addSongListWithPlay return  = " + result);

        }
        return result;
    }

    /**
     * Toggles play and pause on a new thread; does nothing while the client is closed.
     */
    public void setPlayPause(final Context context) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.playPause();
                }
            }).start();
        }
    }

    /**
     * Passes seek to the device unchanged on a new thread, only while the client is open.
     */
    public void seekTo(final Context context, final int seek) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.seekTo(seek);
                }
            }).start();
        }
    }

    /**
     * Asks the device for the previous track on a new thread.
     */
    public void setPlayPre(final Context context) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.playPrev();
                }
            }).start();
        }
    }

    /**
     * Asks the device for the next track on a new thread.
     */
    public void setPlayNext(final Context context) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.playNext();
                }
            }).start();
        }
    }

    /**
     * Passes vol unchanged to the device on a new thread; the context-free signature is the only
     * difference from the other setters.
     */
    public void setVolume(final int vol) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.setVolume(vol);
                }
            }).start();
        }

    }


    /**
     * Adds songs to the device's current play list on a worker thread and toasts the outcome. A
     * null or empty list does nothing, and a reply whose param_int1 is 0 or more counts as
     * success.
     */
    public void addSongsToPlayList(final Context context,
                                   final ArrayList<Song> arrayList, final int addType) {
        if (arrayList == null) {
            return;
        }
        // The songs are copied at call time, so the caller may change its own list while the
        // worker thread is still sending.
        final ArrayList<Song> addSongList = new ArrayList<Song>();
        addSongList.addAll(arrayList);
        if (addSongList.size() == 0) {
            return;
        }

        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    // updateCurrPlayList stays true while the request is in flight.
                    application.updateCurrPlayList = true;
                    Log.i(TAG, "addSongList="
                            + addSongList.size());
                    String cmdStr = (String) application.msgProtocol
                            .addToPlayList(addSongList, addType);
                    if (!TextUtils.isEmpty(cmdStr)) {
                        cmdStr = cmdStr.trim();
                        CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                                CmdParam.class);
                        // The flag is set back to false once a reply arrives, and also in the
                        // empty-reply branch below.
                        application.updateCurrPlayList = false;
                        // Any param_int1 of 0 or more means added; a negative value shows the
                        // failure toast.
                        if (cmd.param_int1 >= 0) {
                            showToast(
                                    context,
                                    context.getResources()
                                            .getString(
                                                    R.string.successfully_added));
                        } else {
                            showToast(
                                    context,
                                    context.getResources()
                                            .getString(
                                                    R.string.fail_to_add));
                        }
                    } else {
                        Log.i(TAG, "addSongsToPlayList CMD IS NULL");
                        application.updateCurrPlayList = false;
                    }
                }
            }).start();
        }
    }

    /**
     * Adds every song under the given names, of kind addType, to the play list at curindex on a
     * worker thread. The names are copied first, and a null or empty list does nothing.
     */
    public void addMultisToPlayList(final Context context,
                                    final ArrayList<String> arrayList, final int addType,
                                    final int curindex) {
        if (arrayList == null) {
            return;
        }
        // Copy taken at call time, so the worker thread reads a list the caller cannot change.
        final ArrayList<String> names = new ArrayList<String>();
        names.addAll(arrayList);
        if (names.size() == 0) {
            Log.i(TAG, "names size is 0");
            return;
        }

        if (application.clientOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    application.updateCurrPlayList = true;
                    Log.i(TAG, "names.="
                            + names.toString());
                    String cmdStr = (String) application.msgProtocol
                            .addMultiToPlayList(names, addType, curindex);
                    if (!TextUtils.isEmpty(cmdStr)) {
                        cmdStr = cmdStr.trim();

                        CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                                CmdParam.class);
                        application.updateCurrPlayList = false;
                        // param_int2 is checked before param_int1: a negative param_int2 shows the
                        // over-5000-songs toast and skips the success check.
                        if (cmd.param_int2 < 0) {
                            application.updateCurrPlayList = false;
                            showToast(
                                    context,
                                    context.getResources()
                                            .getString(
                                                    R.string.failed_to_add_more_than_5000_songs));
                            return;
                        } else {
                            if (cmd.param_int1 >= 0) {
                                showToast(
                                        context,
                                        context.getResources()
                                                .getString(
                                                        R.string.successfully_added));
                            } else {
                                showToast(
                                        context,
                                        context.getResources()
                                                .getString(
                                                        R.string.fail_to_add));
                            }
                        }
                    } else {
                        Log.d(TAG, "addMultisToPlayList CMD IS NULL");
                        application.updateCurrPlayList = false;
                    }
                    Log.i(TAG,
                            "application.updateCurrPlayList="
                                    + application.updateCurrPlayList);
                }
            }).start();
        }
    }

    /**
     * Fetches the device's database list on the caller's thread, sorts it by name into
     * application.dbList and returns true when the reply carries a non-empty param_str. Any
     * exception is logged and gives false.
     */
    public boolean getDeviceDbInfo(Context context) {
        try {
            if (application.clientOpen) {
                // The list is emptied before the request, so on failure or an empty reply it stays
                // empty rather than keeping old entries.
                application.dbList.clear();
                String dblistStr = "";
                dblistStr = (String) application.msgProtocol
                        .getDbList();

                if (!TextUtils.isEmpty(dblistStr)) {
                    CmdParam cmd = GsonUtil.GsonToBean(dblistStr,
                            CmdParam.class);
                    Log.i(TAG, "getDeviceDbInfo cmd.param_str = " + cmd.param_str);
                    if (!TextUtils.isEmpty(cmd.param_str)) {
                        // A new list object is assigned, so code holding the earlier dbList
                        // reference keeps seeing the cleared old list.
                        application.dbList = GsonUtil.jsonToBeanList(cmd.param_str,
                                DbInfoParam.class);
                        if (application.dbList.size() > 0) {

                            // Sorted with the comparator below, by name in ascending order.
                            Collections.sort(application.dbList, comparator);

                        }

                        Log.i(TAG, "dblist size = " + application.dbList.size());
                        return true;
                    }
                } else {
                    Log.i(TAG, "getDeviceDbInfo CMD IS NULL");
                }
            }
        } catch (Exception e1) {
            Log.i(TAG, "exception=" + e1);
        }
        return false;
    }

    /**
     * Orders databases by name with String.compareTo, which compares UTF-16 code units and is
     * case-sensitive: "B" sorts before "a".
     */
    Comparator<DbInfoParam> comparator = new Comparator<DbInfoParam>() {
        public int compare(DbInfoParam lhs, DbInfoParam rhs) {
            return lhs.realmGet$name().compareTo(rhs.realmGet$name());
        }
    };

    /**
     * Asks for a new sheet name, checks it against the names in sInfos, creates the sheet on the
     * device on a worker thread and, on success, adds the chosen songs to it through
     * addSongsToSheet.
     */
    public void createSongSheetAddSongs(final Context context, final ArrayList<Song> songs,
                                        final ArrayList<SheetInfo> sInfos) {
        // The songs are copied into the field because the dialog callback and the worker thread
        // use them later, after this call returns.
        addSongToSheeyList.clear();
        addSongToSheeyList.addAll(songs);
        // An empty list shows no dialog.
        if (addSongToSheeyList.size() == 0) {
            return;
        }
        edittextDialog=null;
        if(edittextDialog==null){
            // A fresh dialog titled with built_manage_name and empty initial text.
            edittextDialog = new BaseEdittextDialog(context,context.getString(R.string.built_manage_name),"");
            edittextDialog.setOnDialogClickListener(new BaseEdittextDialog.OnDialogClickListener() {
                @Override
                public void onSureClickListener(String name) {
                    // Stored in the field because the worker thread started below reads
                    // newSongSheet when it sends.
                    newSongSheet=name;
                    ArrayList<String> sheetNames = new ArrayList<String>();
                    // Existing names are gathered from sInfos when the user confirms, not when the
                    // dialog opens.
                    for (int i = 0; i < sInfos.size(); i++) {
                        sheetNames.add(sInfos.get(i).getName());
                    }
                    // A refused name stops here without contacting the device; isSheetNameRefused
                    // has already shown the reason.
                    if (isSheetNameRefused(context, newSongSheet, sheetNames)) {
                        return;
                    }
                    if (application.clientOpen) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String cmdStr = (String) application.msgProtocol
                                        .createSheet(newSongSheet);
                                if (!TextUtils.isEmpty(cmdStr)) {
                                    cmdStr = cmdStr.trim();
                                    Log.i(TAG, "createSongSheetAddSongs CMD = " + cmdStr);
                                    CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                                            CmdParam.class);
                                    // Only a param_int1 of 0 or more counts as created;
                                    // addSongsToSheet then starts its own thread for the second
                                    // request.
                                    if (cmd.param_int1 >= 0) {
                                        // The new sheet is described with count 0, so the 500-song
                                        // check in addSongsToSheet compares the list size alone.
                                        SheetInfo sInfo = new SheetInfo(
                                                newSongSheet, 0);
                                        addSongsToSheet(context,
                                                addSongToSheeyList, sInfo);
                                    } else {
                                        showToast(
                                                context,
                                                context.getResources()
                                                        .getString(
                                                                R.string.create_a_failure));
                                    }
                                } else {
                                    Log.i(TAG, "createSongSheetAddSongs CMD IS NULL");
                                }
                            }
                        }).start();
                    }


                }
            });
            edittextDialog.show();
        }else {
            edittextDialog.show();
        }

    }

    /**
     * The checks of a new sheet's name, in order: empty, special characters, taken. A refused name
     * shows its toast and gives true.
     */
    private boolean isSheetNameRefused(Context context, String name, ArrayList<String> sheetNames) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.input_sheet_name_error), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (compileExChar(name)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.not_input_special_characters), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (sheetNames.contains(name)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.sheet_already_exist), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Asks for a new sheet name, validates it (isSheetNameRefused), creates the sheet on the
     * device, and then adds every song of the chosen albums, artists or styles (names of addType)
     * into it. The names are copied first, since the caller clears its choice at once.
     */
    public void createSongSheetAddMutis(final Context context, ArrayList<String> names,
                                        final int addType, final ArrayList<String> sheets) {
        final ArrayList<String> addNames = new ArrayList<String>(names);
        if (addNames.size() == 0) {
            return;
        }
        // A new dialog is built for every call.
        edittextDialog = new BaseEdittextDialog(context, context.getString(R.string.built_manage_name), "");
        edittextDialog.setOnDialogClickListener(new BaseEdittextDialog.OnDialogClickListener() {
            @Override
            public void onSureClickListener(String name) {
                newSongSheet = name;
                // Here the existing names come in as strings directly, unlike
                // createSongSheetAddSongs, which reads them from SheetInfo objects.
                if (isSheetNameRefused(context, newSongSheet, sheets)) {
                    return;
                }
                if (application.clientOpen) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String cmdStr = (String) application.msgProtocol
                                    .createSheet(newSongSheet);
                            if (!TextUtils.isEmpty(cmdStr)) {
                                CmdParam cmd = GsonUtil.GsonToBean(cmdStr.trim(),
                                        CmdParam.class);
                                if (cmd.param_int1 >= 0) {
                                    // addMultisToSheet takes the sheet name as a string, so
                                    // neither the my_love name mapping nor the 500-song precheck
                                    // of addSongsToSheet applies here; the device's param_int2
                                    // reports the over-500 case.
                                    addMultisToSheet(context, addNames, addType, newSongSheet);
                                } else {
                                    showToast(context,
                                            context.getResources().getString(R.string.create_a_failure));
                                }
                            } else {
                                Log.i(TAG, "createSongSheetAddMutis CMD IS NULL");
                            }
                        }
                    }).start();
                }
            }
        });
        edittextDialog.show();
    }

    /**
     * Creates a new sheet holding one song by wrapping it in the shared one-song list; a null song
     * does nothing.
     */
    public void createSongSheetAddSong(final Context context, final Song song,
                                       final ArrayList<SheetInfo> sInfos) {
        if (song == null) {
            return;
        }
        addOngSongList.clear();
        addOngSongList.add(song);
        // createSongSheetAddSongs copies the list into addSongToSheeyList before showing the
        // dialog, so later reuse of addOngSongList does not change what the new sheet gets.
        createSongSheetAddSongs(context, addOngSongList, sInfos);
    }

    /**
     * Adds songs to an existing sheet on a worker thread and toasts the result. A null or empty
     * list, or a total over 500, returns without any toast.
     */
    public void addSongsToSheet(final Context context,
                                final ArrayList<Song> addsongs, final SheetInfo sInfo) {
        if (addsongs == null) {
            return;
        }
        final ArrayList<Song> addSongList = new ArrayList<Song>();
        addSongList.clear();
        addSongList.addAll(addsongs);
        Log.i(TAG, "addSongList.size = " + addSongList.size());
        if (addSongList.size() == 0) {
            return;
        }

        // The sheet may hold at most 500 songs. Example: a sheet with count 450 plus 60 songs
        // gives 510 and nothing is sent; 450 plus 50 gives 500 and is sent.
        if (addSongList.size() + sInfo.count > 500) {
            return;
        }

        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    String sheetName = sInfo.name;
                    // The sheet shown under the localized my_love string is sent to the device as
                    // song_sheet_favorite; the comparison uses the string of the context's current
                    // resources.
                    if (sheetName
                            .equals(context.getResources().getString(
                                    R.string.my_love))) {
                        sheetName = "song_sheet_favorite";
                    }
                    // addAllToSheet runs on this worker thread, and its result of 0 or more
                    // chooses the success toast.
                    int result = addAllToSheet(context, addSongList, sheetName);
                    if(result>=0){

                        showToast(
                                context,
                                context.getResources().getString(
                                        R.string.successfully_added));
                    }else {
                        showToast(
                                context,
                                context.getResources()
                                        .getString(R.string.fail_to_add));
                    }
                }
            }).start();
        }
    }
    /**
     * Sends the songs to the named sheet on the caller's thread, without checking clientOpen, and
     * returns the reply's param_int1, or -1 for an empty reply.
     */
    public int addAllToSheet(Context context, ArrayList<Song> addSongList, String sheetname){
        String cmdStr = (String) application.msgProtocol
                .addSongToSheet(addSongList, sheetname);
        if (!TextUtils.isEmpty(cmdStr)) {
            cmdStr = cmdStr.trim();
            Log.i(TAG, "addSongsToSheet CMD = " + cmdStr);
            CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                    CmdParam.class);
            return cmd.param_int1;
        }
        Log.i(TAG, "addSongsToSheet CMD IS NULL");
        return -1;
    }

    /**
     * Gathers the whole list for a sheet name and type in pages of 100 on the caller's thread. The
     * first reply's param_int1 is the total, and further pages are fetched only if the first page
     * carried songs. It is synchronized, so two threads do not interleave their page requests
     * through this method.
     */
    public synchronized List<Song> getClassifySongList(final Context context,
                                                       String sheetName, int type) {
        List<Song> songList = new ArrayList<Song>();

        // First page: 100 songs from index 0.
        String cmdStr = (String) application.msgProtocol.getClassifySongList(
                sheetName, 0, 100, type);
        if (!TextUtils.isEmpty(cmdStr)) {
            cmdStr = cmdStr.trim();

            Log.i(TAG, "recv CMD = " + cmdStr);
            CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                    CmdParam.class);
            int listNum = cmd.param_int1;
            Log.i(TAG, "list num = " + listNum);
            if (!TextUtils.isEmpty(cmd.param_str)) {
                List<Song> firstSongList = GsonUtil.jsonToBeanList(cmd.param_str,
                        Song.class);
                Log.i(TAG, "getClassifySongList firstSongs = "
                        + firstSongList.size());
                songList.addAll(firstSongList);

                // Page math: count = total / 100 and residue = total % 100, and count drops by one
                // when residue is 0, since the first page is already in. Example: 250 fetches 100
                // from 100 and then 50 from 200; 300 fetches 100 from 100 and 100 from 200.
                if (listNum > 100) {
                    int count = listNum / 100;
                    int residue = listNum % 100;
                    if (residue == 0) {
                        count = count - 1;
                    }
                    Log.i(TAG, "count = " + count + "  residue=" + residue);
                    // Page i starts at (i + 1) * 100; only the last page can be shorter, and then
                    // it asks for residue songs.
                    for (int i = 0; i < count; i++) {
                        if (i == (count - 1)) {
                            if (residue == 0) {
                                List<Song> songs = getSongsInClassify(sheetName,
                                        (i + 1) * 100,
                                        100, type);
                                songList.addAll(songs);
                            } else {
                                List<Song> songs = getSongsInClassify(sheetName,
                                        (i + 1) * 100, residue,
                                        type);
                                songList.addAll(songs);
                            }
                        } else {
                            List<Song> songs = getSongsInClassify(sheetName,
                                    (i + 1) * 100,
                                    100, type);
                            songList.addAll(songs);
                        }
                    }
                }
            }
        } else {
            Log.i(TAG, "getList CMD IS NULL");
        }
        return songList;

    }

    /**
     * Fetches one page of a classified list. A param_int1 of -1 means the start index was rejected
     * and gives an empty list, as does an empty reply.
     */
    private List<Song> getSongsInClassify(String sheetName, int startIndex,
                                          int songNum, int type) {
        List<Song> addSongs = new ArrayList<Song>();
        String cmdStr = (String) application.msgProtocol.getClassifySongList(
                sheetName, startIndex, songNum, type);
        if (!TextUtils.isEmpty(cmdStr)) {
            cmdStr = cmdStr.trim();

            CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                    CmdParam.class);
            // Only -1 is treated as the error value; any other number is logged as the page's song
            // count.
            if (cmd.param_int1 == -1) {
                Log.i(TAG, "START INDEX ERR");
            } else {
                Log.i(TAG, "SONG NUM = " + cmd.param_int1);
                if (!TextUtils.isEmpty(cmd.param_str)) {
                    addSongs = GsonUtil.jsonToBeanList(cmd.param_str, Song.class);
                    Log.i(TAG, "getSongsInClassify addSongs.size()"
                            + addSongs.size());
                }
            }
        } else {
            Log.i(TAG, "cmdStr IS NULL");
        }
        return addSongs;
    }

    /**
     * Returns all songs of a named sheet while the client is open. song_sheet_history gives only
     * its first 100 songs; any other sheet is read in pages of 500. An exception is logged and the
     * songs collected so far are returned.
     */
    public List<Song> getSongListInSheet(final Context context, String name) {

        List<Song> songs = new ArrayList<Song>();
        try {

            if (application.clientOpen) {

                // The history sheet is read in a single request of 100 songs with no further
                // pages.
                if ("song_sheet_history".equals(name)) {
                    String cmdStr = (String) application.msgProtocol
                            .getSongListInSheet(0, 100, name);
                    if (!TextUtils.isEmpty(cmdStr)) {

                        cmdStr = cmdStr.trim();

                        Log.i(TAG, "SONG_SHEET_HISTORY recv cmdStr = " + cmdStr);
                        CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                                CmdParam.class);
                        if (!TextUtils.isEmpty(cmd.param_str)) {
                            List<Song> addSongs = GsonUtil.jsonToBeanList(
                                    cmd.param_str, Song.class);
                            songs.addAll(addSongs);
                        }
                    } else {
                        Log.i(TAG, "SONG_SHEET_HISTORY cmdStr IS NULL");
                    }
                    return songs;
                }

                // First page: 500 songs from index 0; the reply's param_int1 holds the sheet's
                // total.
                String cmdStr = (String) application.msgProtocol
                        .getSongListInSheet(0, 500, name);

                if (!TextUtils.isEmpty(cmdStr)) {
                    cmdStr = cmdStr.trim();
                    Log.i(TAG, "recv cmdStr = " + cmdStr);
                    CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                            CmdParam.class);
                    int listNum = cmd.param_int1;
                    if (!TextUtils.isEmpty(cmd.param_str)) {
                        List<Song> firstSongList = GsonUtil.jsonToBeanList(
                                cmd.param_str, Song.class);
                        Log.i(TAG, "getSongListInSheet firstSongs = "
                                + firstSongList.size());
                        songs.addAll(firstSongList);
                        // Same paging as getClassifySongList with pages of 500. Example: 1200
                        // fetches 500 from 500 and then 200 from 1000; 1000 fetches only 500 from
                        // 500.
                        if (listNum > 500) {
                            int count = listNum / 500;
                            int residue = listNum % 500;
                            if (residue == 0) {
                                count = count - 1;
                            }
                            Log.i(TAG, "count = " + count + "  residue="
                                    + residue);
                            for (int i = 0; i < count; i++) {
                                if (i == (count - 1)) {
                                    if (residue == 0) {
                                        List<Song> addSongs = getSongsInSheet(
                                                (i + 1) * 500,
                                                500, name);
                                        songs.addAll(addSongs);
                                    } else {
                                        List<Song> addSongs = getSongsInSheet(
                                                (i + 1) * 500,
                                                residue, name);
                                        songs.addAll(addSongs);
                                    }
                                } else {
                                    List<Song> addSongs = getSongsInSheet((i + 1)
                                            * 500, 500,
                                            name);
                                    songs.addAll(addSongs);
                                }
                            }
                        }
                    }
                } else {
                    Log.i(TAG, "getSheetList cmdStr IS NULL");
                }
            }
            Log.i(TAG, "getSongListInSheet songs.size()" + songs.size());
            return songs;
        } catch (Exception e1) {
            Log.i(TAG, "exception = " + e1);
        }
        return songs;
    }

    /**
     * Fetches one page of a sheet. An invalid JSON reply is retried once for the same startIndex;
     * startFlag records the index being retried, and a second invalid reply for it gives an empty
     * list.
     */
    private List<Song> getSongsInSheet(int startIndex, int songNum, String name) {
        Log.i(TAG, "getSongsInSheet startIndex=" + startIndex
                + " songNum=" + songNum);
        List<Song> addSongs = new ArrayList<Song>();
        String cmdStr = (String) application.msgProtocol.getSongListInSheet(
                startIndex, songNum, name);
        if (!TextUtils.isEmpty(cmdStr)) {
            cmdStr = cmdStr.trim();
            Log.i(TAG, "recv CMD = " + cmdStr);
            // Example: an invalid reply at index 500 with startFlag -1 sets startFlag to 500 and
            // retries; if the retry is also invalid, startFlag already equals 500 and the empty
            // list is returned.
            if (!StringUtil.validateJson(cmdStr)) {
                Log.i(TAG, "cmdStr is error ");
                // After a double failure startFlag keeps that index, so a later invalid reply at
                // the same index returns at once without a retry.
                if (startFlag == startIndex) {
                    Log.i(TAG, "do not ");
                    return addSongs;
                }
                startFlag = startIndex;
                return getSongsInSheet(startIndex, songNum, name);
            } else {
                // A valid reply resets startFlag so the next invalid reply at any index gets its
                // one retry.
                startFlag = -1;
            }
            CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                    CmdParam.class);
            if (cmd.param_int1 == -1) {
                Log.i(TAG, "START INDEX ERR");
            } else {
                Log.i(TAG, "SONG NUM = " + cmd.param_int1);
                if (!TextUtils.isEmpty(cmd.param_str)) {
                    addSongs = GsonUtil.jsonToBeanList(cmd.param_str, Song.class);

                    Log.i(TAG, "getSongsInSheet addSongs.size()"
                            + addSongs.size());
                }
            }
        } else {
            Log.i(TAG, "cmdStr IS NULL");
        }
        return addSongs;
    }

    /**
     * Adds one song to an existing sheet through the shared one-song list; a null song only logs.
     */
    public void addSongToSheet(final Context context, Song srcSong,
                               SheetInfo sInfo) {
        if (srcSong == null) {
            Log.i(TAG, "no song ");
            return;
        }
        addOngSongList.clear();
        addOngSongList.add(srcSong);
        Log.i(TAG, "song = " + srcSong.toString());
        Log.i(TAG, "addSongList = " + addOngSongList.toString());
        addSongsToSheet(context, addOngSongList, sInfo);
    }

    public void addMultisToSheet(final Context context,
                                 final ArrayList<String> names, final int nameType,
                                 final String sheetName) {

        // The names are copied into a list of this call, which the worker thread reads when it
        // sends.
        final ArrayList<String> multis = new ArrayList<String>(names);
        if (multis.size() == 0) {
            return;
        }
        // The request and its toast run on a worker thread, only while the client is open.
        if (application.clientOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String cmdStr = (String) application.msgProtocol
                            .addMultiToSheet(multis, nameType, sheetName);
                    if (!TextUtils.isEmpty(cmdStr)) {
                        cmdStr = cmdStr.trim();
                        CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                                CmdParam.class);
                        // As in addMultisToPlayList, a negative param_int2 is checked first and
                        // shows the over-500-songs toast; otherwise param_int1 decides between
                        // success and failure.
                        if (cmd.param_int2 < 0) {
                            showToast(
                                    context,
                                    context.getResources()
                                            .getString(
                                                    R.string.failed_to_add_more_than_500_songs));
                        } else {
                            if (cmd.param_int1 >= 0) {
                                showToast(
                                        context,
                                        context.getResources()
                                                .getString(
                                                        R.string.successfully_added));
                            } else {
                                showToast(
                                        context,
                                        context.getResources()
                                                .getString(
                                                        R.string.fail_to_add));
                            }
                        }
                    } else {
                        Log.d(TAG, "addMultisToSheet CMD IS NULL");
                    }
                }
            }).start();
        }

    }

    /**
     * After the user confirms, deletes up to the first 600 of the given songs from the named sheet
     * on a worker thread and toasts the result. A null or empty list shows no dialog.
     */
    public void deleteSongsFromSheet(final Context context,
                                     ArrayList<Song> lists, final String sheetName) {
        if (lists == null) {
            return;
        }

        if (lists.size() == 0) {
            Log.i(TAG, "list size is 0");
            return;
        }

        final ArrayList<Song> deleteSongList = new ArrayList<Song>();
        // Lists longer than 600 are cut to their first 600 entries: with 650 songs only songs 0 to
        // 599 are sent and the other 50 stay in the sheet.
        if (lists.size() > 600) {
            deleteSongList.addAll(lists.subList(0, 600));
        } else {
            deleteSongList.addAll(lists);
        }
        deleteSongDialog=null;
        if(deleteSongDialog==null){
            // The dialog is titled with more_delete and asks with delete_song_from_song_sheet; the
            // copied list is captured for its confirm callback.
            deleteSongDialog = new BaseTextDialog(context,context.getString(R.string.more_delete),context.getString(R.string.delete_song_from_song_sheet));
            deleteSongDialog.setOnDialogClickListener(new BaseTextDialog.OnDialogClickListener() {
                @Override
                public void onSureClickListener() {
                    if (application.clientOpen) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // deleteSongList was copied before the dialog opened, so later
                                // changes to the caller's list do not affect what is deleted.
                                String cmdStr = (String) application.msgProtocol
                                        .delSongFromSheet(deleteSongList, sheetName);
                                if (!TextUtils.isEmpty(cmdStr)) {
                                    cmdStr = cmdStr.trim();
                                    Log.i(TAG, "recv CMD = " + cmdStr);
                                    CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                                            CmdParam.class);
                                    if (cmd.param_int1 >= 0) {
                                        showToast(
                                                context,
                                                context.getResources()
                                                        .getString(
                                                                R.string.remove_the_success));
                                    } else {
                                        showToast(
                                                context,
                                                context.getResources()
                                                        .getString(
                                                                R.string.remove_the_failure));
                                    }
                                } else {
                                    Log.i(TAG, " deleteSongsFromSheet IS NULL");
                                }
                            }
                        }).start();
                    }
                }
            });

            deleteSongDialog.show();
        }else{
            deleteSongDialog.show();
        }


    }

    /**
     * Deletes one song after the same confirmation, through the shared one-song list; a null song
     * does nothing.
     */
    public void deleteSongFromSheet(final Context context, Song srcSong,
                                    final String sheetName) {
        if (srcSong == null) {
            return;
        }

        addOngSongList.clear();
        addOngSongList.add(srcSong);
        deleteSongsFromSheet(context, addOngSongList, sheetName);

    }

    /**
     * Removes songs from a sheet at once, with no dialog and no clientOpen check, on the caller's
     * thread; returns the reply's param_int1, or -1 for an empty reply.
     */
    public int cancleCollect(ArrayList<Song> songs, String sheetName) {

        String cmdStr = (String) application.msgProtocol.delSongFromSheet(
                songs, sheetName);
        if (!TextUtils.isEmpty(cmdStr)) {
            cmdStr = cmdStr.trim();
            Log.i(TAG, "recv CMD = " + cmdStr);
            CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                    CmdParam.class);
            return cmd.param_int1;
        } else {
            Log.i(TAG, " deleteSongsFromSheet IS NULL");
        }
        return -1;
    }

    /**
     * Returns all device settings as one parsed CmdParam, or null when the client is closed or the
     * reply is empty; runs on the caller's thread.
     */
    public CmdParam getAllSettingState(final Context context) {
        if (application.clientOpen) {
            String cmdStr = (String) application.msgProtocol.getAllSetting();
            if (!TextUtils.isEmpty(cmdStr)) {
                cmdStr = cmdStr.trim();
                Log.d(TAG, "recv CMD = " + cmdStr);
                CmdParam param = GsonUtil.GsonToBean(cmdStr,
                        CmdParam.class);
                return param;
            } else {
                Log.d(TAG, "getAllSetting CMD IS NULL");
            }
        }
        return null;
    }

    /**
     * Sends mode unchanged on a new thread while the client is open; context is not used.
     */
    public void setScreenMode(final Context context, final int mode) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.setScreenMode(mode);
                }
            }).start();
        }

    }

    /**
     * Logs and sends the language mode unchanged on a new thread.
     */
    public void setLanguageMode(final Context context, final int mode) {
        Log.i(TAG, "setLanguageMode =" + mode);
        if (application.clientOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    application.msgProtocol.setLanguage(mode);
                }
            }).start();
        }
    }

    /**
     * Sends the DSD mode unchanged on a new thread.
     */
    public void setDsdMode(final Context context, final int mode) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.setDSDMode(mode);
                }
            }).start();
        }

    }

    /**
     * Passes both values to setSamplerate in the same order on a new thread.
     */
    public void setSamplerateMode(final Context context, final int flagvalue,
                                  final int value) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    application.msgProtocol.setSamplerate(flagvalue, value);
                }
            }).start();
        }

    }

    /**
     * Sends the gapless setting unchanged on a new thread.
     */
    public void setGapless(final Context context, final int mode) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.setGapless(mode);
                }
            }).start();
        }

    }

    /**
     * Sends the break-point setting unchanged on a new thread.
     */
    public void setBreakPoint(final Context context, final int mode) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.setBreakPoint(mode);
                }
            }).start();
        }

    }

    /**
     * Sends the jump-song setting unchanged on a new thread.
     */
    public void setJumpSong(final Context context, final int mode) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.setJumpSong(mode);
                }
            }).start();
        }

    }

    /**
     * Deletes the named databases on a worker thread; a null or empty list does nothing.
     */
    public void delDatabase(final Context context,
                            final ArrayList<String> delDbList) {
        if (delDbList == null || delDbList.size() == 0) {
            return;
        }
        if (application.clientOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the add methods, the caller's list itself is handed to the worker
                    // thread, not a copy.
                    application.msgProtocol.delDatabase(delDbList);
                }
            }).start();
        }
    }

    /**
     * Sends both values, fastSeek then rewind, on a new thread.
     */
    public void setScanParam(final Context context, final int fastSeek,
                             final int rewind) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                public void run() {
                    application.msgProtocol.setScanParam(fastSeek, rewind);
                }
            }).start();
        }

    }

    /**
     * Starts a library scan on a new thread; getScanState is how scanning is then observed.
     */
    public void startScanMusic(final Context context) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    application.msgProtocol.startScanMusic();
                }
            }).start();
        }
    }

    /**
     * Stops a library scan on a new thread.
     */
    public void stopScanMusic(final Context context) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    application.msgProtocol.stopScanMusic();
                }
            }).start();
        }
    }

    /**
     * Sends path to startExtractor on a new thread.
     */
    public void startExtractor(final Context context, final String path) {
        if (application.clientOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    application.msgProtocol.startExtractor(path);
                }
            }).start();
        }
    }

    /**
     * Cancels the extractor on a new thread.
     */
    public void cancelExtractor(final Context context) {

        if (application.clientOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    application.msgProtocol.cancleExtractor();
                }
            }).start();
        }
    }

    /**
     * Fetches the library list on the caller's thread without checking clientOpen; an empty reply
     * or empty param_str gives an empty list.
     */
    public List<CDInfoItem> getLibListParam(final Context context) {
        List<CDInfoItem> list = new ArrayList<CDInfoItem>();
        String cmdStr = (String) application.msgProtocol.getLibListParam();
        if (!TextUtils.isEmpty(cmdStr)) {
            cmdStr = cmdStr.trim();
            CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                    CmdParam.class);
            if (!TextUtils.isEmpty(cmd.param_str)) {
                list = GsonUtil.jsonToBeanList(cmd.param_str,
                        CDInfoItem.class);
            }
        } else {
            Log.d(TAG, "getLibListParam CMD IS NULL");
        }
        return list;
    }

    /**
     * Fetches full details for the song at currSong's path. A null song gives null; a parsed reply
     * gives a new Song object.
     */
    public Song getSongInfo(Song currSong) {
        if (currSong == null) {
            return null;
        }

        // When the client is closed, or the reply or its param_str is empty, the given song itself
        // is returned unchanged.
        if (application.clientOpen) {
            String path = currSong.getPath();
            Log.i(TAG, "path = " + path);
            String cmdStr = (String) application.msgProtocol.getSongInfo(path);

            if (!TextUtils.isEmpty(cmdStr)) {
                cmdStr = cmdStr.trim();
                Log.i(TAG, "cmdStr = " + cmdStr);
                CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                        CmdParam.class);
                if (!TextUtils.isEmpty(cmd.param_str)) {
                    Song song = GsonUtil.GsonToBean(cmd.param_str,
                            Song.class);
                    Log.i(TAG, "currSong name = " + song.getName());
                    return song;
                }
            } else {
                Log.i(TAG, "cmdStr CMD IS NULL");
            }
        }
        return currSong;
    }

    /**
     * Asks the device to change a picture and returns true only when the reply's param_int1 is 0
     * or more; a closed client or empty reply gives false.
     */
    public boolean setChangePic(int type, String path, String picName) {
        if (application.clientOpen) {
            String cmdStr = (String) application.msgProtocol.setChangePic(type,
                    path, picName);
            if (!TextUtils.isEmpty(cmdStr)) {
                cmdStr = cmdStr.trim();
                CmdParam cmd = GsonUtil.GsonToBean(cmdStr,
                        CmdParam.class);
                Log.d(TAG, "cmd.param_int1 = " + cmd.param_int1);
                // Zero counts as success here, as in the other reply checks of this class.
                if (cmd.param_int1 >= 0) {
                    return true;
                }
            } else {
                Log.d(TAG, "startScanMusic CMD IS NULL");
            }
        }
        return false;
    }

    public CmdParam getCoverList(String path) {
        if (application.clientOpen) {
            String cmdStr = (String) application.msgProtocol.getCoverList(path);
            if (!TextUtils.isEmpty(cmdStr)) {
                cmdStr = cmdStr.trim();
                Log.i(TAG, "cmdStr = " + cmdStr);
                CmdParam param = GsonUtil.GsonToBean(cmdStr,
                        CmdParam.class);
                if (!TextUtils.isEmpty(param.param_str)) {
                }
            } else {
                Log.i(TAG, "cmdStr CMD IS NULL");
            }
        }
        return null;
    }

    public void showToast(final Context context, final String mes) {
        // The toast is posted to the main thread's Looper, so this may be called from any thread,
        // such as the worker threads started in this class, and the calling thread is not blocked.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true when the text contains at least one character from the set, ASCII or
     * full-width. Example: "a.b" is refused for its dot, while "Rock 70s" passes, since letters,
     * digits and spaces are not in the set.
     */
    private boolean compileExChar(String str) {
        String restr = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(restr);
        // find looks for a match anywhere in the string, not a whole-string match, so one listed
        // character is enough.
        if (p.matcher(str).find()) {
            return true;
        }
        return false;
    }
    /**
     * Index of the page that getSongsInSheet is retrying after an invalid reply, or -1 when no
     * retry is pending; it is shared by every call on this instance.
     */
    int startFlag = -1;
}
