/*
 * Shared constants: string keys for messages, settings, extras and song-list types, and int codes
 * for song-list types, play modes, scan filters and player states. It also holds fragments for
 * building http and smb paths. Most are final, but four String fields are not.
 */
package com.sollenex.protocol;

public class Constant {
    public static final String LOAD_SONG_START="load_song_start";
    public static final String LOAD_SONG_FINISH_SUCCEED="load_song_finish_succeed";
    public static final String LOAD_SONG_FINISH_FAIL="load_song_finish_fail";

    public static final String SMB = "smb://";
    /**
     * Non-final and starting empty: any code may reassign these at runtime, so readers see
     * whatever was last stored.
     */
    public static String SONG_PATH_HTTP = "";
    public static String ALBUM_HTTP = "";
    /**
     * Fully qualified activity class names kept as strings, also non-final.
     */
    public static String CD_GRASP_ACTIVITY = "com.jf.sidemenu.UI.activity.CDGraspActivity";
    public static String DEVICE_ACTIVITY = "com.jf.sidemenu.UI.activity.DeviceActivity";

    //change server info
    public static final String UPDATE_DEVICE_COUNT = "update_device_count";
    public static final String UPDATE_DEVICE_CONNECT = "update_device_connect";
    public static final String UPDATE_DEVICE_NO_CONNECT = "update_device_no_connect";

    public static final String SONG_SHEET_HISTORY="song_sheet_history";
    public static final String SONG_SHEET_FAVORITE="song_sheet_favorite";
    //setting
    public static final String SETTING_SCREEN_MODE="setting_screen_mode";
    public static final String SETTING_LANGUAGE="setting_language";
    public static final String SETTING_SAMPLE_RATE="setting_sample_rate";
    public static final String SETTING_BREAKPOINT="setting_breakpoint";
    public static final String SETTING_GAPLESS="setting_gapless";
    public static final String SETTING_JUMP_SONG="setting_jump_song";
    public static final String SETTING_FIX_SAMP="setting_fix_samp";
    public static final String SETTING_DSD_MODE="setting_dsd_mode";

    public static final String UPDATE_OWNER_LANGUGER="update_owner_languger";
    //    NotifyParam state change update new
    public static final String MSG_UPDATE_DATA_DEVICE="msg_update_data_device";
    public static final String MSG_UPDATE_DATA = "msg_update_data";
    public static final String MSG_UPDATE_SCAN_STATE = "msg_update_scan_state";
    public static final String MSG_UPDATE_SCAN_Finish = "msg_update_scan_finish";
    public static final String MSG_UPDATE_PLAY_MODE = "msg_update_play_mode";
    public static final String MSG_UPDATE_SCAN_STOP = "msg_update_scan_stop";
    public static final String MSG_UPDATE_PLAY_VOL = "msg_update_play_vol";
    public static final String MSG_UPDATE_PLAYER_STATUS = "msg_update_player_status";
    /**
     * The value reads msg_update_scan_info instead of following the constant name, so any literal
     * compared against it must use that value.
     */
    public static final String MSG_UPDATE_SCANNING_INFO = "msg_update_scan_info";
    public static final String MSG_UPDATE_SONG_CHANGE = "msg_update_song_change";
    public static final String MSG_UPDATE_TIME_POSITION = "msg_update_time_position";
    public static final String MSG_UPDATE_DEVICE="msg_update_device";
    public static final String MSG_UPDATE_PLAY_SETTING="msg_update_play_setting";

    public static final String MSG_NOT_ALLOW_RUN_BACKGROUND="msg_not_allow_run_background";
    public static final String MSG_ALLOW_RUN_BACKGROUND = "msg_allow_run_background";
    public static final String MSG_UPDATE_PLAY_SONG_INFO ="msg_update_play_song_info";
    public static final String MSG_UPDATE_LIST_NOTIFY ="msg_update_list_notify";

