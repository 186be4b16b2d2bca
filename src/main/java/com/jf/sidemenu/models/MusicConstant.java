/*
 * Preference keys, broadcast action strings, file-extension arrays, song-sheet names, and handler
 * message and virtual-key codes for the music player, together with a few mutable statics. The
 * arrays, path, netImgUrl, volumeClickCount and MusicFolder are ordinary static fields shared by
 * every reader in the process. The nested cmd and msgWhat classes only group int codes.
 */
package com.jf.sidemenu.models;

import java.util.ArrayList;

public class MusicConstant {


    public static final String isScanned = "isScanned";//判断是是否扫描过  true为扫描过

    public static final String isEnableStoragePermission = "isEnableStoragePermission";//判断是否启用存储权限

    public static final String UNKNOWN = "unknown";

    public static String invalidRecord = "invalidRecord";//无效记录

    /**
     * Entries have no leading dot, unlike arrCurFilter, arrImgFilter and imgFilter. Only "dts" is
     * listed in both cases.
     */
    public static String[] arrMusicExtension = new String[]{"aif", "afc", "aifc", "aiff", "flac", "ape", "wav", "mp3", "mv", "dsf", "dff", "dst" ,"dsd","wma" ,"aac","iso","dts","DTS","m4a"};


    /**
     * The same list as arrMusicExtension with "cue" added, so a scan also picks up cue sheets.
     */
    public static String[] arrScanFilter = new String[]{"aif", "afc", "aifc", "aiff", "flac", "ape", "wav", "mp3", "mv", "dsf", "dff", "dst" ,"dsd", "wma" ,"aac","iso","dts","DTS","cue","m4a"};

    /**
     * Differs from arrScanFilter: it has no "mv" or "m4a", and it adds upper-case "ISO" and "CUE".
     */
    public static String[] arrMusicFilter = new String[]{ "aif", "afc", "aifc", "aiff", "flac", "ape", "wav", "mp3", "dsf", "dff", "dst" ,"dsd","wma" ,"aac","dts","DTS","iso","ISO","cue","CUE"};

    /**
     * Dotted suffixes in both cases, for matching against file names that keep their dot.
     */
    public static String[] arrCurFilter = new String[]{".cue",".CUE"};

    public static String[] arrImgFilter = new String[]{".cue", ".CUE", ".ape", ".APE"};

    public static String[] imgFilter = new String[]{".jpg", ".png", ".jpg", ".jpeg", ".bmp", ".gif"};

    /**
     * The four DSD extensions, lower case and without dots; the three extension arrays above all
     * include them.
     */
    public static String[] dsdRange = new String[]{"dsf", "dff", "dst" ,"dsd"};

    public static final String SONG_SHEET_HISTORY = "song_sheet_history";

    public static final String SONG_SHEET_FAVORITE = "song_sheet_favorite";

    public static final String SONG_SHEET_built = "song_sheet_built";

    /* usb 声卡权限操作广播过滤 */
    public static final String ACTION_USB_PERMISSION = "com.minelab.droidspleen.USB_PERMISSION";

    /**
     * Broadcast action strings: the sender and receiver must use exactly the same string for a
     * broadcast to match.
     */
    public static final String ACTION_USB_PERMISSION_AUDIO = "com.jf.hifiplayer.ui.activity.USB_PERMISSION";

    /* 首页的广播过滤标记 */
    public static final String ACTIONHOME = "com.jf.hifiplayer.ui.activity.uvactivity.action.home";

    /* 底部 音量控制广播 */
    public static final String SET_VOLUME_ACTION = "com.jf.mediarender.center.setvolume.action";

    /* 开始执行命令广播 */
    public static final String MEDIA_EXECUTE_CMD = "com.jfdigtal.control.executecmd";

    /* 设置播放模式广播  */
    public final static String PLAY_MODE = "play_mode";

    /* 取消静音广播 */
    public static final String VIRTUAL_KEY_SET__MUTE_ACTION = "com.jf.hifiplayer.app.baseactivity_set_mute_action";



    /* 成功盘点广播过滤 */
    public static final String SCANCOMPLETEACTION = "com.jf.hifiplayer.ui.activity.homeactivity.action";

    /* 获取文件夹模式播放歌曲图片广播 */
    public static final String GET_FOLDER_ICON_ACTION = "com.jf.hifiplayer.ui.fragment.folder_fragment";

    /* 清除文件夹模式播放歌曲图片广播 */
    public static final String GET_FOLDER_CLEAR_ICON_ACTION = "com.jf.hifiplayer.ui.fragment.folder_fragment_clear_icon";

    /* 设置播放模式 */
    public static final String MEDIA_RENDERER_CMD_SET_PLAYMODE = "com.jf.hifiplayer.set.playmode";

    //进度跳转参数key
    public static final String PARAM_CMD_SEEKPS = "get_param_seekps";
    /**
     * Action for a seek command; PARAM_CMD_SEEKPS above is the key for its parameter.
     */
    public static final String MEDIA_RENDERER_CMD_SEEKPS = "com.jf.control.seekps_command";

    //usb卸载广播过滤参数
    public static final String UNMOUNTDISK_ACTION = "com.jf.hifiplayer.service.unmount_disk_action";
    /**
     * Mount and unmount actions come as a pair; FFUNMOUNTDISKACTION is a separate action string
     * with its own receivers.
     */
    public static final String MOUNTDISK_ACTION = "com.jf.hifiplayer.service.mount_disk_action";
    public static final String FFUNMOUNTDISKACTION = "com.jf.hifiplayer.ui.fragment.unmount_action";


