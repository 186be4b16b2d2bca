/*
 * Java side of a set of native UPnP/DLNA libraries, loaded in a static block when the class
 * initializes. The native methods start and stop a server, query media servers and drive remote
 * renderers. The public static callbacks turn results into Messages with the codes at the end and
 * send them to the shared static handler. Handler and context are static, so one setHandler call
 * serves every instance. Both must be set before any callback or volume method runs.
 */
package com.jf.dream;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jf.services.IngenicDlnaService;
import com.jf.utile.ConstantServer;
import com.sollenex.protocol.DeviceItem;

public class libdream {

    private static String TAG = "libdream";
    /**
     * When true, getSystemMusicVolume logs its call site on each call.
     */
    private static boolean DEBUG = true;

    /**
     * Used by every callback without a null check, so setHandler must come first.
     */
    public static Handler mhandler;

    /**
     * Required by setVolume and getSystemMusicVolume to look up the AudioManager.
     */
    public static Context mContext;

    /**
     * Static, so the last instance to call setmIngenicDlnaService sets it for all.
     */
    private static IngenicDlnaService mIngenicDlnaService;

    public static AudioManager audioManager;

    /**
     * Writes the static field, so any instance replaces the handler used by all callbacks.
     */
    public void setHandler(Handler h) {
        libdream.mhandler = h;
    }

    public Handler getHandler() {
        return libdream.mhandler;
    }

    public void setmIngenicDlnaService(IngenicDlnaService ingenicDlnaService) {
        libdream.mIngenicDlnaService = ingenicDlnaService;
    }

    /**
     * Native methods resolve against the libraries loaded in the static block. Calling any of them
     * first initializes the class, so those libraries are always loaded beforehand.
     */
    public static native void SetMessage(String MessageString);

    public native int StartServer();

    public native int StopServer();

    public native int InitLibrary(String url, String name, String sn, String MAC);

    public native String GetLocalIP();

    public native String GetLocalUUID();

    public static native void SetPlayPenging(int pengingCmd, int pengingState);

    public native int CtrlPointAVTransportURI(String deviceName, String uri,
                                              String uriName, int time);

    public native int CtrlPointSendAction(String deviceName, int pengendStatus,
                                          String uriName, int time);

    public native String[] CtrlPointGetTransportInfo(String deviceName);

    public native String[] CtrlPointGetPositionInfo(String deviceName);

    public native int CtrlPointGetVolume(String deviceName);

    public native int CtrlPointPlayURI(String deviceName, String name,
                                       String path);

    public native void CtrlPointRefresh(int loop, int sort);

    public native int CtrlPointConnectManager(String deviceName, int loop,
                                              int sort, int length);

    public native ResItem[] SearchItems(String name, String path, String type,
                                        int loop, int sort);

    public native int SetPlayMode(String deviceName, String name);

    public native int SetDac(String deviceName, String channel);

    public native int SetDefault(String deviceName, String extra);

    public native int getDac(String deviceName);

    public native int GetPlayMode(String deviceName);

    public native DeviceItem[] SearchMediaServer(int time);

    public native void SetAVPosition(int position, int duration);

    public native int RendererPlayURI(String address, String uriPath,
                                      String title);

    public native int setRendererFriendName(String deviceName, String friendName);

    public native int getRendererTransportInfo(String deviceName);

    public native int getRendererPositionInfo(String deviceName);

    public native int getRendererPlayMode(String deviceName);

    public native int getRendererVolume(String deviceName);

    public native int sendVirtualKey(String deviceName, int keycode);

    public native int SetWifiConfig(String deviceName, String state, String ssid,
                                    String mediaType);

    public native int SetDsdOutMode(String udn, int mode);

    public native int GetDsdOutMode(String udn);

    public native int isExitUpnp(String deviceName);

