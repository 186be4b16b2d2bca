/*
 * Sends playback, library and device commands to a native protocol library and turns incoming
 * update messages into app events. Public wrappers pack their arguments into a CmdParam. A static
 * helper then wraps it in MessageValues, posts it to a worker HandlerThread and blocks until
 * processMessage has run the matching native command and stored a string or int result. Updates
 * posted through serverMsgCallback run on a second HandlerThread, where callBackProcessMessage
 * decodes their JSON and republishes it through EventBus and onMessageListener. The isServer and
 * isClient flags, set by createServer and openClient, decide whether the worker runs a request,
 * and closeClient rebuilds both threads.
 */
package com.sollenex.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.utile.SharePreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance starts its own pair of threads in the constructor, but the handler fields are
 * static. The most recently constructed or reset instance therefore decides which threads, and
 * which instance's processMessage, serve requests made through any instance.
 */
public class MsgProtocol {
    private static final String TAG = "MsgProtocol";
    /**
     * Thread whose Looper drives msgProtocolHandler. closeClient quits it and sets it to null just
     * before createHandleThread replaces it.
     */
    public HandlerThread handlerThread = null;
    /**
     * Thread whose Looper drives msgCallbackHandler, replaced together with handlerThread in
     * closeClient.
     */
    public HandlerThread callBackThread = null;
    /**
     * Static so the static request helpers can reach it without an instance. While it is null they
     * post nothing and return their no-handler value: null for the getters, 0 for the int
     * variants.
     */
    private static MsgProtocolHandler msgProtocolHandler;
    /**
     * While this is null, serverMsgCallback drops the update and still returns 0. That is the case
     * while closeClient sits between quitting the old thread and creating the new one.
     */
    private static MsgCallBackHandler msgCallbackHandler;
    private OnParameterListener onParameterListener;
    /**
     * Role flags. At most one is ever true, because createServer and openClient both refuse with
     * -1 when either is already set. processMessage reads them on the worker thread to decide
     * whether a request runs.
     */
    private boolean isServer = false;
    private boolean isClient = false;
    /**
     * Last request taken by the worker thread, assigned under that request's lock just before
     * processMessage runs.
     */
    private static Message currentHandleMsg;
    /**
     * Receives found-device requests and server-name failures on the worker thread, and three
     * update kinds on the callback thread. A null value means those calls are skipped.
     */
    private OnMessageListener onMessageListener;

    /**
     * Both threads start at once, so requests can be posted before any createServer or openClient
     * call. Until one of those succeeds, the worker records every request except
     * MSG_POST_FOUND_DEVICE as unsupported.
     */
    public MsgProtocol() {
        createHandleThread();
    }

    public int msgPlay(String url) {
        return 0;
    }