    //设置USB声卡广播
    public static final String SET_USB_AUDIO_ACTION = "com.jf.hifiplayer.service.set_usb_audio_action";

    //音频文件路径
    public static String path = "/storage/emulated/0/Music";

    public static String netImgUrl = "";

    /**
     * Counter shared by every reader; it starts at 0.
     */
    public static int volumeClickCount = 0;

    /**
     * A shared ArrayList with no synchronization, so code that changes it from more than one
     * thread needs its own locking.
     */
    public static ArrayList<String> MusicFolder = new ArrayList<>();

    public static final String UPDATE_ADAPTER = "com.jf.hifiplayer.model.update.adapter.action";

    /**
     * DEVELOPER_MODE is fixed at false, so any check on it always takes the non-developer path.
     */
    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * cmd is an inner class, but its fields are static final compile-time constants, so they are
     * read as MusicConstant.cmd.X without an instance. The codes come in groups: 0–5 function
     * keys, 16–25 digits, 32–34, 49–52, 65–70 navigation, 81–83 transport and 97–99.
     */
    public class cmd {
        public static final int VKEYCODE_UNKNOWN = 0;
        public static final int VKEYCODE_POWER = 1;
        public static final int VKEYCODE_MUTE = 2;
        public static final int VKEYCODE_SWITCH = 3;
        public static final int VKEYCODE_TIME = 4;
        public static final int VKEYCODE_FUN = 5;
        /**
         * Digit n maps to 16 + n; for example, VKEYCODE_NUM_7 is 23.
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
        public static final int VKEYCODE_EJECT = 32;  //弹出
        public static final int VKEYCODE_F1 = 33;
        public static final int VKEYCODE_F2 = 34;
        public static final int VKEYCODE_ADD_FAV = 49;
        public static final int VKEYCODE_HOME = 50;
        public static final int VKEYCODE_STOP = 51;
        public static final int VKEYCODE_EXIT = 52;
        public static final int VKEYCODE_UP = 65;
        public static final int VKEYCODE_DOWN = 66;
        public static final int VKEYCODE_LEFT = 67;
        public static final int VKEYCODE_RIGHT = 68;
        public static final int VKEYCODE_CENTER = 69;
        public static final int VKEYCODE_ENTER = 70;
        public static final int VKEYCODE_REWIND = 81;
        public static final int VKEYCODE_PLAY_PAUSE = 82;
        public static final int VKEYCODE_FAST_FORWARD = 83;
        public static final int VKEYCODE_AT = 97;
        public static final int VKEYCODE_DAC = 98;
        public static final int VKEYCODE_RECORD = 99;
    }

    /**
     * Every value in this class is distinct, but hex and decimal are mixed. For example,
     * PLAY_STOP_WHAT 0x35 is 53, RESET_AT_MIDDLE 0x36 is 54 and PLAY_NEXT_WHAT is 55, so convert
     * to decimal before adding a new code.
     */
    public class msgWhat {
        public static final int ALBUM_UPDATE_ITEM = 32;
        public static final int ADD_PATH_DATA_DONE = 33;
        public static final int PARSE_PATH_DONE = 34; // 目录解析成功
        public static final int MSG_SET_ALBUM = 0x01;
        public static final int PLAY_NEXT_DELAYED = 3;
        public static final int PLAY_PRE_DELAYED = 4;
        public static final int MENU_HOME_WHAT = 0x02; //启动片单
        public static final int DLNA_PLAY = 5;
        public static final int DLNA_PAUSE = 6;
        public static final int DLNA_STOP = 7;
        public static final int GET_FILE_ITEMS = 9;
        public static final int FILE_GRID_FRG_STOP_PROGRESS = 19;
        public static final int FILE_GRID_FRG_START_PROGRESS = 20;
        public static final int PLAY_MUSIC_START = 21;
        public static final int SCHEDULE_PROGRESSBAR_HIDE = 22;
        public static final int FOLDER_IS_EMPTY = 23;
        public static final int GET_FOLDER_ICON = 25;
        public static final int INIT_SKIP_SONGS = 35;
        public static final int MSG_UI = 0x40;//UI界面
        public static final int BASE_KEEP_ALIVE_TIMER = 0x0044;
        public static final int LOOPWHAT = 0x0011;
        public static final int RESET_AT_MIDDLE = 0x0036;// 中端盘 接收到0x36 置位AT
        public static final int SET_EVENT_WHAT = 0x41;  //设置事件
        public static final int RESTART_APPLICATION_WHAT = 0x42;  //  重启应用
        public static final int PLAY_STOP_WHAT = 0x35;   //停止播放
        public static final int START_UV_AGAIN = 0x29;
        public static final int ON_CHANGE_UPDATA_UI = 0x33; //改变后更新UI
        public static final int STOP_UV_TIMER = 0x30;    // 停止命令 时间处理

        public static final int PLAY_NEXT_WHAT = 55;
        public static final int SET_MUTE = 0x34; //快进快退后，执行取消静音
        public static final int SCAN_SERVICE_COMPLETE = 37;
        public static final int SEEK_TO = 0x26;
        public static final int SONGS_SORT_DONE = 0x31;//歌曲排序解析完成
        public static final int SMB_CLICK_ITEM_IF_WHAT = 56;
        public static final int SMB_CLICK_ITEM_ELSE_WHAT = 57;
        public static final int UPDATE_SCAN_NOTIFI = 0x32;
        public static final int SET_AUDIO_CODE_INFO = 0x43;

    }


}
