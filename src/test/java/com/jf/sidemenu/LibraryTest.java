package com.jf.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jf.device.Device;
import com.jf.host.Host;
import com.jf.sidemenu.UI.activity.LoadDialogActivity;
import com.jf.sidemenu.UI.activity.MainActivity;
import com.jf.sidemenu.UI.activity.SearchActivity;
import com.jf.sidemenu.UI.activity.SortsActivity;
import com.sollenex.protocol.CmdParam;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The music library: copying the device's song list, browsing it by song, album, artist and genre, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @After
    public void close() {
        if (host != null) host.close();
        System.clearProperty("device.dir");
    }

    /** The main screen connected, the device's song list copied from the Songs tab's "Refresh data". */
    private void startWithLibrary() throws Exception {
        host = Host.startMain();
        host.tap("Songs");
        host.tap("Refresh data");
        host.waitFor(() -> host.top() instanceof MainActivity && host.shows("Morning Tide"), 10000);
    }

    /** The song the device plays now ("" for none), from its current status. */
    private static String playing() {
        StringBuffer out = new StringBuffer();
        Device.command(Device.CURRENT_STATUS, null, out);
        CmdParam status = new Gson().fromJson(out.toString(), CmdParam.class);
        return status.param_int1 != 2 || status.param_str == null ? ""
                : JsonParser.parseString(status.param_str).getAsJsonObject().get("name").getAsString();
    }

    private void waitPlaying(String name) {
        host.waitFor(() -> name.equals(playing()), 3000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the covers' pixels
    public void refreshDataCopiesTheSongListAndTheSongsTabPlaysFromIt() throws Exception {
        host = Host.startMain();
        host.tap("Songs");
        // the local copy is empty: not current
        host.find("Refresh data");
        host.tap("Refresh data");
        host.waitFor(() -> host.top() instanceof LoadDialogActivity, 1000);
        host.find("Loading songs");
        host.waitFor(() -> host.top() instanceof MainActivity, 10000);
        assertFalse(host.shows("Refresh data"));
        RecyclerView songs = (RecyclerView) host.find("rv_songs");
        assertEquals(14, countSongs(songs));
        // the cover comes from the device's file server
        host.waitFor(() -> pixel(((ImageView) row(songs, 0, "iv_songs")).getDrawable()) == 0xFF2F6FB0, 3000);

        host.tap("Aurora");
        waitPlaying("Aurora");
        assertEquals("Aurora", ((TextView) host.find("tv_song_name")).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumOpensItsPageWithItsSongsAndPlaysOne() throws Exception {
        startWithLibrary();
        host.tap("Albums");
        host.find("Harbour Sessions");
        host.find("夜曲集");
        host.tap("Blue Coast");
        assertTrue(host.top() instanceof SortsActivity);
        host.find("Shuffle all 4 songs");
        host.find("Genre: Jazz");
        for (String song : new String[]{"Morning Tide", "Salt and Light", "Harbour Lamps", "Low Water"}) host.find(song);
        host.waitFor(() -> pixel(((ImageView) host.find("iv_sort_album")).getDrawable()) == 0xFF2F6FB0, 3000);
        // the header folds away as the list moves up, leaving the name in the bar
        assertFalse(host.shows("toolbar_title"));
        host.swipe("recyclerView", "up");
        assertEquals("Blue Coast", ((TextView) host.find("toolbar_title")).getText().toString());

        host.tap("Low Water");
        waitPlaying("Low Water");
    }

    @Test
    public void anArtistOpensItsPageAndPlaysOne() throws Exception {
        startWithLibrary();
        host.tap("Artists");
        host.find("The Quay Quartet");
        host.tap("Oslo Strings");
        assertTrue(host.top() instanceof SortsActivity);
        host.find("Artist: Oslo Strings");
        host.find("Shuffle all 4 songs");
        host.waitMs(500); // a tap right after the one that opened the page counts as a double tap

        host.tap("Midnight Sun");
        waitPlaying("Midnight Sun");
    }

    @Test
    public void aGenreListsItsSongsAndPlaysOne() throws Exception {
        startWithLibrary();
        host.tap("Artists"); // the tab strip moves on
        host.tap("Genres");
        host.find("Classical");
        host.find("Pop");
        host.tap("Jazz");
        for (String song : new String[]{"Morning Tide", "Interlude", "Quay Walk", "Last Ferry"}) host.find(song);
        assertFalse(host.shows("Aurora"));

        host.tap("Quay Walk");
        waitPlaying("Quay Walk");
    }

    @Test
    public void searchFindsASongKeepsTheQueryAndPlaysTheSong() throws Exception {
        startWithLibrary();
        host.tap("iv_search");
        assertTrue(host.top() instanceof SearchActivity);
        host.find("tv_no_search_history");
        host.type("et_search", "light");
        host.find("Salt and Light");
        assertFalse(host.shows("Morning Tide"));
        host.tap("tv_search");
        host.type("et_search", "");
        host.find("light");

        host.tap("light");
        assertEquals("light", ((TextView) host.find("et_search")).getText().toString());
        host.tap("Salt and Light");
        waitPlaying("Salt and Light");
    }

    // ---- the rules the jobs rest on

    /** A device of 600 songs (Track 001 to Track 600), for the main screen started next. */
    private void deviceOf600Songs() throws Exception {
        File dir = tmp.newFolder("device");
        File music = new File(dir, "root/storage/emulated/0/Music/Big");
        assertTrue(music.mkdirs());
        for (int i = 1; i <= 600; i++) Files.write(new File(music, String.format("Track %03d.wav", i)).toPath(), new byte[44]);
        Files.write(new File(dir, "library.json").toPath(), ("{\"volumes\": [{\"devType\": 0, \"devName\": \"sdcard\","
                + " \"devPath\": \"/storage/emulated/0\", \"devUseSpace\": 1.0, \"devTotalSpace\": 32.0}],"
                + " \"songs\": [], \"sheets\": {}, \"cd\": {\"tracks\": []}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("device.dir", dir.getPath());
    }

    /** The song list comes in pages of 500, with progress; the Songs tab shows the copy 100 at a time. */
    @Test
    public void aLargeLibraryIsCopiedInPagesAndListedInPages() throws Exception {
        deviceOf600Songs();
        host = Host.startMain();
        host.tap("Songs");
        host.tap("Refresh data");
        host.waitFor(() -> host.shows("500/600"), 5000);
        assertTrue(host.top() instanceof LoadDialogActivity);
        host.waitFor(() -> host.top() instanceof MainActivity, 10000);

        RecyclerView songs = (RecyclerView) host.find("rv_songs");
        assertEquals(100, countSongs(songs));
        songs.scrollToPosition(songs.getAdapter().getItemCount() - 1); // the user scrolls to the end
        host.waitMs(300);
        host.swipe("rv_songs", "up");
        host.waitFor(() -> countSongs(songs) == 200, 3000);
    }

    /** Cancel stops the copy before its next page: the local copy stays as it was. */
    @Test
    public void cancelStopsTheCopyBeforeItsNextPage() throws Exception {
        deviceOf600Songs();
        host = Host.startMain();
        host.tap("Songs");
        host.tap("Refresh data");
        host.tap("tv_cancel");
        assertTrue(host.top() instanceof MainActivity);
        host.waitFor(() -> "Failed, please try again".equals(ShadowToast.getTextOfLatestToast()), 5000);
        host.find("Refresh data");
        assertEquals(0, countSongs((RecyclerView) host.find("rv_songs")));
    }

    /** The local copy is current while the device's databases keep their names and times. */
    @Test
    public void aRescanOnTheDeviceMakesTheCopyStaleUntilItIsCopiedAgain() throws Exception {
        startWithLibrary();
        // a scan started on the device itself gives its databases a new time
        Device.command(Device.START_SCAN, null, new StringBuffer());
        host.waitFor(() -> host.top() instanceof MainActivity && host.shows("Refresh data"), 15000);
        host.find("The song list is not up to date");

        host.tap("Refresh data");
        host.waitFor(() -> host.top() instanceof MainActivity && !host.shows("Refresh data"), 10000);
        host.find("Morning Tide");
    }

    /** Albums and artists are listed A to Z with Chinese names last; the A-Z bar moves the list to a letter. */
    @Test
    public void listsAreSortedByLetterAndTheLetterBarFindsALetter() throws Exception {
        startWithLibrary();
        host.tap("Artists");
        assertOrder((RecyclerView) host.find("rv_artist"), "Anna Lind", "Oslo Strings", "The Quay Quartet", "林雨");

        host.tap("Songs");
        host.tap("iv_mode"); // one song a row
        host.swipe("rv_songs", "up");
        touchLetter("A");
        RecyclerView songs = (RecyclerView) host.find("rv_songs");
        assertEquals("Aurora", nameAt(songs, ((LinearLayoutManager) songs.getLayoutManager()).findFirstVisibleItemPosition()));
    }

    /** The list or grid choice is kept; the locate button brings the playing song into view. */
    @Test
    public void theSongsViewModeIsKeptAndLocateFindsThePlayingSong() throws Exception {
        startWithLibrary();
        RecyclerView songs = (RecyclerView) host.find("rv_songs");
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) songs.getLayoutManager()).getSpanCount());
        host.tap("iv_mode");
        assertEquals(1, ((androidx.recyclerview.widget.GridLayoutManager) songs.getLayoutManager()).getSpanCount());
        host.swipe("rv_songs", "up");
        host.swipe("rv_songs", "up"); // to the end, the last row above the mini player
        host.tap("Last Ferry");
        waitPlaying("Last Ferry");
        host.swipe("rv_songs", "down");
        host.swipe("rv_songs", "down");
        host.find("Morning Tide");
        host.swipe("rv_songs", "up");
        host.tap("iv_quick_position");
        host.find("Last Ferry");
    }

    // ---- helpers

    private static int countSongs(RecyclerView list) {
        return list.getAdapter().getItemCount() - 1; // less the footer
    }

    /** The view with this id name in the list's row at position. */
    private static View row(RecyclerView list, int position, String id) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
    }

    /** The name a song, album or artist row shows (grid or list item). */
    private static String nameAt(RecyclerView list, int position) {
        View name = row(list, position, "tv_songs");
        if (name == null) name = row(list, position, "tv_songs1");
        return ((TextView) name).getText().toString();
    }

    private static void assertOrder(RecyclerView list, String... names) {
        for (int i = 0; i < names.length; i++) assertEquals(names[i], nameAt(list, i));
    }

    /** A touch on one letter of the shown A-Z bar. */
    private void touchLetter(String letter) {
        View bar = host.find("bar_list");
        int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter);
        float y = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) / 27f * (index + 0.5f);
        float x = bar.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.waitMs(300);
    }

    /** The colour in the middle of a drawable that shows a picture (0 for none). */
    static int pixel(Drawable d) {
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