    public static final String MSG_CLOSE_MENU = "msg_close_menu";
    /**
     * The value spells bitmap although the name spells BITMIP.
     */
    public static final String UPDATE_CURR_PLAY_BITMIP = "update_curr_play_bitmap";
    public static final String UPDATE_SERVER_INFO = "update_server_info";
    public static final String MSG_UPDATE_EXTRACTOR_STATE = "msg_update_extractor_state";
    public static final String MSG_UPDATE_EXTRACTOR_INFO = "msg_update_extractor_info";
    //SongListType 所有歌曲列表
    public static final int SONGLIST_TYPE_ALL=0;
    public static final int SONGLIST_TYPE_ALBUM=1;
    public static final int SONGLIST_TYPE_ARTIST=2;
    public static final int SONGLIST_TYPE_STYLE=3;
    public static final int SONGLIST_TYPE_DATABASE=4;
    public static final int SONGLIST_TYPE_DEVICE=5;
    public static final int SONGLIST_TYPE_SHEETLIST=6;
    public static final int SONGLIST_TYPE_SHEET_SONGLIST=7;
    public static final int SONGLIST_TYPE_CURRENT=8;
    public static final int SONGLIST_TYPE_CURRENT_ALL=9;
    /**
     * START_FROM codes reuse small numbers in a different order from SONGLIST_TYPE. ARTIST is 1
     * and ALBUM is 2 here, but ALBUM is 1 and ARTIST is 2 there, while STYLE is 3 in both, so one
     * set cannot stand in for the other.
     */
    public static final int START_FROM_ALBUM = 2;
    public static final int START_FROM_ARTIST = 1;
    public static final int START_FROM_STYLE = 3;

    /**
     * Values are not in declaration order: ORDER_PLAY_LIST is 2 and SINGLE is 3. Stepping through
     * them numerically visits circle 0, random 1, order 2, single 3.
     */
    public static final int PLAY_MODE_CIRCLE_PLAY_LIST = 0;
    public static final int PLAY_MODE_RANDOM_PLAY_LIST = 1;
    public static final int PLAY_MODE_SINGLE = 3;
    public static final int PLAY_MODE_ORDER_PLAY_LIST = 2;

    /**
     * Scan filter codes run 1 to 4; none uses 0.
     */
    public static final int SCAN_FILTER_FLODERS = 1;
    public static final int SCAN_SHORTTHAN_60SEC = 2;
    public static final int SCAN_SMALLTHAN_500KB = 3;
    public static final int SCAN_FILTER_M3U8 = 4;


    public static final String EXTRA_TYPE_KEY = "extra_type_key";
    public static final String EXTRA_TYPE_VALUE = "extra_type_value";

    public static final String HTTP_URL = "http://";
    public static final String HTTP_HOST = ":14450";
    public static final String HTTP_SONG_HOST = ":14450/storage/emulated/0/HiFiPlayer/AlbumArt/";
    /**
     * The value includes sort_, unlike the constant name.
     */
    public static final String EXTRA_TYPE_ALBUM_NAME="extra_type_sort_album_name";
    public static final String EXTRA_TYPE_URL = "extra_type_url";
    public static final String EXTRA_TYPE_SONG_PATH = "extra_type_song_path";

    /**
     * Plain value no, which starts with neither the HTTP_URL nor the SMB prefix.
     */
    public static final String NO_URL = "no";

    /**
     * String forms of song-list types, separate from the int SONGLIST_TYPE codes above. A value
     * from one set never equals one from the other, since one is a String and the other an int.
     */
    public static final String SONG_LIST_TYPE_DEVICE = "song_list_type_device";
    public static final String SONG_LIST_TYPE_DATABASE = "song_list_type_database";
    public static final String SONG_LIST_TYPE_SHEET = "song_list_type_sheet";
    public static final String SONG_LIST_TYPE_ALL= "song_list_type_all";
    public static final String SONG_LIST_TYPE_ARTIST= "song_list_type_artist";
    public static final String SONG_LIST_TYPE_STYLE= "song_list_type_style";
    public static final String SONG_LIST_TYPE_ALBUM= "song_list_type_album";
    public static final String SONG_LIST_TYPE_SHEET_SONG="song_list_type_sheet_song";

    public static final String SONG_LIST_TYPE_CURRENT="song_list_type_current";
    /**
     * Player states run 1 to 5 with no 0 entry, so an int left at its default of 0 matches none of
     * them.
     */
    public static final int STATE_PAUSE = 0x01;
    public static final int STATE_PLAYING = 0x02;
    public static final int STATE_STOP = 0x03;
    public static final int STATE_SCANING = 0x04;
    public static final int STATE_GRASP = 0x05;    //正在抓取
}
