/*
 * Checks the folder tab of the main screen against the volumes, folders and files that Device
 * serves. It covers the volume list with its space, moving down and back up a path stack whose
 * current path shows in tv_quick_songs, playing a file, showing a text or PDF document, the view
 * mode kept in preferences, choosing several songs, and losing the connection. Every test starts
 * connected with the volume list loaded and drives the screen through Host by texts and view id
 * names. Playback is read back through device(), which sends a command straight to Device and
 * parses its CmdParam reply, so it is checked on the device side and not only in the app.
 */
package com.jf.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;
import com.jf.device.Device;
import com.jf.host.Host;
import com.jf.sidemenu.UI.activity.MainActivity;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.utile.SharePreferenceUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.Song;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The folder tab (jobs 17-19): the device's volumes, its folders, playing a file, its documents. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderTabTest {
    private static final String BLUE_COAST = "/storage/emulated/0/Music/Blue Coast";
    /**
     * A new Host for each test, started in start() and closed in close().
     */
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.startMain();
        // The tap helpers need the volumes on screen, so every test waits up to 5 s for USB_DISK
        // before its first step.
        host.waitFor(() -> host.shows("USB_DISK"), 5000);
    }

    @After
    public void close() {
        host.close();
    }

    /**
     * The text of the view with this id name, found on the current screen.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Taps through the folders, each tap waiting for the next one's entries. */
    private void open(String... names) {
        // A folder's entries arrive only after its tap, so each later name is awaited for up to 3
        // s before it is tapped. For example, open("A", "B", "C") taps A, waits for B, taps B,
        // waits for C, then taps C. The last tap has no wait, so callers wait for its result
        // themselves.
        for (int i = 0; i < names.length; i++) {
            host.tap(names[i]);
            // The lambda needs an effectively final local, so the next name is copied into next;
            // null marks the last name.
            String next = i + 1 < names.length ? names[i + 1] : null;
            if (next != null) host.waitFor(() -> host.shows(next), 3000);
        }
    }

    private static CmdParam device(int what, CmdParam in) {
        StringBuffer out = new StringBuffer();
        // The request is sent as JSON, or as null when there is no parameter, and Device writes
        // its JSON reply into out.
        Device.command(what, in == null ? null : new Gson().toJson(in), out);
        return new Gson().fromJson(out.toString(), CmdParam.class);
    }

    @Test
    public void theFolderTabListsTheDeviceVolumesWithTheirSpace() {
        host.find("Internal storage");
        assertEquals("Folders", text("tv_quick_songs"));
        // Each volume shows its total and its free space in GB with one decimal.
        assertTrue(host.shows("Total: 32.0GB, Free: 21.5GB"));
        assertTrue(host.shows("Total: 14.9GB, Free: 14.2GB"));
    }

    @Test
    public void aFolderOpensWithItsEntries() {
        open("USB_DISK", "Harbour Sessions");
        host.waitFor(() -> host.shows("Quay Walk"), 3000);
        // The title holds the full path of the opened folder, not its name.
        assertEquals("/storage/5E2A-1F0C/Harbour Sessions", text("tv_quick_songs"));
        assertTrue(host.shows("Interlude") && host.shows("Last Ferry"));
    }

    @Test
    public void aFileTappedInAFolderPlaysTheFolderOnTheDevice() {
        open("Internal storage", "Music", "Blue Coast", "Salt and Light");
        // The test polls the device until param_int1 of its status is 2, the same value
        // LibraryTest's playing() reads as playing.
        host.waitFor(() -> device(Device.CURRENT_STATUS, null).param_int1 == 2, 3000);
        CmdParam status = device(Device.CURRENT_STATUS, null);
        // param_str carries the playing song as JSON, and its path is the tapped file's full path
        // in the Blue Coast folder.
        assertEquals(BLUE_COAST + "/02 Salt and Light.wav", new Gson().fromJson(status.param_str, Song.class).getPath());
        CmdParam page = new CmdParam();
        // The playlist request is sent with param_int2 set to 100. A reply count of 4, the number
        // of songs in Blue Coast, shows that the whole folder was queued and not only the tapped
        // file.
        page.param_int2 = 100;
        assertEquals(4, device(Device.CURRENT_PLAYLIST, page).param_int1);
        // The mini player follows the device and shows the song's name without its track number.
        host.waitFor(() -> "Salt and Light".equals(text("tv_song_name")), 3000);
    }

    @Test
    public void theTextDocumentShowsItsGbkTextAsChinese() {
        open("Internal storage", "Documents", "lyrics-gbk.txt");
        // The wait checks both that the view is shown and that it holds text, for up to 5 s.
        host.waitFor(() -> host.shows("txt_text") && text("txt_text").length() > 0, 5000);
        // The file is GBK-encoded, so this Chinese text appears only when it is decoded as GBK;
        // the first argument puts the text actually shown into the failure message.
        assertTrue(text("txt_text"), text("txt_text").startsWith("夜曲集 歌词\n"));
        assertTrue(text("txt_text").contains("夜深了，城市安静下来，\n窗外的灯一盏一盏熄灭。\n"));
    }

    @Test
    public void thePdfDocumentIsLoadedIntoTheViewer() {
        open("Internal storage", "Documents", "manual.pdf");
        host.waitFor(() -> host.shows("PDF document loaded: 1 page"), 5000);
    }

    @Test
    public void backGoesUpThePathStackAndHomeEmptiesIt() {
        // The stack here is volume, then Music, then Blue Coast.
        open("Internal storage", "Music", "Blue Coast");
        host.waitFor(() -> host.shows("Morning Tide"), 3000);
        // iv_back pops one level, back to Music.
        host.tap("iv_back");
        assertEquals("/storage/emulated/0/Music", text("tv_quick_songs"));
        assertTrue(host.shows("Northern Lights"));
        // The back key also pops one level, up to the volume's root.
        host.back();
        assertEquals("/storage/emulated/0", text("tv_quick_songs"));
        open("Music", "Northern Lights");
        host.waitFor(() -> host.shows("Aurora"), 3000);
        // iv_home clears the whole stack, back to the volume list, whatever the depth.
        host.tap("iv_home");
        assertEquals("Folders", text("tv_quick_songs"));
        assertTrue(host.shows("USB_DISK"));
        // at the top the back key leaves the main screen as before
        host.back();
        assertFalse(host.top() instanceof MainActivity);
    }

    @Test
    public void backFromTheOnlyFolderOrADocumentReturnsOneStep() {
        // From a document, one back returns to its folder list, and two more go up through the
        // volume root to the volume list while staying on the main screen.
        open("Internal storage", "Documents", "lyrics-gbk.txt");
        host.waitFor(() -> host.shows("txt_text"), 3000);
        host.back();
        assertEquals("/storage/emulated/0/Documents", text("tv_quick_songs"));
        assertTrue(host.shows("manual.pdf"));
        host.back();
        host.back();
        assertEquals("Folders", text("tv_quick_songs"));
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void theViewButtonSwitchesListAndGridAndTheNextFolderKeepsIt() {
        open("Internal storage", "Music", "Blue Coast");
        host.waitFor(() -> host.shows("Morning Tide"), 3000);
        // folder_song_mode is stored as 1 while tv_songs1 rows show and as 3 while tv_songs rows
        // show. Each getPrefInt default is the value the test does not expect, so a missing key
        // fails the check.
        assertTrue(host.shows("tv_songs"));
        host.tap("iv_mode");
        assertTrue(host.shows("tv_songs1") && host.shows("Anna Lind"));
        assertEquals(1, SharePreferenceUtil.getPrefInt(host.top(), "folder_song_mode", 3));
        host.tap("iv_home");
        // A folder opened on another volume after home still uses the stored mode, showing
        // tv_songs1 rows.
        open("USB_DISK", "Harbour Sessions");
        host.waitFor(() -> host.shows("Quay Walk"), 3000);
        assertTrue(host.shows("tv_songs1"));
        host.tap("iv_mode");
        assertTrue(host.shows("tv_songs") && !host.shows("tv_songs1"));
        assertEquals(3, SharePreferenceUtil.getPrefInt(host.top(), "folder_song_mode", 1));
    }

    @Test
    public void theChoiceCountsTheChosenSongsAndSelectAllToggles() {
        open("Internal storage", "Music", "Blue Coast");
        host.waitFor(() -> host.shows("Morning Tide"), 3000);
        // The long tap enters the choice without choosing the pressed song, so the count starts at
        // 0.
        host.longTap("Morning Tide");
        assertTrue(host.shows("rl_choice") && host.shows("ll_choice_bottom"));
        assertEquals("0", text("tv_choice_count"));
        host.tap("Harbour Lamps");
        host.tap("Low Water");
        assertEquals("2", text("tv_choice_count"));
        assertEquals(2, SlidingApplication.getInstance().editSongs.size());
        // Tapping a chosen song again takes it out; the count and editSongs move together.
        host.tap("Low Water");
        assertEquals("1", text("tv_choice_count"));
        // ll_choice selects all 4 songs of the folder and its label turns to Deselect all;
        // unchoosing one turns the label back.
        host.tap("ll_choice");
        assertEquals("4", text("tv_choice_count"));
        assertEquals("Deselect all", text("tv_choice_all"));
        assertEquals(4, SlidingApplication.getInstance().editSongs.size());
        host.tap("Salt and Light");
        assertEquals("3", text("tv_choice_count"));
        assertEquals("Select all", text("tv_choice_all"));
        // With 3 of 4 chosen, the first tap selects all and the second deselects all, leaving 0.
        host.tap("ll_choice");
        host.tap("ll_choice");
        assertEquals("0", text("tv_choice_count"));
        assertTrue(SlidingApplication.getInstance().editSongs.isEmpty());
        host.tap("Morning Tide");
        // Cancel leaves the choice and empties editSongs even while a song is chosen.
        host.tap("tv_cancel");
        assertTrue(host.shows("rl_operation") && !host.shows("ll_choice_bottom"));
        assertTrue(SlidingApplication.getInstance().editSongs.isEmpty());
    }

    @Test
    public void backLeavesTheChoiceBeforeTheFolder() {
        open("Internal storage", "Music", "Blue Coast");
        host.waitFor(() -> host.shows("Low Water"), 3000);
        host.longTap("Low Water");
        host.tap("Low Water");
        // The back key first leaves the choice, and the folder stays open.
        host.back();
        assertTrue(host.shows("rl_operation"));
        assertEquals(BLUE_COAST, text("tv_quick_songs"));
        // a tap outside the choice plays again
        host.tap("Low Water");
        host.waitFor(() -> device(Device.CURRENT_STATUS, null).param_int1 == 2, 3000);
    }

    @Test
    public void aDeviceThatDropsTheConnectionTakesTheTabHomeAndShowsNoFiles() {
        open("Internal storage", "Music");
        host.waitFor(() -> host.shows("Blue Coast"), 3000);
        // Once the device closes its link, the tab goes back to its top state, shows the no-files
        // text and drops the folder's entries.
        Device.closeClient();
        host.waitFor(() -> host.shows("Not connected, no files"), 3000);
        assertEquals("Folders", text("tv_quick_songs"));
        assertFalse(host.shows("Blue Coast"));
    }
}
