/*
 * Drives the song sheet screens through Host as a user does, then checks each result on the device
 * itself. It asks the device, through Device.command, for the sheet list, a sheet's songs, the
 * play queue and the playing song. The helpers at the end build CmdParam requests, turn the JSON
 * list the device returns in param_str into an array, and pull one field, name or path, from each
 * record. The tests rest on a device that starts with the two special sheets and Evening. Several
 * tests change the device's sheets without going through the app, to see the screens follow.
 */
package com.jf.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jf.device.Device;
import com.jf.host.Host;
import com.jf.sidemenu.context.SlidingApplication;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Song sheets (playlists on the device): list, open and play, create, rename, delete, add and remove songs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SheetsTest {
    /**
     * The user sheet the device starts with; it holds Harbour Lamps, Interlude and 安静.
     */
    private static final String EVENING = "Evening";
    private Host host;

    @After
    public void close() {
        host.close();
    }

    // ---- the jobs

    @Test
    public void theSheetTabListsFavouritesAndHistoryFirstThenTheUserSheets() throws Exception {
        openSheetTab();
        // Vertical positions on screen; top to bottom they must run favourites, history, then
        // Evening.
        float favourites = y("My favourites"), history = y("History"), evening = y(EVENING);
        assertTrue(host.shows("New playlist"));
        assertTrue(favourites < history && history < evening);
        // The two special sheets are listed under their display names; their device names must not
        // appear.
        assertFalse(host.shows("song_sheet_favorite"));
        assertFalse(host.shows("song_sheet_history"));
    }

    @Test
    public void aSheetOpensAndPlaysASongThatHistoryThenShows() throws Exception {
        openSheetTab();
        host.tap(EVENING);
        host.waitFor(() -> host.shows("Interlude"), 3000);
        host.tap("Interlude");
        // The device's current status names the song that plays, and the app's bar must show the
        // same name.
        host.waitFor(() -> "Interlude".equals(playing()), 3000);
        host.waitFor(() -> "Interlude".equals(((TextView) host.find("tv_song_name")).getText().toString()), 3000);
        host.back();
        host.tap("rl_history_sheet");
        // History opens with the path Playlists/History and lists the song just played.
        host.waitFor(() -> host.shows("Playlists/History") && host.shows("Interlude"), 3000);
    }

    @Test
    public void aNewSheetIsCreatedAndListed() throws Exception {
        openSheetTab();
        host.tap("rl_add_sheet");
        host.type("et_dialog_input", "Road Trip");
        host.tap("tv_dialog_ok");
        host.waitFor(() -> host.shows("Road Trip"), 3000);
        // Checked on the device too, not only on screen.
        assertTrue(sheetNames().contains("Road Trip"));
    }

    @Test
    public void aSheetIsRenamedAndDeletedFromItsLongPress() throws Exception {
        openSheetTab();
        host.longTap(EVENING);
        // The long press opens a menu, and ll_refactor_list_name is its rename entry.
        host.tap("ll_refactor_list_name");
        host.type("et_dialog_input", "Night Drive");
        host.tap("tv_dialog_ok");
        host.waitFor(() -> host.shows("Night Drive"), 3000);
        // The renamed sheet keeps Evening's three songs.
        assertEquals(3, sheetSongs("Night Drive").size());

        host.longTap("Night Drive");
        host.tap("ll_delete_list_name");
        // Deleting asks first; after OK the sheet is gone from both the screen and the device.
        host.tap("tv_dialog_ok");
        host.waitFor(() -> !host.shows("Night Drive"), 3000);
        assertFalse(sheetNames().contains("Night Drive"));
    }

    @Test
    public void songsAreAddedToASheetFromTheMoreMenuAndToANewSheetFromTheChoiceBar() throws Exception {
        openSheetTab();
        host.tap(EVENING);
        host.waitFor(() -> host.shows("Interlude"), 3000);
        host.tap("rl_more1"); // the last row's: Interlude
        host.tap("rl_add_manage");
        host.waitFor(() -> host.shows("lv_add_manage") && host.shows("My favourites"), 3000);
        // The favourites sheet is stored on the device as song_sheet_favorite, and a success toast
        // follows the add.
        host.tap("My favourites");
        host.waitFor(() -> sheetSongs("song_sheet_favorite").contains("Interlude"), 3000);
        host.waitFor(() -> ShadowToast.showedToast(text(R.string.successfully_added)), 3000);

        // The long press starts the choice bar with nothing chosen; the next two taps choose
        // Harbour Lamps and 安静.
        host.longTap("Harbour Lamps");
        host.tap("Harbour Lamps");
        host.tap("安静");
        host.tap("ll_add_manage");
        host.waitFor(() -> host.shows("lv_add_manage") && host.shows("My favourites"), 3000);
        host.tap("New playlist");
        host.type("et_dialog_input", "Road Trip");
        host.tap("tv_dialog_ok");
        host.waitFor(() -> sheetSongs("Road Trip").size() == 2, 3000);
        // The new sheet holds exactly the two chosen songs, in this order.
        assertEquals(List.of("Harbour Lamps", "安静"), sheetSongs("Road Trip"));
    }

    @Test
    public void chosenAlbumsGoToANewSheetAndToTheQueueFromTheChoiceBar() throws Exception {
        openAlbumsTab();
        // Same pattern on albums: a long press, then taps that choose two albums whose songs come
        // to 8 together.
        host.longTap("Blue Coast");
        host.tap("Blue Coast");
        host.tap("Northern Lights");
        host.tap("ll_add_manage");
        host.waitFor(() -> host.shows("lv_add_manage") && host.shows("My favourites"), 3000);
        host.tap("New playlist");
        host.type("et_dialog_input", "Two Albums");
        host.tap("tv_dialog_ok");
        host.waitFor(() -> sheetSongs("Two Albums").size() == 8, 3000);
        // One song from each of the two albums is checked by name.
        assertTrue(sheetSongs("Two Albums").containsAll(List.of("Morning Tide", "Aurora")));

        host.longTap("夜曲集");
        host.tap("夜曲集");
        // ll_add_playlist adds to the play queue instead of a sheet.
        host.tap("ll_add_playlist");
        host.waitFor(() -> queue().containsAll(List.of("安静", "春风", "月光")), 3000);
    }

    @Test
    public void chosenGenresGoToTheQueueAndToANewSheetFromTheChoiceBar() throws Exception {
        openAlbumsTab();
        host.tap("Artists"); // the tab strip moves on
        host.tap("Genres");
        host.longTap("Jazz");
        host.tap("ll_add_playlist"); // nothing chosen yet: refused, the bar stays
        assertEquals(text(R.string.no_songs_selected), ShadowToast.getTextOfLatestToast());
        host.tap("Jazz");
        host.tap("Pop");
        List<String> before = queue();
        host.tap("ll_add_playlist");
        host.waitFor(() -> ShadowToast.showedToast(text(R.string.successfully_added)), 3000);
        // Only the tail added after the snapshot counts, since the queue may already hold songs.
        List<String> added = queue().subList(before.size(), queue().size());
        List<String> jazzAndPop = List.of("Morning Tide", "Salt and Light", "Harbour Lamps", "Low Water",
                "Quay Walk", "Interlude", "Last Ferry", "安静", "春风", "月光");
        // The ten songs of the two genres, checked as a set and again as a count, so no song may
        // be added twice.
        assertEquals(new HashSet<>(jazzAndPop), new HashSet<>(added));
        assertEquals(10, added.size());

        for (String name : new String[]{"", "Jazz and Pop"}) { // the empty name is refused and ends the choice
            host.longTap("Jazz");
            host.tap("Jazz");
            host.tap("Pop");
            host.tap("ll_add_manage");
            host.waitFor(() -> host.shows("lv_add_manage") && host.shows("My favourites"), 3000);
            host.tap("New playlist");
            host.type("et_dialog_input", name);
            host.tap("tv_dialog_ok");
        }
        // Only the first round raised the empty-name toast; the second round's sheet must get all
        // ten songs.
        assertTrue(ShadowToast.showedToast(text(R.string.input_sheet_name_error)));
        host.waitFor(() -> sheetSongs("Jazz and Pop").size() == 10, 3000);
        assertEquals(new HashSet<>(jazzAndPop), new HashSet<>(sheetSongs("Jazz and Pop")));
    }

    @Test
    public void chosenSongsAreRemovedFromTheOpenSheet() throws Exception {
        openSheetTab();
        host.tap(EVENING);
        host.waitFor(() -> host.shows("Interlude"), 3000);
        host.longTap("Harbour Lamps");
        host.tap("Harbour Lamps");
        host.tap("Interlude");
        host.tap("ll_delete_music");
        host.tap("tv_dialog_ok");
        host.waitFor(() -> !host.shows("Interlude") && host.shows("安静"), 3000);
        assertEquals(List.of("安静"), sheetSongs(EVENING));
    }

    // ---- the rules they rest on

    @Test
    public void emptySpecialCharacterAndTakenNamesAreRefused() throws Exception {
        openSheetTab();
        // Each name paired with the toast it must raise: an empty name, a dot, a full-width
        // question mark, and a name already taken.
        String[][] refused = {{"", text(R.string.input_sheet_name_error)},
                {"a.b", text(R.string.not_input_special_characters)},
                {"夜曲？", text(R.string.not_input_special_characters)},
                {EVENING, text(R.string.sheet_already_exist)}};
        for (String[] name : refused) {
            host.tap("rl_add_sheet");
            host.type("et_dialog_input", name[0]);
            host.tap("tv_dialog_ok");
            assertEquals(name[1], ShadowToast.getTextOfLatestToast());
        }
        host.waitMs(500);
        // After all four refusals the device still has only its three starting sheets.
        assertEquals(List.of("song_sheet_favorite", "song_sheet_history", EVENING), sheetNames());
    }

    @Test
    public void theChoiceBarsNewSheetRefusesATakenName() throws Exception {
        openAlbumsTab();
        host.longTap("Blue Coast");
        host.tap("Blue Coast");
        host.tap("ll_add_manage");
        host.waitFor(() -> host.shows("lv_add_manage") && host.shows("My favourites"), 3000);
        host.tap("New playlist");
        host.type("et_dialog_input", EVENING);
        host.tap("tv_dialog_ok");
        assertEquals(text(R.string.sheet_already_exist), ShadowToast.getTextOfLatestToast());
        host.waitMs(500);
        // Evening still has three songs, so refusing the taken name did not add the album to it.
        assertEquals(3, sheetSongs(EVENING).size());
    }

    @Test
    public void aSheetTakesAtMost500Songs() throws Exception {
        openSheetTab();
        // Created and filled on the device directly, with 498 songs.
        ask(Device.CREATE_SHEET, param("Big", null));
        fill("Big", 498);
        host.waitFor(() -> host.shows("Big"), 3000);
        // songs: the app counts them against the sheet's 498 and sends nothing past 500
        host.tap(EVENING);
        host.waitFor(() -> host.shows("Interlude"), 3000);
        host.longTap("Harbour Lamps");
        host.tap("ll_choice"); // all 3
        host.tap("ll_add_manage");
        host.waitFor(() -> host.shows("lv_add_manage") && host.shows("Big"), 3000);
        host.tap("Big");
        host.waitMs(1000);
        // Three more would make 501, so the sheet stays at 498 and no toast appears.
        assertEquals(498, sheetSongs("Big").size());
        assertEquals(0, ShadowToast.shownToastCount());
        // albums: the device refuses, and the app says why
        openAlbumsTab();
        host.longTap("Blue Coast");
        host.tap("Blue Coast");
        host.tap("ll_add_manage");
        host.waitFor(() -> host.shows("lv_add_manage") && host.shows("Big"), 3000);
        host.tap("Big");
        // For albums the device does the check: it refuses, the app shows the over-500 toast, and
        // the sheet is still at 498.
        host.waitFor(() -> ShadowToast.showedToast(text(R.string.failed_to_add_more_than_500_songs)), 3000);
        assertEquals(498, sheetSongs("Big").size());
    }

    @Test
    public void aRemovalSendsAtMost600Songs() throws Exception {
        host = Host.startMain();
        // no sheet holds 600 songs, so the list is handed over as the choice bar hands it
        List<Song> evening = new ArrayList<>();
        // The real paths of Evening's three songs, so they can be placed among fake ones.
        for (String path : sheetPaths(EVENING)) evening.add(song(path));
        ArrayList<Song> chosen = new ArrayList<>();
        // 750 songs, with Evening's at positions 0, 599 and 600 and fakes everywhere else. Only
        // the first 600 are sent, so 0 and 599 are removed and 600 stays, leaving Interlude.
        for (int i = 0; i < 750; i++) chosen.add(i == 0 || i == 599 || i == 600 ? evening.remove(0) : song("/fake/" + i + ".wav"));
        Activity main = host.top();
        // Called on the UI thread the way the choice bar calls it; it asks for confirmation, which
        // the tap on tv_dialog_ok gives.
        main.runOnUiThread(() -> SlidingApplication.getInstance().mToolsUtil.deleteSongsFromSheet(main, chosen, EVENING));
        host.waitMs(300);
        host.tap("tv_dialog_ok");
        host.waitFor(() -> sheetSongs(EVENING).size() == 1, 3000);
        assertEquals(List.of("Interlude"), sheetSongs(EVENING));
    }

    @Test
    public void theDevicesSheetChangesShowInTheListAndInTheOpenSheet() throws Exception {
        openSheetTab();
        // Created on the device directly, so the sheet list must update from the device's push.
        ask(Device.CREATE_SHEET, param("From Elsewhere", null));
        host.waitFor(() -> host.shows("From Elsewhere"), 3000);
        host.tap(EVENING);
        host.waitFor(() -> host.shows("Interlude"), 3000);
        JsonArray one = new JsonArray();
        one.add(record("/storage/emulated/0/Music/Northern Lights/01 Aurora.wav"));
        // Aurora is added to the open Evening from outside the app and must appear in that open
        // sheet.
        ask(Device.ADD_SONG_TOSHEET, param(one.toString(), EVENING));
        host.waitFor(() -> host.shows("Aurora"), 3000);
    }

    // ---- helpers

    private void openSheetTab() throws Exception {
        host = Host.startMain();
        host.tap("Playlists");
        host.waitFor(() -> host.shows(EVENING), 3000);
    }

    /** The albums tab after the device's songs were read into the phone (Songs tab, "Refresh data"). */
    private void openAlbumsTab() throws Exception {
        // Reuses a running host when the test already started one, as aSheetTakesAtMost500Songs
        // does.
        if (host == null) host = Host.startMain();
        host.tap("Songs");
        host.waitFor(() -> host.shows("tv_refresh_data"), 3000);
        host.tap("tv_refresh_data");
        // Reading the device's songs into the phone can take longer, hence the 10 s wait.
        host.waitFor(() -> host.shows("Morning Tide"), 10000);
        host.tap("Albums");
        host.waitFor(() -> host.shows("Blue Coast"), 5000);
    }

    private float y(String what) {
        int[] at = new int[2];
        // Screen position; index 1 of the array holds y.
        host.find(what).getLocationOnScreen(at);
        return at[1];
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * A song with only a path and a name, both set to the path.
     */
    private static Song song(String path) {
        Song s = new Song();
        s.setPath(path);
        s.setName(path);
        return s;
    }

    /**
     * The JSON form of a song record sent to the device, with the same two fields that song()
     * sets.
     */
    private static JsonObject record(String path) {
        JsonObject s = new JsonObject();
        s.addProperty("path", path);
        s.addProperty("name", path);
        return s;
    }

    /** Adds n songs the library does not have to a sheet, as another phone would. */
    private static void fill(String sheet, int n) {
        JsonArray songs = new JsonArray();
        // The sheet name and an index make each path distinct, for example /fake/Big0.wav,
        // /fake/Big1.wav and so on.
        for (int i = 0; i < n; i++) songs.add(record("/fake/" + sheet + i + ".wav"));
        ask(Device.ADD_SONG_TOSHEET, param(songs.toString(), sheet));
    }

    private static CmdParam param(String str, String str2) {
        CmdParam p = new CmdParam();
        p.param_str = str;
        p.param_str2 = str2;
        return p;
    }

    /**
     * Sends the parameters as JSON. The answer carries its list as a JSON string in param_str, and
     * a missing list gives an empty array.
     */
    private static JsonArray ask(int what, CmdParam p) {
        StringBuffer out = new StringBuffer();
        Device.command(what, new Gson().toJson(p), out);
        String list = new Gson().fromJson(out.toString(), CmdParam.class).param_str;
        return list == null ? new JsonArray() : JsonParser.parseString(list).getAsJsonArray();
    }

    private static List<String> field(JsonArray a, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsJsonObject().get(key).getAsString());
        return list;
    }

    private static List<String> sheetNames() {
        return field(ask(Device.GET_SHEETLIST, new CmdParam()), "name");
    }

    private static JsonArray sheet(String name) {
        CmdParam p = new CmdParam();
        // queue() sends the same 1000 in param_int2; it is above the 500 songs a sheet can hold.
        p.param_int2 = 1000;
        p.param_str = name;
        return ask(Device.GET_SHEET_SONGLIST, p);
    }

    private static List<String> sheetSongs(String name) {
        return field(sheet(name), "name");
    }

    private static List<String> sheetPaths(String name) {
        return field(sheet(name), "path");
    }

    private static List<String> queue() {
        CmdParam p = new CmdParam();
        p.param_int2 = 1000;
        return field(ask(Device.CURRENT_PLAYLIST, p), "name");
    }

    private static String playing() {
        StringBuffer out = new StringBuffer();
        Device.command(Device.CURRENT_STATUS, "{}", out);
        // The playing song arrives as a JSON object in param_str; null here gives a null name.
        String song = new Gson().fromJson(out.toString(), CmdParam.class).param_str;
        return song == null ? null : JsonParser.parseString(song).getAsJsonObject().get("name").getAsString();
    }
}