    /**
     * Sends what 11 with the info under key RendererPositionInfo only when both the relative time
     * and the track duration are known. A null info, or either field equal to Unknown, sends what
     * 12 with no data. Example: mRelTime 0:01:05 with mTrackDuration Unknown sends 12.
     */
    public static void getRendererPositionInfoCallback(
            RendererPositionInfo paramRendererPositionInfo) {
        // Message.obtain takes a pooled message. arg1 and arg2 are zeroed since this result
        // travels in the data Bundle.
        Message mes = Message.obtain();
        mes.arg1 = 0;
        mes.arg2 = 0;
        mes.what = GET_RENDERER_POSITION_INFO_RESULT;
        if (paramRendererPositionInfo != null
                && !paramRendererPositionInfo.mRelTime.equals("Unknown")
                && !paramRendererPositionInfo.mTrackDuration.equals("Unknown")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("RendererPositionInfo", paramRendererPositionInfo);
            Log.i("seek3", "positionInfo in libdream:" + paramRendererPositionInfo);
            mes.setData(bundle);
            mhandler.sendMessage(mes);
            return;
        }
        mes.what = GET_RENDERER_POSITION_INFO_ERROR;
        mhandler.sendMessage(mes);
    }

    /**
     * A null info sends what 22 with no data; otherwise what 21 with the info under key
     * RendererTransportInfo. Unlike the position callback, no field values are checked.
     */
    public static void getRendererTransportInfoCallback(
            RendererTransportInfo paramRendererTransportInfo) {
        Message mes = Message.obtain();
        mes.arg1 = 0;
        mes.arg2 = 0;
        mes.what = GET_RENDERER_TRANSPORT_INFO_RESULT;
        if (paramRendererTransportInfo == null) {
            mes.what = GET_RENDERER_TRANSPORT_INFO_ERROR;
            mhandler.sendMessage(mes);
            return;
        }
        Log.i("state", "transportInfo in libdream:" + paramRendererTransportInfo);
        Bundle bundle = new Bundle();
        bundle.putParcelable("RendererTransportInfo", paramRendererTransportInfo);
        mes.setData(bundle);
        mhandler.sendMessage(mes);
    }

    /**
     * Only logs the code; nothing reaches the handler.
     */
    public static void RendererPlayURICallback(int errCode) {
        Log.e(TAG, "RendererPlayURICallback errCode = " + errCode);
    }

    /**
     * The mode value is passed through unchanged in arg1 under what 31.
     */
    public static void getRendererPlayModeCallback(int playMode) {
        Message mes = new Message();
        mes.arg1 = playMode;
        mes.arg2 = 0;
        mes.what = GET_RENDERER_PLAY_MODE_RESULT;
        mhandler.sendMessage(mes);
    }

    /**
     * The volume is sent unscaled in arg1 under what 41.
     */
    public static void getRendererVolumeCallback(int volume) {
        Message mes = new Message();
        mes.arg1 = volume;
        mes.arg2 = 0;
        mes.what = GET_RENDERER_VOLUME_RESULT;
        mhandler.sendMessage(mes);
    }

    /**
     * Zero means success: errcode 0 sends what 1 and any other value sends 2. These are the same
     * numbers as GET_MAXX_AUDIO_RESULT and GET_MAXX_AUDIO_ERROR.
     */
    public static void setMaxxAudioCallback(int errcode) {
        Message mes = new Message();
        mes.arg1 = 0;
        mes.arg2 = 0;
        if (errcode == 0) {
            mes.what = SET_MAXX_AUDIO_OK;
        } else {
            mes.what = SET_MAXX_AUDIO_ERROR;
        }
        mhandler.sendMessage(mes);
    }

    /**
     * Same pattern with codes 5 and 6, which a handler can tell apart from setMaxxAudioCallback's
     * 1 and 2.
     */
    public static void setMaxxEqualizerCallback(int errcode) {
        Message mes = new Message();
        mes.arg1 = 0;
        mes.arg2 = 0;
        if (errcode == 0) {
            mes.what = UDS_SET_MAXX_AUDIO_OK;
        } else {
            mes.what = UDS_SET_MAXX_AUDIO_ERROR;
        }
        mhandler.sendMessage(mes);
    }

    /**
     * Takes volume on the tenfold scale that getSystemMusicVolume returns. Example: 73 becomes
     * round(7.3) = 7, and 124 on a stream whose maximum is 10 is clamped to 10. Flag 0 sets the
     * level without showing volume UI.
     */
    private static void setVolume(int volume) {
        AudioManager mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        int max = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int va = Math.round(volume / 10f);
        Log.i("zxk", "va=" + va);
        if (va > max) {
            va = max;
        } else if (va < 0) {
            va = 0;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                va, 0);
    }