    /**
     * Runs on the callback thread, with msg.obj holding a JSON string. Each known update code
     * decodes it into a CmdParam with GsonUtil and posts a MessageToAll under a fixed event name.
     * Codes with no case fall out of the switch with no effect. Most cases skip decoding and only
     * log when the string is null or empty.
     */
    private void callBackProcessMessage(Message msg) {
        String outputStr = (String) msg.obj;
        int what = msg.what;
        switch (what) {
            // The cmdParam declared in this case lives only inside its if block, so it does not
            // clash with the switch-wide declaration in the next case.
            case MSG_UPDATE_TIME_POSITION:
                if (!TextUtils.isEmpty(outputStr)) {
                    CmdParam cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                    EventBus.getDefault().post(new MessageToAll("msg_update_time_position", cmdParam));
                    if (onMessageListener != null) {
                        // Unlike the other listener calls in this switch, this one forwards the
                        // decoded param_int1 and param_int2 instead of the Message's arg1 and
                        // arg2.
                        onMessageListener.onMessage(msg.what, cmdParam.param_int1, cmdParam.param_int2, msg.obj);
                    }
                } else {
                    Log.i(TAG, "STR IS NULL!");
                }
                break;
            case MSG_UPDATE_PLAYER_STATUS:
                Log.i(TAG, "recv MSG_UPDATE_PLAYER_STATUS cmd!");
                // Declared at switch-block scope, so every later case reuses this variable by
                // plain assignment. Moving this declaration into a block, or removing it, stops
                // the later cases from compiling.
                CmdParam cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                Log.i(TAG, "CURRETN STATUS =   " + cmdParam.param_int1);
                EventBus.getDefault().post(new MessageToAll("msg_update_player_status", cmdParam));
                if (onMessageListener != null) {
                    // Passes the Message's own arg1 and arg2 plus the raw JSON string, not the
                    // decoded fields.
                    onMessageListener.onMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
                break;
            // The log lines label param_int1 to param_int4 and param_byte1 as state, volume,
            // progress, duration and play mode. Subscribers get the whole CmdParam.
            case MSG_UPDATE_SONG_CHANGE:
                Log.i("123", "recv MSG_UPDATE_SONG_CHANGE cmd!");
                cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                EventBus.getDefault().post(new MessageToAll("msg_update_song_change", cmdParam));
                Log.i(TAG, "player state = " + cmdParam.param_int1);
                Log.i(TAG, "player volume = " + cmdParam.param_int2);
                Log.i(TAG, "player progress = " + cmdParam.param_int3);
                Log.i(TAG, "player duration = " + cmdParam.param_int4);
                Log.i(TAG, "player playmode = " + cmdParam.param_byte1);
                if (onMessageListener != null) {
                    onMessageListener.onMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
                break;
            // param_int1 selects the event name: 0 all, 1 album, 2 artist, 3 style, 4 database, 5
            // device, 6 sheet, 7 sheet_song, and 8 and 9 both map to current. A value outside 0 to
            // 9 posts nothing but is still logged below.
            case MSG_UPDATE_LIST_NOTIFY:
                Log.i(TAG, "recv MSG_UPDATE_LIST_NOTIFY cmd!");
                if (!TextUtils.isEmpty(outputStr)) {
                    cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                    if (cmdParam.param_int1 == 0) {
                        EventBus.getDefault().post(new MessageToAll("song_list_type_all", null));
                    } else if (cmdParam.param_int1 == 1) {
                        EventBus.getDefault().post(new MessageToAll("song_list_type_album", null));
                    } else if (cmdParam.param_int1 == 2) {
                        EventBus.getDefault().post(new MessageToAll("song_list_type_artist", null));
                    } else if (cmdParam.param_int1 == 3) {
                        EventBus.getDefault().post(new MessageToAll("song_list_type_style", null));
                    } else if (cmdParam.param_int1 == 4) {
                        EventBus.getDefault().post(new MessageToAll("song_list_type_database", null));
                    } else if (cmdParam.param_int1 == 5) {
                        EventBus.getDefault().post(new MessageToAll("song_list_type_device", null));
                    } else if (cmdParam.param_int1 == 8 || cmdParam.param_int1 == 9) {
                        EventBus.getDefault().post(new MessageToAll("song_list_type_current", null));
                    } else if (cmdParam.param_int1 == 6) {
                        EventBus.getDefault().post(new MessageToAll("song_list_type_sheet", null));
                    } else if (cmdParam.param_int1 == 7) {
                        // The only branch that sends cmdParam as the payload; every other list
                        // type posts a null payload.
                        EventBus.getDefault().post(new MessageToAll("song_list_type_sheet_song", cmdParam));
                    }
                    Log.i(TAG, "CMDPARAM updat listtype  =   " + cmdParam.param_int1);
                } else {
                    Log.i(TAG, "STR IS NULL!");
                }
                break;
            // Posts the whole CmdParam. Only param_int1, the new mode, is logged.
            case MSG_UPDATE_PLAY_MODE:
                Log.i(TAG, "recv MSG_UPDATE_PLAY_MODE cmd!");
                if (!TextUtils.isEmpty(outputStr)) {
                    cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                    Log.i(TAG, "CMDPARAM play mode  =   " + cmdParam.param_int1);
                    EventBus.getDefault().post(new MessageToAll("msg_update_play_mode", cmdParam));
                } else {
                    Log.i(TAG, "STR IS NULL!");
                }
                break;
            // Same shape as the play-mode case. The current volume is read from param_int1.
            case MSG_UPDATE_PLAYER_VOL:
                Log.i(TAG, "recv MSG_UPDATE_PLAYER_VOL cmd!");
                if (!TextUtils.isEmpty(outputStr)) {
                    cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                    Log.i(TAG, "CMDPARAM current vol  =   " + cmdParam.param_int1);
                    EventBus.getDefault().post(new MessageToAll("msg_update_play_vol", cmdParam));
                } else {
                    Log.i(TAG, "STR IS NULL!");
                }
                break;
            // Eight fields travel together in one event. The log labels them screen mode,
            // language, fixed sampling, sample rate, DSD mode, gapless, breakpoint and jump song.
            case MSG_UPDATE_PLAYER_SETTING:
                Log.i(TAG, "recv MSG_UPDATE_PLAYER_SETTING cmd!");
                if (!TextUtils.isEmpty(outputStr)) {
                    cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                    Log.i(TAG, "screen mode = " + cmdParam.param_int1);
                    Log.i(TAG, "lanugage = " + cmdParam.param_int2);
                    Log.i(TAG, "fix samp = " + cmdParam.param_int3);
                    Log.i(TAG, "samplerate = " + cmdParam.param_int4);
                    Log.i(TAG, "dsd mode = " + cmdParam.param_byte1);
                    Log.i(TAG, "gapless = " + cmdParam.param_byte2);
                    Log.i(TAG, "breakpoint = " + cmdParam.param_byte3);
                    Log.i(TAG, "jump song = " + cmdParam.param_byte4);
                    EventBus.getDefault().post(new MessageToAll("msg_update_play_setting", cmdParam));
                } else {
                    Log.i(TAG, "STR IS NULL!");
                }
                break;
            // Only logs the four filter flags. This case posts no event and calls no listener.
            case MSG_UPDATE_SCAN_PARAM:
                Log.i(TAG, "recv MSG_UPDATE_SCAN_PARAM cmd!");
                if (!TextUtils.isEmpty(outputStr)) {
                    cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                    Log.i(TAG, "filter folder flag = " + cmdParam.param_int1);
                    Log.i(TAG, "short than 60s flag = " + cmdParam.param_int2);
                    Log.i(TAG, "smaller than 500kb flag = " + cmdParam.param_int3);
                    Log.i(TAG, "filter m3u8 flag = " + cmdParam.param_int4);
                } else {
                    Log.i(TAG, "STR IS NULL!");
                }
                break;
            case MSG_UPDATE_SCAN_STATE:
                Log.i(TAG, "recv MSG_UPDATE_SCAN_STATE cmd!");
                if (!TextUtils.isEmpty(outputStr)) {
                    cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                    Log.i(TAG, "scan state = " + cmdParam.param_int1);
                    EventBus.getDefault().post(new MessageToAll("msg_update_scan_state", cmdParam));
                } else {
                    Log.i(TAG, "STR IS NULL!");
                }
                break;
            // Scanning progress and the two extractor cases after it pass the decoded CmdParam
            // straight to EventBus without logging its fields.
            case MSG_UPDATE_SCANING_INFO:
                Log.i(TAG, "recv MSG_UPDATE_SCANING_INFO cmd!");
                if (!TextUtils.isEmpty(outputStr)) {
                    cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                    EventBus.getDefault().post(new MessageToAll("msg_update_scan_info", cmdParam));
                } else {
                    Log.i(TAG, "STR IS NULL!");
                }
                break;
            case MSG_UPDATE_EXTRACTOR_STATE:
                Log.i(TAG, "recv MSG_UPDATE_EXTRACTOR_STATE cmd!");
                if (!TextUtils.isEmpty(outputStr)) {
                    cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                    EventBus.getDefault().post(new MessageToAll("msg_update_extractor_state", cmdParam));
                } else {
                    Log.i(TAG, "STR IS NULL!");
                }
                break;
            case MSG_UPDATE_EXTRACTOR_INFO:
                Log.i(TAG, "recv MSG_UPDATE_EXTRACTOR_INFO cmd!");
                if (!TextUtils.isEmpty(outputStr)) {
                    cmdParam = GsonUtil.GsonToBean(outputStr, CmdParam.class);
                    EventBus.getDefault().post(new MessageToAll("msg_update_extractor_info", cmdParam));
                } else {
                    Log.i(TAG, "STR IS NULL!");
                }
                break;
        }
    }

    /**
     * Starts the worker thread first, then the callback thread. HandlerThread.getLooper blocks
     * until each thread has prepared its Looper, so both handlers can accept messages as soon as
     * this returns. Each call overwrites the static handler fields with handlers bound to this
     * instance.
     */
    public void createHandleThread() {
        handlerThread = new HandlerThread("MsgProtocolHandler");
        handlerThread.start();
        msgProtocolHandler = new MsgProtocolHandler(handlerThread.getLooper());
        callBackThread = new HandlerThread("MsgCallBackHandler");
        callBackThread.start();
        msgCallbackHandler = new MsgCallBackHandler(callBackThread.getLooper());
    }


    /**
     * Handler for update messages. It locks on msg.obj, so each update message must carry a
     * non-null object.
     */
    class MsgCallBackHandler extends Handler {

        public MsgCallBackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A Message posted with a null obj makes this synchronized statement throw
            // NullPointerException on the callback thread before any decoding happens.
            synchronized (msg.obj) {
                callBackProcessMessage(msg);
            }
        }

    }

    /**
     * Inner, non-static class, so the processMessage it calls, and the role flags and listener
     * that method reads, belong to the instance that ran createHandleThread.
     */
    class MsgProtocolHandler extends Handler {
        public MsgProtocolHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (msg.obj) {
                // Recorded while the request's lock is held, so the value matches the message
                // being processed.
                currentHandleMsg = msg;
                processMessage(msg);
                // Wakes the one caller blocked in enqueue. It runs only after processMessage has
                // written either a result or a caught exception into the values.
                msg.obj.notify();
            }
        }
    }

    /**
     * Posts an update to the callback thread and returns 0 at once on every path, whether or not a
     * handler exists or accepts the message. The update is handled later by
     * callBackProcessMessage.
     */
    private static int serverMsgCallback(int what, int args1, int args2, Object obj) {
        if (msgCallbackHandler == null)
            return 0;
        // obtainMessage copies what, both args and obj into a pooled Message.
        // callBackProcessMessage later casts obj to String, so obj must be a String.
        Message msg = msgCallbackHandler.obtainMessage(what, args1, args2, obj);
        msgCallbackHandler.sendMessage(msg);
        return 0;
    }

    /**
     * Turns an asynchronous post into a blocking call. The caller's thread waits until the worker
     * has processed msg and notified on msg.obj. An interrupt while waiting becomes a
     * RuntimeException, which each of the four request helpers catches and maps to its failure
     * value.
     */
    private static void enqueue(Message msg) {
        try {
            // The lock is taken before sending. The worker needs the same lock to run the request,
            // so it cannot finish and notify before wait has released the monitor, and the wake-up
            // cannot be lost.
            synchronized (msg.obj) {
                // If closeClient cleared the handler after the caller's own null check, or its
                // thread already quit and rejects the message, this returns without waiting. The
                // values then still hold whatever the caller put in.
                MsgProtocolHandler handler = msgProtocolHandler;
                if (handler == null || !handler.sendMessage(msg)) {
                    return;
                }
                // wait releases the monitor so the worker can enter. It returns only after the
                // worker has called notify and left its synchronized block.
                msg.obj.wait();
            }
        } catch (InterruptedException ex) {
            throw new RuntimeException("Unexpected interruption.", ex);
        }

    }

    /**
     * Sends no input object, so it only suits request codes whose case reads nothing from the
     * values.
     */
    public Object getParameter(int what, int args1, int args2) {
        return getParameterCallback(what, args1, args2);
    }

    /**
     * Blocking request whose result is the worker's output, usually the native output string. A
     * RuntimeException or IOException reaching the helper gives null, and so does having no worker
     * handler.
     */
    public Object getParameter2(int what, int args1, int args2, Object obj) {
        return getParameterCallback2(what, args1, args2, obj);
    }

    /**
     * Blocking request returning the int the worker stored. It gives -1 when an exception reaches
     * the helper and 0 when there is no worker handler.
     */
    public int setParameter(int what, int args1, int args2, Object obj) {
        return setParameterCallback(what, args1, args2, obj);
    }

