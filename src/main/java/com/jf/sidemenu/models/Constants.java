/*
 * Shared numeric and string codes used as message ids, event and command types, tab indices, play
 * modes and mode keys, plus two static helpers for a timestamp string and an exception location.
 * Several groups reuse the same numbers, so a code means something only together with the handler
 * or field it is paired with. PLAY_MODE, position and playmodel_item are mutable statics shared by
 * every reader in the process.
 */
package com.jf.sidemenu.models;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {

    public final static int MEDIASERVER_INIT = 0;
    public final static int MEDIASERVER_CHANGES = 1;

    public final static int RENDERER_INIT = 0;
    public final static int RENDERER_CHANGES = 1;

    public final static int MUSIC_SEEK_CHANGE = 1;
    public final static int UPDATE_PREGRESS_AND_TIME = 0;
    public final static int LOADING_IMAGE = 7;

    public final static int SEND_ACTION_TO_UPNP = 1;

    public final static boolean ITEM_TYPE_BOTTOM = false;
    public final static int VIEW_TYPE_SMALL = 1;
    public final static int VIEW_TYPE_BIG = 2;

    public final static int PANEL_CHANGES = 0;
    public final static int CONTROL_PANNEL_VISIBILITY = 1;
    public final static int SWITCH_TO_SYNCHRONIZATION_PANNEL = 3;
    public final static int RESOURCE_LIST_CHANGE = 4;
    public static final int EXCEPTION = 5;


    /**
     * Tab indices run 0 to 5 in this order.
     */
    public static final int TAB_SONG_SHEET_LIST = 0; //歌单列表
    public static final int TAB_FOLDER = 1;  //文件夹
    public static final int TAB_SONG = 2;    //歌曲
    public static final int TAB_ALBUMT = 3;   //专辑
    public static final int TAB_ARTIST = 4;  //歌手
    public static final int TAB_STYLE = 5;  //风格

    public static final int SPAN_COUNT_ONE = 1;
    public static final int SPAN_COUNT_THREE = 3;

    public static final int UPDATE_MEIDA_STATUS = 0;
    public static final int STOP_SCORLL = 2;
    public static final int REFRESH_SEARCH_DEVICE = 1;

    /**
     * Worked values: a minute is 60*1000 = 60000 ms and an hour is 60*60000 = 3600000 ms, well
     * inside int range.
     */
    public static final int MILLISECOND_OF_A_SECOND = 1000;//1秒
    public static final int MILLISECOND_OF_A_MINUTE = 60*MILLISECOND_OF_A_SECOND;
    public static final int MILLISECOND_OF_AN_HOUR = 60*MILLISECOND_OF_A_MINUTE;

    //Thread message
    public static final int BG_THREAD_LOAD_IMAGE = 0;
    public static final int BG_THREAD_HOLD_VOLUME = 2;

    /**
     * The server/renderer type codes overlap the action codes (E_SERVER and E_PLAY are both 1), so
     * the two groups must be read from different fields.
     */
    public static final int E_SERVER = 1;
    public static final int E_RENDERER = 2;
    public static final int E_PLAY = 1;  //播放
    public static final int E_STOP = 2;   //停止
    public static final int E_PAUSE = 3;  //暂停
    public static final int E_SEEK = 4;
    public static final int E_SETVOLUME = 5; //设置音量
    public static final int E_NEXT = 6;
    public static final int E_PREVIOUS = 7;

    public static final String Model = "playMode";
    //播放模式
    public static final String ALBUM_MODE = "album_mode";
    public static final String SONG_SHEET_SONG_MODE = "song_sheet_song_mode";
    public static final String FOLDER_SONG_MODE = "folder_song_mode";
    public static final String ARTIST_MODE = "artist_mode";
    public static final String STYLE_MODE = "style_mode";
    public static final String FOLDER_MODE = "folder_mode";
    public static final String STYLE_SONG_MODE = "style_song_mode";
    public static final String SONG_MODE = "song_mode";
    public static final String SEPARATOR = "separator_position_info";

    public static final int GET_MEDIA_INFO = 1;
    public static final int GET_TRANSPORT_INFO = 2;
    public static final int GET_POSITION_INFO = 3;
    public static final int GET_DEVICE_CAPABILITIES = 4;
    public static final int GET_TRANSPORT_SETTINGS = 5;
    public static final int GET_CURRENT_TRANSPORT_ACTIONS = 6;
    public static final int UPNP_E_BAD_HTTPMSG = -119;


    public static final int SET_LOCAL_VOLUME = 4;

    public static final int SET_VOLUME = 8;
    public static final int COMPLETE = 104;
    public static final int COMPLETE_OTHER = 105;
    public static final int COMPLETE_MYDEV = 106;


    /**
     * 播放模式：
     * 0.循环播放
     * 1.随机播放
     * 2.列表循环播放
     * 3.单曲循环播放
     * 默认为：列表循环播放
     */
    public static final int PLAY_LOOP = 0;
    /**
     * Play modes take the values 0 to 3. PLAY_MODE and playmodel_item below start at 2, which is
     * PLAY_LIST.
     */
    public static final int PLAY_RANDOM = 1;
    public static final int PLAY_LIST = 2;
    public static final int PLAY_REPEAT = 3;

    /**
     * 处理格式类型
     */
    public static final int VIDEO = 0;
    public static final int AUDIO = 1;
    public static final int PHOTO = 2;


    /**
     * Media commands use 12 to 19. MEDIA_PLAY_URI shares 12 with OTHER_DEVICE_STOPED, and
     * MEDIA_PLAY shares 13 with MSG_SET_ALBUM, so one handler cannot tell those pairs apart.
     */
    public static final int MEDIA_PLAY_URI = 12;
    public static final int MEDIA_PLAY = 13;
    public static final int MEDIA_PLAY_OR_PAUSE = 14;
    public static final int MEDIA_STOP = 15;
    public static final int MEDIA_SEEK = 16;
    public static final int MEDIA_NEXT = 17;
    public static final int MEDIA_PRE = 18;

    public static final int MEDIA_FINISH = 19;

    public static final Boolean Next_Media = true;
    public static final Boolean Pre_Media = false;

    public static final int PLAY_URL_ERRCODE = 999;
    public static final int PLAY_URL_CUE = 1000;

    public static final int AV_TRANSPORT_URI_DISPENSE = 3;
    /**
     * Mutable process-wide state. position starts at -1 and holds that value until code assigns
     * it.
     */
    public static int PLAY_MODE = 2;  //为全局变量
    public static int position = -1;
    public static int playmodel_item = 2;  //为item变量

    /**
     * 格式不支持
     */
    public static final int NOT_SUPPORT_FORMAT = 9;

    /**
     * 选中另一台设备播放时回调
     */
    public static final int OTHER_DEVICE_STOPED = 12;


    public static final int UPDATE_PLAYLIST_SHOW = 20;

    public static final int SET_MEDIA_FAVORITES = 11;
    
    /**
     * MusicConstant.msgWhat.MSG_SET_ALBUM has the same name but the value 1, so use whichever one
     * matches the handler that receives it.
     */
    public static final int MSG_SET_ALBUM = 13;//改变专辑封面

    /**
     * A new SimpleDateFormat is made on each call, so no formatter state is shared between
     * threads. The '?' characters are not pattern letters and are copied into the output
     * literally, and the default locale and time zone apply.
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy?MM?dd?   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);

        return str;
    }



    /**
     * Describes the top stack frame, which is where e was constructed, e.g.
     * "[com.x.Foo][bar][42]". Returns null when the trace is empty, and the line part can be
     * negative when the frame has no line information.
     */
    public static String getClassMethodLineNumber(Exception e) {
        StackTraceElement[] elements = e.getStackTrace();
        if (elements != null && elements.length != 0) {
            return "[" + elements[0].getClassName() + "][" + elements[0].getMethodName() + "][" + elements[0].getLineNumber() + "]";
        } else {
            return null;
        }

    }
}