    /**
     * Example: music stream level 7 returns 70, which setVolume maps back to 7.
     */
    public static int getSystemMusicVolume() {

        if (DEBUG) {
            // The Exception is built only to hand its stack to the helper; it is never thrown.
            Log.d(TAG, "" + ConstantServer.getClassMethodLineNumber(new Exception()));
        }
        AudioManager mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        int max = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // music stream volume scaled by 10
        return current * 10;
    }

    public static final int VKEYCODE_UP = 65;
    public static final int VKEYCODE_DOWN = 66;
    public static final int VKEYCODE_LEFT = 67;
    public static final int VKEYCODE_RIGHT = 68;
    public static final int VKEYCODE_CENTER = 69;

    public static final int VKEYCODE_ENTER = 70;
    public static final int VKEYCODE_EXIT = 52;
    public static final int VKEYCODE_HOME = 50;

    public static final int VKEYCODE_SWITCH = 3;
    public static final int VKEYCODE_FUN = 5;
    public static final int VKEYCODE_EJECT = 32;
    public static final int VKEYCODE_PLAY_PAUSE = 82;
    public static final int VKEYCODE_STOP = 51;
    public static final int VKEYCODE_FAST_FORWARD = 83;
    public static final int VKEYCODE_REWIND = 81;
    public static final int VKEYCODE_ADD_FAV = 49;
    public static final int VKEYCODE_RECORD = 99;
    public static final int VKEYCODE_TIME = 4;

    public static final int VKEYCODE_F1 = 33;
    public static final int VKEYCODE_F2 = 34;
    public static final int VKEYCODE_AT = 97;
    public static final int VKEYCODE_DAC = 98;

    public static final int VKEYCODE_MUTE = 2;
    public static final int VKEYCODE_POWER = 1;
    public static final int VKEYCODE_UNKNOWN = 0;//unknown key code

    /**
     * Digit codes are contiguous, so VKEYCODE_NUM_0 + n gives digit n for n from 0 to 9.
     */
    public static final int VKEYCODE_NUM_0 = 16;
    public static final int VKEYCODE_NUM_1 = 17;
    public static final int VKEYCODE_NUM_2 = 18;
    public static final int VKEYCODE_NUM_3 = 19;
    public static final int VKEYCODE_NUM_4 = 20;
    public static final int VKEYCODE_NUM_5 = 21;
    public static final int VKEYCODE_NUM_6 = 22;
    public static final int VKEYCODE_NUM_7 = 23;
    public static final int VKEYCODE_NUM_8 = 24;
    public static final int VKEYCODE_NUM_9 = 25;

    static {
        // Loaded in this fixed order when the class initializes. A missing library throws
        // UnsatisfiedLinkError, and the class then cannot be used.
        System.loadLibrary("iconv");
        System.loadLibrary("taglib");
        System.loadLibrary("upnp");
        System.loadLibrary("sacd");
        System.loadLibrary("ushare");
        System.loadLibrary("dream");
        System.loadLibrary("dream-jni");

    }

    /**
     * Message what codes for the handler. Values 1 and 2 each serve both a GET and a SET MAXX
     * audio code, so what alone does not tell those apart.
     */
    public static final int GET_MAXX_AUDIO_RESULT = 1;
    public static final int GET_MAXX_AUDIO_ERROR = 2;

    public static final int SET_MAXX_AUDIO_OK = 1;
    public static final int SET_MAXX_AUDIO_ERROR = 2;

    public static final int MAXX_AUDIO_CANCEL = 100;

    public static final int UDS_GET_MAXX_AUDIO_RESULT = 3;
    public static final int UDS_GET_MAXX_AUDIO_ERROR = 4;

    public static final int UDS_SET_MAXX_AUDIO_OK = 5;
    public static final int UDS_SET_MAXX_AUDIO_ERROR = 6;

    public static final int GET_RENDERER_PLAY_MODE_RESULT = 31;
    public static final int GET_RENDERER_VOLUME_RESULT = 41;

    /**
     * Renderer results come in result/error pairs, 11/12 and 21/22, chosen in the callbacks above.
     */
    public static final int GET_RENDERER_POSITION_INFO_RESULT = 11;
    public static final int GET_RENDERER_POSITION_INFO_ERROR = 12;
    public static final int GET_RENDERER_TRANSPORT_INFO_RESULT = 21;
    public static final int GET_RENDERER_TRANSPORT_INFO_ERROR = 22;
}