    /**
     * Follows exactly the same steps as setParameter, through messageCallback, and reads the
     * result as an int.
     */
    public int message(int what, int args1, int args2, Object obj) {
        return messageCallback(what, args1, args2, obj);
    }

    /**
     * Only status 1 counts as connected; any other value sets clientOpen to false and leaves the
     * URLs untouched. On connect, ALBUM_HTTP and SONG_PATH_HTTP point at the current device's ip
     * on port 14450, and the device name is saved under preDeviceName. For example, status 2
     * clears clientOpen and still posts msg_update_device with 2.
     */
    private static void connectStatus(int status) {
        Log.i(TAG, "connectStatus: status = " + status);
        SlidingApplication.getInstance().clientOpen = status == 1 ? true : false;
        if (SlidingApplication.getInstance().clientOpen) {
            Log.i(TAG, "SlidingApplication.getInstance().deviceInfo.ip=" + SlidingApplication.getInstance().currDeviceInfo.ip);
            Constant.ALBUM_HTTP = "http://" + SlidingApplication.getInstance().currDeviceInfo.ip + ":14450";
            Constant.SONG_PATH_HTTP = "http://" + SlidingApplication.getInstance().currDeviceInfo.ip + ":14450/storage/emulated/0/HiFiPlayer/AlbumArt/";
            SharePreferenceUtil.setPrefString(SlidingApplication.getInstance().getContext(), "preDeviceName", SlidingApplication.getInstance().currDeviceInfo.name);
        }
        // Posted for every status, so subscribers see disconnects as well as connects and receive
        // the raw integer.
        EventBus.getDefault().post(new MessageToAll("msg_update_device", status));
    }

    /**
     * A null result can mean no worker handler, a caught RuntimeException or IOException, or a
     * null output, and callers cannot tell these apart by the value. The IOException catch
     * compiles only because some MessageValues call in the try declares it, whether obtain,
     * setObj, getObj or the implicit close.
     */
    private static Object getParameterCallback2(int what, int args1, int args2, Object obj) {
        Log.v(TAG, "getParameterCallback2: what = " + what);
        if (msgProtocolHandler == null)
            return null;
        // In try-with-resources the return expression is evaluated before close runs, so getObj
        // reads the values while they are still open.
        try (MessageValues values = MessageValues.obtain()) {
            values.setObj(obj);
            // The MessageValues travel as the Message's obj. The worker casts it back, and both
            // threads use it as their shared lock.
            Message msg = msgProtocolHandler.obtainMessage(what, args1, args2, values);
            Log.v(TAG, "getParameterCallback2: what = " + "START");
            enqueue(msg);
            Log.v(TAG, "getParameterCallback2: what = " + "END");
            return values.getObj();
        } catch (RuntimeException e) {

        } catch (IOException e) {
        }
        return null;

    }

    /**
     * Same sequence as getParameterCallback2, but without setObj, so the worker receives no input
     * object from the caller.
     */
    private static Object getParameterCallback(int what, int args1, int args2) {
        Log.v(TAG, "getParameterCallback: what = " + what);
        if (msgProtocolHandler == null)
            return null;
        try (MessageValues values = MessageValues.obtain()) {
            Message msg = msgProtocolHandler.obtainMessage(what, args1, args2, values);
            enqueue(msg);
            return values.getObj();
        } catch (RuntimeException e) {

        } catch (IOException e) {

        }
        return null;
    }

    /**
     * Returns 0 when there is no worker handler, the same value a native success code of 0
     * produces. A caller cannot tell a skipped request from a successful one by the value alone.
     */
    private static int setParameterCallback(int what, int args1, int args2, Object obj) {
        if (msgProtocolHandler == null)
            return 0;
        try (MessageValues values = MessageValues.obtain()) {
            values.setObj(obj);
            Message msg = msgProtocolHandler.obtainMessage(what, args1, args2, values);
            enqueue(msg);
            return values.getInt();
        } catch (RuntimeException e) {

        } catch (IOException e) {
        }
        // Reached only when an exception escapes the try. The value equals ERR_FAILED.
        return -1;

    }

    /**
     * Step for step the same as setParameterCallback. It is the path used by message, and
     * therefore by sendKeepAlive and serverUpdateTimePosition.
     */
    private static int messageCallback(int what, int args1, int args2, Object obj) {
        if (msgProtocolHandler == null)
            return 0;
        try (MessageValues values = MessageValues.obtain()) {
            values.setObj(obj);
            Message msg = msgProtocolHandler.obtainMessage(what, args1, args2, values);
            enqueue(msg);
            return values.getInt();
        } catch (RuntimeException e) {

        } catch (IOException e) {

        }
        return -1;

    }

