/*
 * Each MsgProtocol native call is answered by Device. Calls with a StringBuffer go through
 * Device.command, which writes into the caller's buffer. Play controls go through run with a
 * discarded buffer. The static block registers a Link that reflects device up-calls into
 * MsgProtocol's static callbacks. push sends the JSON as the Object argument with both int
 * arguments zero.
 */
package com.jf.device;

import static com.jf.device.Device.*;

import android.os.SystemClock;

import com.sollenex.protocol.MsgProtocol;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the native library libmsg_protocol (its client side) at the JNI boundary: a
 * Robolectric shadow of MsgProtocol's native methods that hands each call to the {@link Device}
 * and makes the device's up-calls into MsgProtocol's static callbacks. The server side of the
 * library (server, broadcaster, detector, server updates) is not offered: those calls fail or do
 * nothing.
 */
@Implements(MsgProtocol.class)
public class ShadowMsgProtocol {

    static {
        Device.setLink(new Device.Link() {
            @Override
            public void discovered(String name, String ip) {
                ReflectionHelpers.callStaticMethod(MsgProtocol.class, "onDiscoverDevice",
                        ClassParameter.from(String.class, name), ClassParameter.from(String.class, ip));
            }

            @Override
            public void connectStatus(int status) {
                ReflectionHelpers.callStaticMethod(MsgProtocol.class, "connectStatus",
                        ClassParameter.from(int.class, status));
            }

            @Override
            public void push(int what, String json) {
                ReflectionHelpers.callStaticMethod(MsgProtocol.class, "serverMsgCallback",
                        ClassParameter.from(int.class, what), ClassParameter.from(int.class, 0),
                        ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, json));
            }
        });
    }

    /**
     * A page of the song list takes the device this long: it reads up to 500 records from its
     * database and sends them over the LAN (the app shows its loading dialog meanwhile). It passes
     * on the wall clock and on the phone's clock the host runs, so the dialog is seen on any machine.
     */
    private static final long SONG_PAGE_MS = 1000;

    private static int run(int what, String cmd) {
        return Device.command(what, cmd, new StringBuffer());
    }

    @Implementation protected int nativeFindDevice() { return -1; }
    @Implementation protected int nativeOpenDetector(String uuid) { return -1; }
    @Implementation protected int nativeCloseDetector() { return 0; }
    @Implementation protected int nativeCreateServer() { return -1; }
    @Implementation protected int nativeDestroyServer() { return 0; }
    @Implementation protected int nativeOpenClient(String ip) { return Device.openClient(ip); }
    @Implementation protected int nativeCloseClient() { return Device.closeClient(); }
    @Implementation protected int nativeIsConnect() { return Device.isConnect(); }
    @Implementation protected int nativeOpenDiscoverer() { return Device.openDiscoverer(); }
    @Implementation protected int nativeCloseDiscoverer() { return 0; }
    @Implementation protected int nativeSearchDevice() { return Device.searchDevice(); }
    /**
     * javaObj is ignored: callbacks reach MsgProtocol through the static Link calls, not through a
     * registered object.
     */
    @Implementation protected int nativeSetJavaObject(Object javaObj) { return 0; }
    @Implementation protected int nativeOpenBroadcaster(String name) { return -1; }
    @Implementation protected int nativeCloseBroadcaster() { return 0; }
    @Implementation protected void nativeServerUpdateSongChange(String str) { }
    @Implementation protected void nativeServerUpdatePlayerStatue(String str) { }
    @Implementation protected void nativeServerUpdateListNotify(String str) { }
    @Implementation protected void nativeServerUpdatePlayMode(String str) { }
    @Implementation protected void nativeServerUpdatePlayerVol(String str) { }
    @Implementation protected void nativeServerUpdateScanParam(String str) { }
    @Implementation protected void nativeServerUpdateScanSate(String str) { }
    @Implementation protected void nativeServerUpdateScaningInfo(String str) { }
    @Implementation protected void nativeServerUpdateExtractorSate(String str) { }
    @Implementation protected void nativeServerUpdateExtractorInfo(String str) { }
    @Implementation protected void nativeServerUpdatePlaySetting(String str) { }
    @Implementation protected void nativeServerUpdateTimePosition(String str) { }

    @Implementation protected int nativeCmdGetSongList(String cmd, StringBuffer output) {
        long phone = SystemClock.uptimeMillis() + SONG_PAGE_MS;
        // The loop ends only after at least 100 sleeps of 10 ms and once Robolectric's uptime has
        // also moved 1000 ms past its start. Neither a fast-forwarded scheduler clock nor real
        // time alone can cut the wait short. An interrupt returns -1 without asking the device.
        for (long slept = 0; slept < SONG_PAGE_MS || SystemClock.uptimeMillis() < phone; slept += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return -1;
            }
        }
        return command(SONG_LIST, cmd, output);
    }
    @Implementation protected int nativeCmdGetAlbumList(StringBuffer output) { return command(ALBUM_LIST, null, output); }
    @Implementation protected int nativeCmdGetArtistList(StringBuffer output) { return command(ARTIST_LIST, null, output); }
    @Implementation protected int nativeCmdGetStyleList(StringBuffer output) { return command(STYLE_LIST, null, output); }
    @Implementation protected int nativeCmdGetClassifySongList(String cmd, StringBuffer output) { return command(CLASSIFY_SONGLIST, cmd, output); }
    @Implementation protected int nativeCmdGetCurPlayList(String cmd, StringBuffer output) { return command(CURRENT_PLAYLIST, cmd, output); }
    @Implementation protected int nativeCmdGetCurStatus(StringBuffer output) { return command(CURRENT_STATUS, null, output); }
    @Implementation protected int nativeCmdPlaySongList(String cmd) { return run(PLAY_LIST, cmd); }
    @Implementation protected int nativeCmdGetDBList(StringBuffer output) { return command(DB_LIST, null, output); }
    @Implementation protected int nativeCmdGetDevList(StringBuffer output) { return command(DEV_LIST, null, output); }
    @Implementation protected int nativeCmdKeepAlive(StringBuffer output) { return command(KEEP_ALIVE, null, output); }
    @Implementation protected int nativeCmdGetAllSetting(StringBuffer output) { return command(GET_ALLSETTING, null, output); }
    @Implementation protected int nativeCmdAddToPlayList(String cmd, StringBuffer output) { return command(ADD_TO_PLAYLIST, cmd, output); }
    @Implementation protected int nativeCmdDelFromPlayList(String cmd, StringBuffer output) { return command(DEL_FROM_PLAYLIST, cmd, output); }
    @Implementation protected int nativeCmdAddMultiToPlayList(String cmd, StringBuffer output) { return command(ADD_MULTITO_PLAYLIST, cmd, output); }
    @Implementation protected int nativeCmdStopScan(StringBuffer output) { return command(STOP_SCAN, null, output); }
    @Implementation protected int nativeCmdOpenDir(String cmd, StringBuffer output) { return command(OPEN_DIR, cmd, output); }
    @Implementation protected int nativeCmdGetAlbumPic(String cmd, StringBuffer output) { return command(GET_PIC, cmd, output); }
    @Implementation protected int nativeCmdSetPlayMode(String cmd, StringBuffer output) { return command(SET_PLAYMODE, cmd, output); }
    @Implementation protected int nativeCmdSetScreenMode(String cmd, StringBuffer output) { return command(SET_SCREENMODE, cmd, output); }
    @Implementation protected int nativeCmdSetLanguage(String cmd, StringBuffer output) { return command(SET_LANGUAGE, cmd, output); }
    @Implementation protected int nativeCmdSetDSDMode(String cmd, StringBuffer output) { return command(SET_DSDMODE, cmd, output); }
    @Implementation protected int nativeCmdSetSamplerate(String cmd, StringBuffer output) { return command(SET_SAMPLERATE, cmd, output); }
    @Implementation protected int nativeCmdSetGapless(String cmd, StringBuffer output) { return command(SET_GAPLESS, cmd, output); }
    @Implementation protected int nativeCmdSetBreakPoint(String cmd, StringBuffer output) { return command(SET_BREAKPOINT, cmd, output); }
    @Implementation protected int nativeCmdSetJumpSong(String cmd, StringBuffer output) { return command(SET_JUMPSONG, cmd, output); }
    @Implementation protected int nativeCmdSetVolume(String cmd, StringBuffer output) { return command(SET_VOLUME, cmd, output); }
    @Implementation protected int nativeCmdSetChangePic(String cmd, StringBuffer output) { return command(CHANGE_PIC, cmd, output); }
    @Implementation protected int nativeCmdStopPlayer(String cmd) { return run(PLAY_STOP, cmd); }
    @Implementation protected int nativeCmdStartScan(StringBuffer output) { return command(START_SCAN, null, output); }
    @Implementation protected int nativeCmdDelDatabase(String cmd, StringBuffer output) { return command(DELETE_DB, cmd, output); }
    @Implementation protected int nativeCmdSetScanParam(String cmd, StringBuffer output) { return command(SET_SCAN_PARAM, cmd, output); }
    @Implementation protected int nativeCmdGetScanParam(StringBuffer output) { return command(GET_SCAN_PARAM, null, output); }
    @Implementation protected int nativeCmdGetSheetList(StringBuffer output) { return command(GET_SHEETLIST, null, output); }
    @Implementation protected int nativeCmdAddSongToSheet(String cmd, StringBuffer output) { return command(ADD_SONG_TOSHEET, cmd, output); }
    @Implementation protected int nativeCmdAddMultiToSheet(String cmd, StringBuffer output) { return command(ADD_MULTITO_SHEET, cmd, output); }
    @Implementation protected int nativeCmdGetSongListInSheet(String cmd, StringBuffer output) { return command(GET_SHEET_SONGLIST, cmd, output); }
    @Implementation protected int nativeCmdDelSongFromSheet(String cmd, StringBuffer output) { return command(DEL_SONG_TOSHEET, cmd, output); }
    @Implementation protected int nativeCmdCreateSheet(String cmd, StringBuffer output) { return command(CREATE_SHEET, cmd, output); }
    @Implementation protected int nativeCmdModifySheetName(String cmd, StringBuffer output) { return command(MODIFY_SHEETNAME, cmd, output); }
    @Implementation protected int nativeCmdDeleteSheet(String cmd, StringBuffer output) { return command(DELETE_SHEET, cmd, output); }
    @Implementation protected int nativeCmdSetServerName(String cmd, StringBuffer output) { return command(SET_SERVER_NAME, cmd, output); }
    @Implementation protected int nativeCmdGetServerName(StringBuffer output) { return command(GET_SERVER_NAME, null, output); }
    @Implementation protected int nativeCmdPlayPause(String cmd) { return run(PLAY_PAUSE, cmd); }
    @Implementation protected int nativeCmdPlayPrev(String cmd) { return run(PLAY_PREV, cmd); }
    @Implementation protected int nativeCmdPlayNext(String cmd) { return run(PLAY_NEXT, cmd); }
    @Implementation protected int nativeCmdSeek(String cmd) { return run(SEEK, cmd); }
    @Implementation protected int nativeCmdGetSongInfo(String cmd, StringBuffer output) { return command(GET_SONG_INFO, cmd, output); }
    @Implementation protected int nativeCmdCDStartExtractor(String cmd, StringBuffer output) { return command(CD_START, cmd, output); }
    @Implementation protected int nativeCmdCDCancelExtractor(StringBuffer output) { return command(CD_CANCEL, null, output); }
    @Implementation protected int nativeCmdGetCDLibList(StringBuffer output) { return command(CD_LIBLIST, null, output); }
    @Implementation protected int nativeCmdCDGetCoverList(String cmd, StringBuffer output) { return command(CD_COVERLIST, cmd, output); }
    @Implementation protected int nativeCmdCDDelAlbumImg(String cmd, StringBuffer output) { return command(CD_DELETE_ALBUMIMG, cmd, output); }
    @Implementation protected int nativeCmdCDModifyFolderName(String cmd, StringBuffer output) { return command(CD_MODIFY_FOLDERNAME, cmd, output); }
}
