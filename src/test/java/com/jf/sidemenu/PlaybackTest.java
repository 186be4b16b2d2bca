/*
 * Checks playback from the app against the simulated device reached through Device.command. Each
 * test walks the UI through a Host, then reads the device's own state (status, queue, favourites,
 * song info) to see that the tap reached it and that the screen follows. Most tests begin in
 * playMorningTide, which opens the Blue Coast folder under Internal storage and plays its first
 * song. The device helpers send a CmdParam as JSON with a command code and parse the reply back,
 * so assertions compare device values as well as views.
 */
package com.jf.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jf.device.Device;
import com.jf.host.Host;
import com.jf.sidemenu.UI.activity.LockScreenActivity;
import com.jf.sidemenu.UI.activity.MainActivity;
import com.jf.sidemenu.UI.activity.PlayMusicActivity;
import com.jf.sidemenu.UI.activity.VolumeDialogActivity;
import com.jf.utile.MusicUtil2;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.Song;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaybackTest {
    private static final Gson GSON = new Gson();
    /**
     * The device path of the song that every playMorningTide test starts; the queue, song info and
     * favourites are checked against it.
     */
    private static final String MORNING_TIDE = "/storage/emulated/0/Music/Blue Coast/01 Morning Tide.wav";
    private Host host;

    @After
    public void close() {
        // Null-checked because the formatTime test never starts a Host.
        if (host != null) host.close();
    }

    @Test
    public void aSongPlayedFromAFolderShowsOnTheNowPlayingScreenWhichFollowsItsPosition() throws Exception {
        playMorningTide();
        host.tap("ll_play_music");
        assertTrue(host.top() instanceof PlayMusicActivity);
        assertEquals("Morning Tide", text("media_song"));
        assertEquals("Anna Lind", text("tv_singer"));
        assertEquals("WAV | 16Bit | 44.1KHz | 1.4Mbps", text("tv_detail"));
        assertEquals("04:05", text("total_time"));
        String shown = text("cur_play_time");
        // The shown time is captured first, so this wait proves the clock moves while the song
        // plays.
        host.waitFor(() -> !text("cur_play_time").equals(shown), 3000);
        SeekBar bar = (SeekBar) host.find("seek_position_slide");
        // 04:05 is 245 s, so the bar's maximum is the length in milliseconds, 245000.
        assertEquals(245000, bar.getMax());
        // The bar's progress only has to be within 1000 ms of the position the device reports in
        // param_int3.
        assertTrue(Math.abs(bar.getProgress() - status().param_int3) <= 1000);
    }

    @Test
    public void pauseNextAndPreviousReachTheDeviceAndTheScreenFollows() throws Exception {
        playMorningTide();
        host.tap("ll_play_music");
        host.tap("iv_media_play");
        // The pause counts as reached when the device status reports param_int1 as 1; the
        // unchanged clock over the next 1.5 s shows the screen stopped as well.
        host.waitFor(() -> status().param_int1 == 1, 2000);
        String paused = text("cur_play_time");
        host.waitMs(1500);
        assertEquals(paused, text("cur_play_time"));
        host.tap("iv_media_next");
        host.waitFor(() -> "Salt and Light".equals(text("media_song")), 2000);
        assertEquals(2, status().param_int1);
        host.tap("iv_media_prev");
        host.waitFor(() -> "Morning Tide".equals(text("media_song")), 2000);
        // Previous goes back to the first song, checked by its path on the device and not only by
        // the title on screen.
        assertEquals(MORNING_TIDE, current().getPath());
    }

    @Test
    public void aTapOnTheSeekBarMovesThePosition() throws Exception {
        playMorningTide();
        host.tap("ll_play_music");
        host.tap("seek_position_slide");
        int position = status().param_int3;
        // The window brackets 122500 ms, half of the 245000 ms track; a position there shows as
        // 02:xx, which the wait below expects.
        assertTrue("position " + position, position > 100000 && position < 145000);
        host.waitFor(() -> text("cur_play_time").startsWith("02:"), 2000);
    }

    @Test
    public void theModeButtonCyclesThroughTheFourModes() throws Exception {
        playMorningTide();
        host.tap("ll_play_music");
        String[] toasts = {"Shuffle", "Play in order", "Repeat one", "Repeat all"};
        for (int i = 0; i < 4; i++) {
            host.tap("iv_play_mode");
            // Modes run 1, 2, 3, 0: the first tap gives (0+1)%4 = 1 with the Shuffle toast, and
            // the fourth gives (3+1)%4 = 0 with Repeat all, so four taps bring the device back to
            // mode 0. mode is a new local on each turn, so the lambda can capture it.
            int mode = (i + 1) % 4;
            host.waitFor(() -> status().param_byte1 == mode, 2000);
            host.waitMs(300);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aVolumeKeyOpensTheVolumeBarAndStepsTheVolume() throws Exception {
        host = Host.startMain();
        host.key("KEYCODE_VOLUME_UP");
        assertTrue(host.top() instanceof VolumeDialogActivity);
        SeekBar bar = (SeekBar) host.find("sb_volume");
        // The bar starts at the device's volume of 40; one up key must raise both the device's
        // param_int2 and the bar to 41.
        host.waitFor(() -> bar.getProgress() == 40, 2000);
        host.key("KEYCODE_VOLUME_UP");
        host.waitFor(() -> status().param_int2 == 41 && bar.getProgress() == 41, 2000);
        // After 3.2 s with no key, the volume screen has closed and the main screen is on top
        // again.
        host.waitMs(3200);
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void theQueueListsTheSongsAndATapJumps() throws Exception {
        playMorningTide();
        host.tap("iv_play_list");
        host.waitFor(() -> host.shows("tv_name_play_list"), 3000);
        RecyclerView rv = (RecyclerView) host.find("rv");
        assertEquals(5, rv.getAdapter().getItemCount()); // the folder's four songs and the end row
        host.tap("Low Water");
        // Tapping a row makes the device jump to that song, seen in its playing path; back then
        // closes the queue, and the mini player's tv_song_name follows.
        host.waitFor(() -> current().getPath().endsWith("04 Low Water.wav"), 2000);
        host.back();
        host.waitFor(() -> "Low Water".equals(text("tv_song_name")), 2000);
    }

    @Test
    public void playNextPutsASongAfterTheCurrentOneAndPlayNowPlaysIt() throws Exception {
        playMorningTide();
        host.tap("iv_back");
        open("Northern Lights");
        host.waitFor(() -> host.shows("Midnight Sun"), 3000);
        host.tap("rl_more"); // the last row's: Midnight Sun
        host.tap("rl_next_play");
        // Play next inserts into the four-song queue, making five, while Morning Tide keeps
        // playing and Midnight Sun lands at index 1, just after it.
        host.waitFor(() -> queue().size() == 5, 2000);
        assertEquals(MORNING_TIDE, current().getPath());
        assertEquals("Midnight Sun", queue().get(1).getName());
        host.tap("rl_more");
        // Play now on a song that is already queued switches to it without adding it again, so the
        // size stays at 5.
        host.tap("rl_current_play");
        host.waitFor(() -> "Midnight Sun".equals(current().getName()), 2000);
        assertEquals(5, queue().size());
    }

    @Test
    public void swipingTheCoverChoosesTheSongsCover() throws Exception {
        playMorningTide();
        host.tap("ll_play_music");
        host.swipe("banner_replace", "left");
        host.waitMs(3500);
        CmdParam in = new CmdParam();
        in.param_str = MORNING_TIDE;
        // The cover choice is read back from the device's song info for this path; index 1 is the
        // second cover and matches the checked cb_point2.
        host.waitFor(() -> GSON.fromJson(device(Device.GET_SONG_INFO, in).param_str, Song.class).getImgIndex() == 1, 2000);
        assertTrue(((CheckBox) host.find("cb_point2")).isChecked());
    }

    @Test
    public void theSongInfoShowsTheDetailsOfThePlayingSong() throws Exception {
        playMorningTide();
        host.tap("ll_play_music");
        host.tap("iv_more");
        host.tap("rl_music_info");
        host.waitFor(() -> host.shows("tv_detail_path_text"), 2000);
        assertEquals(MORNING_TIDE, text("tv_detail_path_text"));
        assertEquals("04:05", text("tv_total_time"));
        assertEquals("Blue Coast", text("tv_detail_album"));
    }

    @Test
    public void theFavouriteToggleRemovesAndAddsTheSongAndIsKeptAcrossVisits() throws Exception {
        playMorningTide(); // one of the device's favourites
        host.tap("ll_play_music");
        host.tap("iv_more");
        assertEquals("Remove from favourites", text("tv_add_love"));
        host.tap("rl_add_love");
        // The first tap removes the song from the device's favourite sheet. The label after a
        // fresh visit shows that the change was kept, and the second tap adds the song back.
        host.waitFor(() -> !favourites().contains(MORNING_TIDE), 2000);
        host.back();
        host.tap("ll_play_music");
        host.tap("iv_more");
        assertEquals("Add to favourites", text("tv_add_love"));
        host.tap("rl_add_love");
        host.waitFor(() -> favourites().contains(MORNING_TIDE), 2000);
    }

    @Test
    public void theLockScreenOpensWhenTheScreenGoesOffWhilePlayingAndControlsTheDevice() throws Exception {
        playMorningTide();
        // The screen-off broadcast goes to the whole application. After settle, the lock screen
        // must be on top because a song is playing; the last screen-off test checks the case with
        // nothing playing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.settle();
        assertTrue(host.top() instanceof LockScreenActivity);
        host.waitFor(() -> "Morning Tide".equals(text("lock_song_title")), 3000);
        // The lock screen always shows hours, 00:04:05, unlike formatTime's 04:05 for the same 245
        // s.
        assertEquals("00:04:05", text("lock_totaltime"));
        SeekBar volume = (SeekBar) host.find("lock_volume_seekbar");
        host.waitFor(() -> volume.getProgress() == 40, 2000);
        host.tap("lock_next_imgbt");
        host.waitFor(() -> "Salt and Light".equals(text("lock_song_title")), 3000);
        host.tap("lock_play_pause_imgbt");
        host.waitFor(() -> status().param_int1 == 1, 2000);
        // A tap on the lock screen's volume bar must move the device's volume from the 40 it
        // showed to 50.
        host.tap("lock_volume_seekbar");
        host.waitFor(() -> status().param_int2 == 50, 2000);
        host.key("KEYCODE_HOME");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void theScreenGoingOffWithNothingPlayingLeavesTheAppAsItIs() throws Exception {
        host = Host.startMain();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.settle();
        // With nothing playing, the same broadcast opens no lock screen.
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void theQueueLoadsItsSongsAHundredAtATime() throws Exception {
        host = Host.startMain();
        // the device plays a list of 150 songs (as another remote would have it do)
        JsonArray songs = new JsonArray();
        for (int i = 0; i < 150; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("name", "Track " + i);
            s.addProperty("path", "/storage/emulated/0/Long/" + i + ".wav");
            s.addProperty("duration", 60000);
            songs.add(s);
        }
        CmdParam play = new CmdParam();
        play.param_int2 = 1;
        play.param_str = songs.toString();
        // PLAY_LIST carries the 150 songs as a JSON array in param_str, so the device plays them
        // without any step in the app.
        device(Device.PLAY_LIST, play);
        host.tap("iv_play_list");
        RecyclerView rv = (RecyclerView) host.find("rv");
        // The queue first shows 100 songs plus the end row, 101 items; scrolling to row 100 loads
        // the remaining 50 songs, for 151.
        host.waitFor(() -> rv.getAdapter().getItemCount() == 101, 3000);
        rv.smoothScrollToPosition(100);
        host.waitFor(() -> rv.getAdapter().getItemCount() == 151, 3000);
        rv.smoothScrollToPosition(150);
        // At 150 songs there is no further page: the end row reads ---end--- and the count stays
        // at 151.
        host.waitFor(() -> "---end---".equals(footer(rv)), 3000);
        assertEquals(151, rv.getAdapter().getItemCount());

        // the device plays another 150 songs while the queue is open: it pages again from the start
        for (int i = 0; i < 150; i++) {
            // Renaming every entry makes the second PLAY_LIST carry a list different from the
            // first.
            songs.get(i).getAsJsonObject().addProperty("name", "Other " + i);
        }
        play.param_str = songs.toString();
        device(Device.PLAY_LIST, play);
        // The open queue drops back to 101 items and pages up to 151 again.
        host.waitFor(() -> rv.getAdapter().getItemCount() == 101, 3000);
        rv.smoothScrollToPosition(100);
        host.waitFor(() -> rv.getAdapter().getItemCount() == 151, 3000);
    }

    /** The text of the list's last row, as far as it is laid out (the sheet may hide it below the screen). */
    private static String footer(RecyclerView rv) {
        RecyclerView.ViewHolder last = rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1);
        return last == null ? null : ((TextView) last.itemView.findViewById(R.id.tv_load_more)).getText().toString();
    }

    @Test
    public void timesShowAsMinutesAndSecondsWithHoursOnlyWhenThereAreAny() {
        MusicUtil2 util = MusicUtil2.getSingleton(RuntimeEnvironment.getApplication());
        // 0 gives 00:00. 65999 ms gives 01:05, with the 999 ms part dropped rather than rounded
        // up. 3725000 ms is 1 h 2 min 5 s, so hours appear: 01:02:05.
        assertEquals("00:00", util.formatTime(0));
        assertEquals("01:05", util.formatTime(65999));
        assertEquals("01:02:05", util.formatTime(3725000));
    }

    // ---- the user's way to a playing song, and the device's state

    private void playMorningTide() throws Exception {
        // Starts past the welcome screen and taps down the folder tree to the song; the wait ends
        // when the mini player's tv_song_name shows it.
        host = Host.startMain();
        open("Internal storage");
        open("Music");
        open("Blue Coast");
        open("Morning Tide");
        host.waitFor(() -> "Morning Tide".equals(text("tv_song_name")), 3000);
    }

    private void open(String what) {
        host.waitFor(() -> host.shows(what), 3000);
        host.tap(what);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static CmdParam device(int what, CmdParam in) {
        StringBuffer out = new StringBuffer();
        // A null request is passed as null rather than as JSON text; the device writes its reply
        // into out, and that reply is parsed as a CmdParam.
        Device.command(what, in == null ? null : GSON.toJson(in), out);
        return GSON.fromJson(out.toString(), CmdParam.class);
    }

    private static CmdParam status() {
        // CURRENT_STATUS is sent without a request; the reply carries the playing song as JSON in
        // param_str and the numbers the tests read in its int fields.
        return device(Device.CURRENT_STATUS, null);
    }

    private static Song current() {
        return GSON.fromJson(status().param_str, Song.class);
    }

    private static List<Song> songs(CmdParam list) {
        List<Song> songs = new ArrayList<>();
        for (Song s : GSON.fromJson(list.param_str, Song[].class)) songs.add(s);
        return songs;
    }

    private static List<Song> queue() {
        CmdParam in = new CmdParam();
        in.param_int2 = 100;
        return songs(device(Device.CURRENT_PLAYLIST, in));
    }

    private static List<String> favourites() {
        CmdParam in = new CmdParam();
        in.param_int2 = 500;
        // Favourites are the device's sheet named song_sheet_favorite; only the paths are kept, so
        // contains() can compare them with MORNING_TIDE.
        in.param_str = "song_sheet_favorite";
        List<String> paths = new ArrayList<>();
        for (Song s : songs(device(Device.GET_SHEET_SONGLIST, in))) paths.add(s.getPath());
        return paths;
    }
}