    /**
     * Runs on the worker thread while holding the request's lock. MSG_POST_FOUND_DEVICE is served
     * in any role. Other codes fail with UnsupportedOperationException when no role is set and are
     * skipped in the server role. In the client role, each case serialises its CmdParam input with
     * GsonUtil, calls the matching native command, and stores the output string or the return code
     * back into the values.
     */
    private void processMessage(Message msg) {
        MessageValues values = (MessageValues) msg.obj;
        try {
            if (msg.what == MSG_POST_FOUND_DEVICE) {
                if (onMessageListener != null) {
                    Object obj = values.getObj();
                    // The listener's return value becomes the int result. The listener runs on the
                    // worker thread while its caller is blocked, so it must not issue a blocking
                    // request itself: that request would wait on this same thread forever.
                    values.setInt(onMessageListener.onMessage(msg.what, msg.arg1, msg.arg2, obj));
                }
            } else if (!isServer) {
                if (!isClient) {
                    throw new UnsupportedOperationException("Not Create Server/Client " + msg.what);
                }
                switch (msg.what) {
                    // The native call writes into outputStr and returns a code. The code only
                    // reaches sendErrMessage, so a getSongList caller sees just the string.
                    case MSG_GET_PARAM_SONG_LIST:
                        String strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        // A fresh buffer for each request. Its contents become the string result
                        // stored with setObj.
                        StringBuffer outputStr = new StringBuffer();
                        int ret = nativeCmdGetSongList(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdGetSongList output = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // Commands without an output buffer store the native code with setInt.
                    // setParameter hands that code back to playSongList.
                    case MSG_GET_PARAM_PLAY_LIST:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        ret = nativeCmdPlaySongList(strCMD);
                        sendErrMessage(ret, msg);
                        values.setInt(ret);
                        break;
                    // No-input requests skip the CmdParam cast, because their wrappers send null
                    // and these cases never read it.
                    case MSG_GET_PARAM_ALBUM_LIST:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetAlbumList(outputStr);
                        Log.i(TAG, "nativeCmdGetAlbumList output = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_ARTIST_LIST:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetArtistList(outputStr);
                        Log.i(TAG, "nativeCmdGetArtistList output = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_STYLE_LIST:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetStyleList(outputStr);
                        Log.i(TAG, "nativeCmdGetStyleList output = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // The JSON carries page, sort, list type and the param_str set by
                    // getClassifySongList.
                    case MSG_GET_PARAM_CLASSIFY_SONGLIST:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetClassifySongList(strCMD, outputStr);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // The command string is logged before the call, which shows the page and sort
                    // actually sent.
                    case MSG_GET_PARAM_CURRENT_PLAYLIST:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        Log.d(TAG, "MSG_GET_PARAM_CURRENT_PLAYLIST --> " + strCMD);
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetCurPlayList(strCMD, outputStr);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // Status snapshot request with no input. The native output string is the
                    // result returned by getCurStatus.
                    case MSG_GET_PARAM_CURRENT_STATUS:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetCurStatus(outputStr);
                        Log.i(TAG, "nativeCmdGetCurStatus output = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_DB_LIST:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetDBList(outputStr);
                        Log.i(TAG, "MSG_GET_PARAM_DB_LIST Send str = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // This case does not pass the code to sendErrMessage; the code is dropped
                    // after the log.
                    case MSG_GET_PARAM_DEV_LIST:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetDevList(outputStr);
                        Log.i(TAG, "MSG_GET_PARAM_DEV_LIST string = " + outputStr.toString());
                        values.setObj(outputStr.toString());
                        break;
                    // Keeps only the return code and discards the output buffer. sendKeepAlive
                    // reads that code with getInt through message.
                    case MSG_GET_PARAM_KEEP_ALIVE:
                        outputStr = new StringBuffer();
                        ret = nativeCmdKeepAlive(outputStr);
                        Log.i(TAG, "nativeCmdKeepAlive ret= " + ret);
                        values.setInt(ret);
                        break;
                    case MSG_GET_PARAM_GET_ALLSETTING:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetAllSetting(outputStr);
                        Log.i(TAG, "nativeCmdGetAllSetting output= " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // playPause sends a CmdParam with no fields set by the caller. It must not be
                    // null, because the cast and serialisation here need an object.
                    case MSG_GET_PARAM_PLAY_PAUSE:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        ret = nativeCmdPlayPause(strCMD);
                        sendErrMessage(ret, msg);
                        values.setInt(ret);
                        break;
                    // param_int1 carries the progress value passed to seekTo. The result is a bare
                    // code.
                    case MSG_GET_PARAM_SEEK:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        ret = nativeCmdSeek(strCMD);
                        sendErrMessage(ret, msg);
                        values.setInt(ret);
                        break;
                    // Previous and next, like play/pause, return only the native code through
                    // setInt.
                    case MSG_GET_PARAM_PLAY_PREV:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        ret = nativeCmdPlayPrev(strCMD);
                        sendErrMessage(ret, msg);
                        values.setInt(ret);
                        break;
                    case MSG_GET_PARAM_PLAY_NEXT:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        ret = nativeCmdPlayNext(strCMD);
                        sendErrMessage(ret, msg);
                        values.setInt(ret);
                        break;
                    // Although volume is a setting, the result is the output string, not the code.
                    // setVolume returns it as an Object through getParameter2.
                    case MSG_GET_PARAM_SET_VOLUME:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetVolume(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetVolume err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // The directory path from openDir travels in param_str.
                    case MSG_GET_PARAM_OPEN_DIR:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdOpenDir(strCMD, outputStr);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // getAlbumPic packs the isHdPic flag in param_int1, the path in param_str and
                    // the artist in param_str2.
                    case MSG_GET_PARAM_GET_PIC:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetAlbumPic(strCMD, outputStr);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // The field order differs from the album-picture request: setChangePic puts
                    // the artist in param_str and the song path in param_str2.
                    case MSG_SET_PARAM_CHANGE_PIC:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetChangePic(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetChangePic err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // Each setting case from here to jump song receives one CmdParam built by its
                    // setter, logs the native code, and returns the native output string.
                    case MSG_GET_PARAM_SET_PLAYMODE:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetPlayMode(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetPlayMode err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_SET_SCREENMODE:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetScreenMode(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetScreenMode err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_SET_LANGUAGE:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        Log.i(TAG, "MSG_GET_PARAM_SET_LANGUAGE cmdstr = " + strCMD);
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetLanguage(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetLanguage err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_SET_DSDMODE:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        Log.i(TAG, "MSG_GET_PARAM_SET_DSDMODE cmdstr = " + strCMD);
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetDSDMode(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetDSDMode err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // setSamplerate is the only setter here with two fields: the enable flag in
                    // param_int1 and the rate in param_int2.
                    case MSG_GET_PARAM_SET_SAMPLERATE:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        Log.i(TAG, "MSG_GET_PARAM_SET_SAMPLERATE cmdstr = " + strCMD);
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetSamplerate(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetSamplerate err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_SET_GAPLESS:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        Log.i(TAG, "MSG_GET_PARAM_SET_GAPLESS cmdstr = " + strCMD);
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetGapless(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetGapless err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_SET_BREAKPOINT:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        Log.i(TAG, "MSG_GET_PARAM_SET_BREAKPOINT cmdstr = " + strCMD);
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetBreakPoint(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetBreakPoint output = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_SET_JUMPSONG:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetJumpSong(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetJumpSong output = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // The song path from getSongInfo travels in param_str.
                    case MSG_GET_PARAM_GET_SONG_INFO:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetSongInfo(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdGetSongInfo err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // setScanParam packs set_enable in param_int1 and its value in param_int2.
                    case MSG_GET_PARAM_SET_SCAN_PARAM:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetScanParam(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdSetScanParam err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // Stop and start scan take no input, so both skip the CmdParam cast.
                    case MSG_GET_PARAM_STOP_SCAN_MUSIC:
                        outputStr = new StringBuffer();
                        ret = nativeCmdStopScan(outputStr);
                        Log.i(TAG, "nativeCmdStopScan err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_START_SCAN_MUSIC:
                        outputStr = new StringBuffer();
                        ret = nativeCmdStartScan(outputStr);
                        Log.i(TAG, "nativeCmdStartScan output = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // param_str holds the database path list already serialised to JSON. The outer
                    // command therefore nests one JSON string inside another, for example a list
                    // of two paths becomes an escaped array string within the command object.
                    case MSG_GET_PARAM_DELETE_DB:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdDelDatabase(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdDelDatabase err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_GET_SCAN_PARAM:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetScanParam(outputStr);
                        Log.i(TAG, "nativeCmdGetScanParam output = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // Sheet list request with no input.
                    case MSG_GET_PARAM_GET_SHEETLIST:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetSheetList(outputStr);
                        Log.i(TAG, "nativeCmdGetSheetList output = " + outputStr.toString());
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // Page and sort travel in param_int1 and param_int2, and the sheet name in
                    // param_str.
                    case MSG_GET_PARAM_GET_SHEET_SONGLIST:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetSongListInSheet(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdGetSongListInSheet err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // The songs, serialised as a JSON array, go in param_str and the sheet name in
                    // param_str2.
                    case MSG_GET_PARAM_ADD_SONG_TOSHEET:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdAddSongToSheet(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdAddSongToSheet err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // addMultiToPlayList packs the path list in param_str, sortType in param_int1
                    // and sortBy in param_int2.
                    case MSG_GET_PARAM_ADD_MULTITO_PLAYLIST:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdAddMultiToPlayList(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdAddMultiToPlayList err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // addMultiToSheet packs the path list in param_str, the sort type in
                    // param_int1 and the sheet name in param_str2.
                    case MSG_GET_PARAM_ADD_MULTITO_SHEET:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdAddMultiToSheet(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdAddMultiToSheet err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // delSongFromSheet packs its songs and sheet name the same way as the
                    // add-to-sheet case.
                    case MSG_GET_PARAM_DEL_SONG_TOSHEET:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdDelSongFromSheet(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdDelSongFromSheet err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // Create and delete send only the sheet name in param_str. The rename case
                    // after them adds the new name in param_str2.
                    case MSG_GET_PARAM_CREATE_SHEET:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdCreateSheet(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdCreateSheet err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_DELETE_SHEET:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdDeleteSheet(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdDeleteSheet err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_MODIFY_SHEETNAME:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdModifySheetName(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdModifySheetName err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // The type passed to addToPlayList rides in param_int1, next to the serialised
                    // songs.
                    case MSG_GET_PARAM_ADD_TO_PLAYLIST:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdAddToPlayList(strCMD, outputStr);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_GET_PARAM_DEL_FROM_PLAYLIST:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdDelFromPlayList(strCMD, outputStr);
                        Log.i(TAG, "nativeCmdDelFromPlayList err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    // Server-name requests report failure through onMessageListener instead of
                    // sendErrMessage. A negative code goes out as arg1, with what set to
                    // ERR_MSG_NO, on the worker thread while the caller is still blocked.
                    case MSG_GET_SERVER_NAME:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetServerName(outputStr);
                        Log.d(TAG, "MSG_GET_SERVER_NAME RET = " + outputStr.toString());
                        if (ret < 0)
                            if (onMessageListener != null)
                                onMessageListener.onMessage(ERR_MSG_NO, ret, msg.arg2, null);
                        // The output string is stored whatever the code was, so a failed request
                        // still returns a string.
                        values.setObj(outputStr.toString());
                        break;
                    // setServerName sends the new name in param_str. Failures are reported the
                    // same way as for the get request.
                    case MSG_SET_SERVER_NAME:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        Log.d(TAG, "Send str = " + strCMD);
                        outputStr = new StringBuffer();
                        ret = nativeCmdSetServerName(strCMD, outputStr);
                        Log.d(TAG, "return len = " + ret);
                        if (ret < 0)
                            if (onMessageListener != null)
                                onMessageListener.onMessage(ERR_MSG_NO, ret, msg.arg2, null);
                        values.setObj(outputStr.toString());
                        break;
                    // This case and the cover-list, image-delete and folder-rename cases store
                    // only the output string. Their return codes go neither to sendErrMessage nor
                    // to the caller.
                    case MSG_CD_START_EXTRACTOR:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdCDStartExtractor(strCMD, outputStr);
                        Log.i(TAG, "MSG_CD_START_EXTRACTOR err = " + ret);
                        Log.i(TAG, "MSG_CD_START_EXTRACTOR string = " + outputStr.toString());
                        values.setObj(outputStr.toString());
                        break;
                    // Cancel and library-list requests take no input and report their code through
                    // sendErrMessage.
                    case MSG_CD_CANCEL_EXTRACTOR:
                        outputStr = new StringBuffer();
                        ret = nativeCmdCDCancelExtractor(outputStr);
                        Log.i(TAG, "nativeCmdCDCancelExtractor err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_CD_GET_LIBLIST:
                        outputStr = new StringBuffer();
                        ret = nativeCmdGetCDLibList(outputStr);
                        Log.i(TAG, "nativeCmdGetCDLibList err = " + ret);
                        sendErrMessage(ret, msg);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_CD_GET_COVERLIST:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdCDGetCoverList(strCMD, outputStr);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_CD_DELETE_ALBUMIMG:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdCDDelAlbumImg(strCMD, outputStr);
                        values.setObj(outputStr.toString());
                        break;
                    case MSG_CD_MODIFY_FLODERNAME:
                        strCMD = GsonUtil.GsonString((CmdParam) values.getObj());
                        outputStr = new StringBuffer();
                        ret = nativeCmdCDModifyFolderName(strCMD, outputStr);
                        values.setObj(outputStr.toString());
                        break;
                    // Any code without a case ends here, including update codes sent through
                    // message, such as MSG_UPDATE_TIME_POSITION from serverUpdateTimePosition. The
                    // resulting UnsupportedOperationException is recorded in the values.
                    default:
                        throw new UnsupportedOperationException("Unknown operation " + msg.what);
                }

            }

        } catch (RuntimeException e) {
            // Failures are stored instead of thrown, so the worker thread keeps running and
            // handleMessage still reaches its notify.
            values.setRuntimeException(e);
        } catch (IOException e) {
            // Checked IO failures go to a separate setter, apart from runtime ones.
            values.setException(e);
        }
    }

    /**
     * Only logs the code; the Message argument is not read. Native error codes passed here do not
     * reach the caller by this path.
     */
    public void sendErrMessage(int errcode, Message msg) {
        Log.i(TAG, "sendErrMessage = " + errcode);
    }

    public void setOnParameter(OnParameterListener listener) {
        this.onParameterListener = listener;
    }

    /**
     * Set this before creating a role so that found-device, server-name and update callbacks have
     * a target. With no listener, those calls are skipped.
     */
    public void setOnMessage(OnMessageListener listener) {
        this.onMessageListener = listener;
    }

    /**
     * Discovery, broadcast and role calls from here run the native library directly on the calling
     * thread, bypassing the worker queue.
     */
    public int findDevice() {
        Log.i(TAG, "findDevice()--------");
        return nativeFindDevice();
    }

    public int openDetector(String uuid) {
        return nativeOpenDetector(uuid);
    }

    public int closeDetector() {
        return nativeCloseDetector();
    }

    /**
     * Returns -1 without touching native state if either role is already held. Only a native
     * result of 0 sets isServer and registers this instance with nativeSetJavaObject; any other
     * result is returned unchanged, with no flag change.
     */
    public int createServer() {
        if (isServer || isClient) {
            return -1;
        }
        int ret = nativeCreateServer();
        if (ret == 0) {
            isServer = true;
            nativeSetJavaObject(this);
        }
        return ret;
    }

    /**
     * Static entry that takes a device's name and ip and hands both to the app's device list. It
     * returns 0 on every path that completes.
     */
    private static int onDiscoverDevice(String deviceName, String ip) {
        Log.i(TAG, "name = " + deviceName + "  ip=" + ip);
        SlidingApplication.getInstance().mToolsUtil.findDeviceForList(deviceName, ip);
        return 0;
    }

    public int openDiscoverer() {
        return nativeOpenDiscoverer();
    }

    public int closeDiscoverer() {
        return nativeCloseDiscoverer();
    }

    public int discovererSearchDevice() {
        return nativeSearchDevice();
    }

    public int openBroadcaster(String deviceName) {
        return nativeOpenBroadcaster(deviceName);
    }

    public int closeBroadcaster() {
        return nativeCloseBroadcaster();
    }

    /**
     * Clears the role and unregisters the instance before the native teardown, without checking
     * whether a server exists. It returns the native teardown's result.
     */
    public int destroyServer() {
        isServer = false;
        nativeSetJavaObject(null);
        return nativeDestroyServer();
    }

    /**
     * Mirrors createServer for the client role: -1 if either role is held, and only a native 0
     * sets isClient and registers this instance.
     */
    public int openClient(String ip) {
        Log.i(TAG, "openClient = " + ip);
        if (isServer || isClient) {
            return -1;
        }
        int ret = nativeOpenClient(ip);
        if (ret == 0) {
            isClient = true;
            nativeSetJavaObject(this);
        }
        return ret;
    }

    /**
     * Runs even when no client is open. The order is: clear the role and native registration, quit
     * both threads and null their static handlers, close the native client, then start fresh
     * threads. Later requests and openClient calls then find a handler again, and the returned
     * value is the native close result.
     */
    public int closeClient() {
        Log.i(TAG, "closeClient()");
        isClient = false;
        nativeSetJavaObject(null);
        if (handlerThread != null) {
            // quitSafely lets messages already due finish before the looper stops. A message sent
            // afterwards is refused, and enqueue returns at once when that happens.
            handlerThread.quitSafely();
            handlerThread = null;
            msgProtocolHandler = null;
        }
        if (callBackThread != null) {
            callBackThread.quitSafely();
            callBackThread = null;
            msgCallbackHandler = null;
        }
        int ret = nativeCloseClient();
        createHandleThread();
        return ret;
    }

    /**
     * Goes through the worker queue like a request, not straight to native. Its code has no case
     * in processMessage, so no native update call happens here.
     */
    public void serverUpdateTimePosition(String position) {
        message(MSG_UPDATE_TIME_POSITION, 0, 0, position);
    }

    /**
     * Page, sort type and list type travel in param_int1 to param_int3. The result is the native
     * output string.
     */
    public Object getSongList(int currPage, int sortType, int listType) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = currPage;
        cmdParam.param_int2 = sortType;
        cmdParam.param_int3 = listType;
        return getParameter2(MSG_GET_PARAM_SONG_LIST, 0, 0, cmdParam);
    }

    /**
     * The cast in the log is valid because the result is either the output string or null.
     */
    public Object getAlbumList() {
        Object outputObj = getParameter2(MSG_GET_PARAM_ALBUM_LIST, 0, 0, null);
        Log.i(TAG, "getAlbumList() = " + (String) outputObj);
        return outputObj;
    }

    /**
     * Artist and style lists take no input and return the native output string as-is.
     */
    public Object getArtistList() {
        Object outputObj = getParameter2(MSG_GET_PARAM_ARTIST_LIST, 0, 0, null);
        return outputObj;
    }

    public Object getStyleList() {
        Object outputObj = getParameter2(MSG_GET_PARAM_STYLE_LIST, 0, 0, null);
        return outputObj;
    }

    /**
     * The same three ints as getSongList, plus param_str naming the classification to list.
     */
    public Object getClassifySongList(String param_str, int currPage, int sortType, int listType) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = currPage;
        cmdParam.param_int2 = sortType;
        cmdParam.param_int3 = listType;
        cmdParam.param_str = param_str;
        Object outputObj = getParameter2(MSG_GET_PARAM_CLASSIFY_SONGLIST, 0, 0, cmdParam);
        return outputObj;
    }

    /**
     * Page in param_int1 and sort in param_int2. No list type is sent.
     */
    public Object getCurPlayList(int currPage, int sortType) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = currPage;
        cmdParam.param_int2 = sortType;
        return getParameter2(MSG_GET_PARAM_CURRENT_PLAYLIST, 0, 0, cmdParam);
    }

    public Object getCurStatus() {
        Log.i(TAG, "getCurStatus()");
        return getParameter2(MSG_GET_PARAM_CURRENT_STATUS, 0, 0, null);
    }

    /**
     * Database and device lists take no input. getDevList's result carries no return code.
     */
    public Object getDbList() {
        Object outputObj = getParameter2(MSG_GET_PARAM_DB_LIST, 0, 0, null);
        return outputObj;
    }

    public Object getDevList() {
        Object outputObj = getParameter2(MSG_GET_PARAM_DEV_LIST, 0, 0, null);
        Log.i(TAG, "getDevList() = " + (String) outputObj);
        return outputObj;
    }

    /**
     * Returns the native keep-alive code, -1 if an exception reached the helper, or 0 with no
     * worker handler.
     */
    public int sendKeepAlive() {
        return message(MSG_GET_PARAM_KEEP_ALIVE, 0, 0, null);
    }

    /**
     * Fetches all settings as one output string.
     */
    public Object getAllSetting() {
        return getParameter2(MSG_GET_PARAM_GET_ALLSETTING, 0, 0, null);
    }

    public Object openDir(String path) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = path;
        return getParameter2(MSG_GET_PARAM_OPEN_DIR, 0, 0, cmdParam);
    }

    /**
     * The argument order here differs from setChangePic's packing of artist and path.
     */
    public Object getAlbumPic(String path, String artist, int isHdPic) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = isHdPic;
        cmdParam.param_str = path;
        cmdParam.param_str2 = artist;
        return getParameter2(MSG_GET_PARAM_GET_PIC, 0, 0, cmdParam);
    }

    /**
     * Setters from here to setVolume go through getParameter2, so they return the output string as
     * an Object, not an int code.
     */
    public Object setPlayMode(int mode) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = mode;
        return getParameter2(MSG_GET_PARAM_SET_PLAYMODE, 0, 0, cmdParam);
    }

    public Object setScreenMode(int mode) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = mode;
        return getParameter2(MSG_GET_PARAM_SET_SCREENMODE, 0, 0, cmdParam);
    }

    public Object setLanguage(int languageID) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = languageID;
        return getParameter2(MSG_GET_PARAM_SET_LANGUAGE, 0, 0, cmdParam);
    }

    public Object setDSDMode(int mode) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = mode;
        return getParameter2(MSG_GET_PARAM_SET_DSDMODE, 0, 0, cmdParam);
    }

    /**
     * Unlike the other setters, this one sends a flag and a value in two fields.
     */
    public Object setSamplerate(int enable, int samplerate) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = enable;
        cmdParam.param_int2 = samplerate;
        return getParameter2(MSG_GET_PARAM_SET_SAMPLERATE, 0, 0, cmdParam);
    }

    public Object setGapless(int enable) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = enable;
        return getParameter2(MSG_GET_PARAM_SET_GAPLESS, 0, 0, cmdParam);
    }

    public Object setBreakPoint(int enable) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = enable;
        return getParameter2(MSG_GET_PARAM_SET_BREAKPOINT, 0, 0, cmdParam);
    }

    public Object setJumpSong(int enable) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = enable;
        return getParameter2(MSG_GET_PARAM_SET_JUMPSONG, 0, 0, cmdParam);
    }

    /**
     * The volume travels in param_int1 and the result is the output string.
     */
    public Object setVolume(int vol) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = vol;
        return getParameter2(MSG_GET_PARAM_SET_VOLUME, 0, 0, cmdParam);
    }

    /**
     * A null songList leaves param_str at CmdParam's default; otherwise the list is serialised to
     * a JSON array string. The url goes in param_str2. Returns the native code through
     * setParameter.
     */
    public int playSongList(ArrayList<Song> songList, int currPage, int sortType, int listType, String url) {
        Log.i(TAG, "DDDDD");
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = currPage;
        cmdParam.param_int2 = sortType;
        cmdParam.param_int3 = listType;
        if (songList != null)
            cmdParam.param_str = GsonUtil.GsonString(songList);
        cmdParam.param_str2 = url;
        return setParameter(MSG_GET_PARAM_PLAY_LIST, 0, 0, cmdParam);
    }

    /**
     * An empty CmdParam is still sent, because processMessage casts and serialises whatever object
     * it receives for this code.
     */
    public int playPause() {
        CmdParam cmdParam = new CmdParam();
        return setParameter(MSG_GET_PARAM_PLAY_PAUSE, 0, 0, cmdParam);
    }

    public int playPrev() {
        CmdParam cmdParam = new CmdParam();
        return setParameter(MSG_GET_PARAM_PLAY_PREV, 0, 0, cmdParam);
    }

    public int playNext() {
        CmdParam cmdParam = new CmdParam();
        return setParameter(MSG_GET_PARAM_PLAY_NEXT, 0, 0, cmdParam);
    }

    /**
     * Returns the native seek code through setParameter.
     */
    public int seekTo(int progress) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = progress;
        return setParameter(MSG_GET_PARAM_SEEK, 0, 0, cmdParam);
    }

    /**
     * The String cast in the log holds because the result is the output string or null.
     */
    public Object getSheetList() {
        Object outputObj = getParameter2(MSG_GET_PARAM_GET_SHEETLIST, 0, 0, null);
        Log.i(TAG, "getSheetList()  obj=" + (String) outputObj);
        return outputObj;
    }

    /**
     * Page, sort and sheet name match the fields the sheet-song case forwards.
     */
    public Object getSongListInSheet(int currPage, int sortType, String sheetName) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = currPage;
        cmdParam.param_int2 = sortType;
        cmdParam.param_str = sheetName;
        Object outputObj = getParameter2(MSG_GET_PARAM_GET_SHEET_SONGLIST, 0, 0, cmdParam);
        return outputObj;
    }

    /**
     * Serialises the whole song list into param_str. The sheet name goes in param_str2.
     */
    public Object addSongToSheet(ArrayList<Song> songList, String sheetName) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = GsonUtil.GsonString(songList);
        cmdParam.param_str2 = sheetName;
        Object outputObj = getParameter2(MSG_GET_PARAM_ADD_SONG_TOSHEET, 0, 0, cmdParam);
        return outputObj;
    }

    public Object addMultiToSheet(ArrayList<String> songPathList, int sortType, String sheetName) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = GsonUtil.GsonString(songPathList);
        cmdParam.param_int1 = sortType;
        cmdParam.param_str2 = sheetName;
        Object outputObj = getParameter2(MSG_GET_PARAM_ADD_MULTITO_SHEET, 0, 0, cmdParam);
        return outputObj;
    }

    /**
     * Same packing as addSongToSheet, sent under the delete-from-sheet code.
     */
    public Object delSongFromSheet(ArrayList<Song> songList, String sheetName) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = GsonUtil.GsonString(songList);
        cmdParam.param_str2 = sheetName;
        Object outputObj = getParameter2(MSG_GET_PARAM_DEL_SONG_TOSHEET, 0, 0, cmdParam);
        return outputObj;
    }

    /**
     * Only the sheet name is sent.
     */
    public Object createSheet(String sheetName) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = sheetName;
        return getParameter2(MSG_GET_PARAM_CREATE_SHEET, 0, 0, cmdParam);
    }

    public Object deleteSheet(String sheetName) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = sheetName;
        Object outputObj = getParameter2(MSG_GET_PARAM_DELETE_SHEET, 0, 0, cmdParam);
        return outputObj;
    }

    /**
     * The old name goes in param_str and the new name in param_str2.
     */
    public Object modifySheetName(String oldSheetName, String newSheetName) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = oldSheetName;
        cmdParam.param_str2 = newSheetName;
        Object outputObj = getParameter2(MSG_GET_PARAM_MODIFY_SHEETNAME, 0, 0, cmdParam);
        return outputObj;
    }

    /**
     * Songs are serialised into param_str and the type into param_int1.
     */
    public Object addToPlayList(ArrayList<Song> songList, int type) {
        Log.i(TAG, "ADD song num = " + songList);
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = GsonUtil.GsonString(songList);
        cmdParam.param_int1 = type;
        return getParameter2(MSG_GET_PARAM_ADD_TO_PLAYLIST, 0, 0, cmdParam);
    }

    public Object addMultiToPlayList(ArrayList<String> songPathClassifyList, int sortType, int sortBy) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = GsonUtil.GsonString(songPathClassifyList);
        cmdParam.param_int1 = sortType;
        cmdParam.param_int2 = sortBy;
        return getParameter2(MSG_GET_PARAM_ADD_MULTITO_PLAYLIST, 0, 0, cmdParam);
    }

    /**
     * Only the serialised song list is sent.
     */
    public Object delFromPlayList(ArrayList<Song> songList) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = GsonUtil.GsonString(songList);
        return getParameter2(MSG_GET_PARAM_DEL_FROM_PLAYLIST, 0, 0, cmdParam);
    }

    /**
     * Start and stop scanning take no input and return the native output string.
     */
    public Object startScanMusic() {
        return getParameter2(MSG_GET_PARAM_START_SCAN_MUSIC, 0, 0, null);
    }

    public Object stopScanMusic() {
        return getParameter2(MSG_GET_PARAM_STOP_SCAN_MUSIC, 0, 0, null);
    }

    /**
     * The path list is serialised to JSON before it is packed.
     */
    public Object delDatabase(ArrayList<String> dbPath) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = GsonUtil.GsonString(dbPath);
        return getParameter2(MSG_GET_PARAM_DELETE_DB, 0, 0, cmdParam);
    }

    public Object getSongInfo(String path) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = path;
        return getParameter2(MSG_GET_PARAM_GET_SONG_INFO, 0, 0, cmdParam);
    }

    /**
     * Packs the artist before the song path, the reverse of getAlbumPic's fields.
     */
    public Object setChangePic(int isHdPic, String artist, String songPath) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = isHdPic;
        cmdParam.param_str = artist;
        cmdParam.param_str2 = songPath;
        return getParameter2(MSG_SET_PARAM_CHANGE_PIC, 0, 0, cmdParam);
    }

    /**
     * The enable flag goes in param_int1 and its value in param_int2.
     */
    public Object setScanParam(int set_enable, int param) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_int1 = set_enable;
        cmdParam.param_int2 = param;
        return getParameter2(MSG_GET_PARAM_SET_SCAN_PARAM, 0, 0, cmdParam);
    }

    public Object getScanParam() {
        return getParameter2(MSG_GET_PARAM_GET_SCAN_PARAM, 0, 0, null);
    }

    /**
     * Server-name failures surface through onMessageListener, not through this return value.
     */
    public Object setServerName(String name) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = name;
        return getParameter2(MSG_SET_SERVER_NAME, 0, 0, cmdParam);
    }

    public Object getServerName() {
        return getParameter2(MSG_GET_SERVER_NAME, 0, 0, null);
    }

    /**
     * The extractor parameter string passes through unchanged in param_str, and the native return
     * code is not kept.
     */
    public Object startExtractor(String param_str) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = param_str;
        return getParameter2(MSG_CD_START_EXTRACTOR, 0, 0, cmdParam);
    }

    /**
     * Cancel and library list take no input.
     */
    public Object cancleExtractor() {
        return getParameter2(MSG_CD_CANCEL_EXTRACTOR, 0, 0, null);
    }

    public Object getLibListParam() {
        return getParameter2(MSG_CD_GET_LIBLIST, 0, 0, null);
    }

    /**
     * Cover list, image delete and folder rename each send one string in param_str and return only
     * the output string.
     */
    public Object getCoverList(String param_str) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = param_str;
        return getParameter2(MSG_CD_GET_COVERLIST, 0, 0, cmdParam);
    }

    public Object delAlbumImg(String imgPath) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = imgPath;
        return getParameter2(MSG_CD_DELETE_ALBUMIMG, 0, 0, cmdParam);
    }

    public Object modifyFolderName(String folderPathList) {
        CmdParam cmdParam = new CmdParam();
        cmdParam.param_str = folderPathList;
        return getParameter2(MSG_CD_MODIFY_FLODERNAME, 0, 0, cmdParam);
    }

    /**
     * Called on the worker thread for found-device requests and server-name errors, and on the
     * callback thread for updates. Implementations must not assume the main thread. The int they
     * return only matters for found-device requests.
     */
    public interface OnMessageListener {
        int onMessage(int what, int arg1, int arg2, Object message);
    }

    public interface OnParameterListener {
        int onSetParameter(int what, int arg1, int arg2, Object params);

        Object onGetParameter(int what, int arg1, int arg2);
    }


    /**
     * ERR_FAILED equals the -1 the int request helpers return when an exception reaches them.
     */
    public static final int ERR_FAILED = -1;
    public static final int ERR_SUCCESS = 0;
    /**
     * Sent as the what argument when a server-name request fails, with the native code in arg1.
     */
    public static final int ERR_MSG_NO = 0x88888881;
    /**
     * The only code processMessage serves without a role.
     */
    public static final int MSG_POST_FOUND_DEVICE = 1;
    /**
     * Update codes in this group are handled by callBackProcessMessage on the callback thread.
     * processMessage has no case for them.
     */
    public static final int MSG_UPDATE_TIME_POSITION = 0x00020001;
    public static final int MSG_UPDATE_PLAYER_STATUS = 0x00020002;
    public static final int MSG_UPDATE_SONG_CHANGE = 0x00020003;
    public static final int MSG_UPDATE_LIST_NOTIFY = 0x00020004;
    public static final int MSG_UPDATE_PLAY_MODE = 0x00020005;
    public static final int MSG_UPDATE_PLAYER_VOL = 0x00020006;
    public static final int MSG_UPDATE_SCAN_PARAM = 0x00020008;
    public static final int MSG_UPDATE_SCAN_STATE = 0x00020009;
    public static final int MSG_UPDATE_SCANING_INFO = 0x00020010;
    public static final int MSG_UPDATE_EXTRACTOR_STATE = 0x00020011;
    public static final int MSG_UPDATE_EXTRACTOR_INFO = 0x00020012;
    public static final int MSG_UPDATE_PLAYER_SETTING = 0x00020007;
    /**
     * Request codes served by processMessage in the client role. A code without a case there, such
     * as MSG_GET_PARAM_PLAY_STOP, ends in its default branch.
     */
    public static final int MSG_GET_PARAM_CURRENT_STATUS = 0x80030001;
    public static final int MSG_GET_PARAM_PLAY_PAUSE = 0x80030003;
    public static final int MSG_GET_PARAM_PLAY_STOP = 0x80030004;
    public static final int MSG_GET_PARAM_PLAY_PREV = 0x80030006;
    public static final int MSG_GET_PARAM_PLAY_NEXT = 0x80030007;
    public static final int MSG_GET_PARAM_SET_PLAYMODE = 0x80040001;
    public static final int MSG_GET_PARAM_SET_SCREENMODE = 0x80040002;
    public static final int MSG_GET_PARAM_SET_LANGUAGE = 0x80040003;
    public static final int MSG_GET_PARAM_SET_DSDMODE = 0x80040004;
    public static final int MSG_GET_PARAM_SET_SAMPLERATE = 0x80040005;
    public static final int MSG_GET_PARAM_SET_GAPLESS = 0x80040006;
    public static final int MSG_GET_PARAM_SET_BREAKPOINT = 0x80040007;
    public static final int MSG_GET_PARAM_SET_JUMPSONG = 0x80040008;
    public static final int MSG_GET_PARAM_SEEK = 0x80030005;
    public static final int MSG_GET_PARAM_SET_VOLUME = 0x80030008;
    public static final int MSG_GET_SERVER_NAME = 0x80080001;    //get server name
    public static final int MSG_GET_PARAM_GET_ALLSETTING = 0x80040009;    //get all setting
    public static final int MSG_GET_PARAM_ALBUM_LIST = 0x80010005;    //get album list
    public static final int MSG_GET_PARAM_ARTIST_LIST = 0x80010006;    //get artist list
    public static final int MSG_GET_PARAM_STYLE_LIST = 0x80010007;
    public static final int MSG_GET_PARAM_KEEP_ALIVE = 0x80030002;
    public static final int MSG_GET_PARAM_ADD_TO_PLAYLIST = 0x80060002;
    public static final int MSG_GET_PARAM_DEL_FROM_PLAYLIST = 0x80060003;
    public static final int MSG_GET_PARAM_ADD_MULTITO_PLAYLIST = 0x80060004;
    public static final int MSG_GET_PARAM_CURRENT_PLAYLIST = 0x80060001;
    public static final int MSG_GET_PARAM_START_SCAN_MUSIC = 0x80070001;
    public static final int MSG_GET_PARAM_STOP_SCAN_MUSIC = 0x80070002;
    public static final int MSG_GET_PARAM_DELETE_DB = 0x80070003;
    public static final int MSG_GET_PARAM_SET_SCAN_PARAM = 0x80070004;
    public static final int MSG_GET_PARAM_GET_SCAN_PARAM = 0x80070005;
    public static final int MSG_SET_SERVER_NAME = 0x80080002;    //set server name

    public static final int MSG_GET_PARAM_PLAY_LIST = 0x80010004;    //Send play back list msg
    public static final int MSG_GET_PARAM_SONG_LIST = 0x80010001;    //Get Song list
    public static final int MSG_GET_PARAM_CLASSIFY_SONGLIST = 0x80010008;
    public static final int MSG_GET_PARAM_DEV_LIST = 0x80010002;
    public static final int MSG_GET_PARAM_DB_LIST = 0x80010003;
    public static final int MSG_CD_START_EXTRACTOR = 0x80090001;
    public static final int MSG_CD_CANCEL_EXTRACTOR = 0x80090002;
    public static final int MSG_CD_GET_LIBLIST = 0x80090003;
    public static final int MSG_CD_GET_COVERLIST = 0x80090004;
    public static final int MSG_CD_DELETE_ALBUMIMG = 0x80090005;
    public static final int MSG_CD_MODIFY_FLODERNAME = 0x80090006;
    public static final int MSG_GET_PARAM_OPEN_DIR = 0x80020001;
    public static final int MSG_GET_PARAM_GET_PIC = 0x80020002;
    public static final int MSG_SET_PARAM_CHANGE_PIC = 0x80020004;
    public static final int MSG_GET_PARAM_GET_SONG_INFO = 0x80020003;
    public static final int MSG_GET_PARAM_CREATE_SHEET = 0x80050005;
    public static final int MSG_GET_PARAM_DELETE_SHEET = 0x80050006;
    public static final int MSG_GET_PARAM_MODIFY_SHEETNAME = 0x80050007;
    public static final int MSG_GET_PARAM_GET_SHEETLIST = 0x80050001;

    public static final int MSG_GET_PARAM_GET_SHEET_SONGLIST = 0x80050002;

    public static final int MSG_GET_PARAM_ADD_SONG_TOSHEET = 0x80050003;
    public static final int MSG_GET_PARAM_ADD_MULTITO_SHEET = 0x80050008;
    public static final int MSG_GET_PARAM_DEL_SONG_TOSHEET = 0x80050004;

    static {
        // Loads the native library when the class is initialised, before any native method can
        // run. If loading fails, the class cannot be initialised.
        System.loadLibrary("msg_protocol");
    }

    private native int nativeFindDevice();

    private native int nativeOpenDetector(String uuid);

    private native int nativeCloseDetector();

    private native int nativeCreateServer();

    private native int nativeDestroyServer();

    private native int nativeOpenClient(String ip);

    private native int nativeCloseClient();

    private native int nativeIsConnect();

    private native int nativeOpenDiscoverer();

    private native int nativeCloseDiscoverer();

    private native int nativeSearchDevice();

    /**
     * Registers this instance with the native side, or clears it when given null. It is set on a
     * successful createServer or openClient and cleared by destroyServer and closeClient.
     */
    private native int nativeSetJavaObject(Object javaObj);

    private native int nativeOpenBroadcaster(String name);

    private native int nativeCloseBroadcaster();

    private native void nativeServerUpdateSongChange(String str);

    private native void nativeServerUpdatePlayerStatue(String str);

    private native void nativeServerUpdateListNotify(String str);

    private native void nativeServerUpdatePlayMode(String str);

    private native void nativeServerUpdatePlayerVol(String str);

    private native void nativeServerUpdateScanParam(String str);

    private native void nativeServerUpdateScanSate(String str);

    private native void nativeServerUpdateScaningInfo(String str);

    private native void nativeServerUpdateExtractorSate(String str);

    private native void nativeServerUpdateExtractorInfo(String str);

    private native void nativeServerUpdatePlaySetting(String str);

    private native void nativeServerUpdateTimePosition(String str);

    /**
     * For natives taking a StringBuffer, processMessage uses the buffer's contents as the result
     * string and the returned int as the code.
     */
    private native int nativeCmdGetSongList(String cmd, StringBuffer output);

    private native int nativeCmdGetAlbumList(StringBuffer output);

    private native int nativeCmdGetArtistList(StringBuffer output);

    private native int nativeCmdGetStyleList(StringBuffer output);

    private native int nativeCmdGetClassifySongList(String Cmd, StringBuffer output);

    private native int nativeCmdGetCurPlayList(String Cmd, StringBuffer output);

    private native int nativeCmdGetCurStatus(StringBuffer output);

    /**
     * Natives without an output buffer return only a code, which processMessage stores with
     * setInt.
     */
    private native int nativeCmdPlaySongList(String cmd);

    private native int nativeCmdGetDBList(StringBuffer output);

    private native int nativeCmdGetDevList(StringBuffer output);

    private native int nativeCmdKeepAlive(StringBuffer output);

    private native int nativeCmdGetAllSetting(StringBuffer output);

    private native int nativeCmdAddToPlayList(String cmd, StringBuffer output);

    private native int nativeCmdDelFromPlayList(String cmd, StringBuffer output);

    private native int nativeCmdAddMultiToPlayList(String cmd, StringBuffer output);

    private native int nativeCmdStopScan(StringBuffer output);

    private native int nativeCmdOpenDir(String cmd, StringBuffer output);

    private native int nativeCmdGetAlbumPic(String cmd, StringBuffer output);

    private native int nativeCmdSetPlayMode(String progress, StringBuffer output);

    private native int nativeCmdSetScreenMode(String progress, StringBuffer output);

    private native int nativeCmdSetLanguage(String progress, StringBuffer output);

    private native int nativeCmdSetDSDMode(String progress, StringBuffer output);

    private native int nativeCmdSetSamplerate(String progress, StringBuffer output);

    private native int nativeCmdSetGapless(String progress, StringBuffer output);

    private native int nativeCmdSetBreakPoint(String progress, StringBuffer output);

    private native int nativeCmdSetJumpSong(String progress, StringBuffer output);

    private native int nativeCmdSetVolume(String progress, StringBuffer output);

    private native int nativeCmdSetChangePic(String str, StringBuffer output);

    private native int nativeCmdStopPlayer(String cmd);

    private native int nativeCmdStartScan(StringBuffer output);

    private native int nativeCmdDelDatabase(String cmd, StringBuffer output);

    private native int nativeCmdSetScanParam(String cmd, StringBuffer output);

    private native int nativeCmdGetScanParam(StringBuffer output);

    private native int nativeCmdGetSheetList(StringBuffer output);

    private native int nativeCmdAddSongToSheet(String cmd, StringBuffer output);

    private native int nativeCmdAddMultiToSheet(String cmd, StringBuffer output);

    private native int nativeCmdGetSongListInSheet(String cmd, StringBuffer output);

    private native int nativeCmdDelSongFromSheet(String cmd, StringBuffer output);

    private native int nativeCmdCreateSheet(String cmd, StringBuffer output);

    private native int nativeCmdModifySheetName(String cmd, StringBuffer output);

    private native int nativeCmdDeleteSheet(String cmd, StringBuffer output);

    private native int nativeCmdSetServerName(String deviceName, StringBuffer output);

    private native int nativeCmdGetServerName(StringBuffer output);

    private native int nativeCmdPlayPause(String cmd);

    private native int nativeCmdPlayPrev(String cmd);

    private native int nativeCmdPlayNext(String cmd);

    private native int nativeCmdSeek(String cmd);

    private native int nativeCmdGetSongInfo(String cmd, StringBuffer output);


    private native int nativeCmdCDStartExtractor(String param_str, StringBuffer output);

    private native int nativeCmdCDCancelExtractor(StringBuffer output);

    private native int nativeCmdGetCDLibList(StringBuffer output);

    private native int nativeCmdCDGetCoverList(String param_str, StringBuffer output);

    private native int nativeCmdCDDelAlbumImg(String img_path, StringBuffer output);

    private native int nativeCmdCDModifyFolderName(String param_str, StringBuffer output);

}
