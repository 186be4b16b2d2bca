package com.jf.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jf.device.Device;
import com.jf.host.Host;
import com.jf.utile.MusicUtil2;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.Song;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The folder tab's SMB section against the project's samba (stubs/smb: shares Music and Private). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmbTest {
    private Host host;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startSamba() throws Exception {
        Process p = new ProcessBuilder("bash", "stubs/smb/smb.sh").inheritIO().start();
        assertEquals("stubs/smb/smb.sh", 0, p.waitFor());
    }

    @After
    public void close() {
        if (host != null) host.close();
    }

    /** The song the device stand-in plays now, or null. */
    private static JsonObject playing() {
        StringBuffer out = new StringBuffer();
        Device.command(Device.CURRENT_STATUS, null, out);
        String song = new Gson().fromJson(out.toString(), CmdParam.class).param_str;
        return song == null ? null : JsonParser.parseString(song).getAsJsonObject();
    }

    private static String playingPath() {
        JsonObject song = playing();
        return song == null ? null : song.get("path").getAsString();
    }

    private void openHost() throws Exception {
        host = Host.startMain();
        host.pull("swipe_refresh_layout");
        host.waitFor(() -> host.shows("127.0.0.1"), 10000);
        host.tap("127.0.0.1");
        host.waitFor(() -> host.shows("Private"), 5000);
    }

    @Test
    public void theGuestShareShowsItsFoldersSongsAndCueTracks() throws Exception {
        openHost();
        host.tap("Music");
        host.waitFor(() -> host.shows("Live"), 5000);
        host.tap("Album");
        host.waitFor(() -> host.shows("01-Morning.flac"), 5000);
        assertTrue(host.shows("02-Evening.mp3"));
        host.tap("iv_back");
        host.tap("Live");
        host.waitFor(() -> host.shows("Opening"), 5000);
        assertTrue(host.shows("Encore"));
        // the audio file the sheet cuts into tracks is not listed beside them
        assertFalse(host.shows("Live.flac"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cover's pixels
    public void aTappedSongPlaysOnTheDeviceByItsSmbAddressWithItsTags() throws Exception {
        openHost();
        host.tap("Music");
        host.waitFor(() -> host.shows("Album"), 5000);
        host.tap("Album");
        host.waitFor(() -> host.shows("01-Morning.flac"), 5000);
        host.tap("01-Morning.flac");
        host.waitFor(() -> playing() != null, 5000);
        JsonObject song = playing();
        assertEquals("smb://127.0.0.1/Music/Album/01-Morning.flac", song.get("path").getAsString());
        assertEquals("Stand-in Trio", song.get("artist").getAsString());
        assertEquals("First Light", song.get("album").getAsString());
        assertEquals("Jazz", song.get("style").getAsString());
        // the main screen's mini player shows the folder's cover.png, read over SMB
        host.waitFor(() -> LibraryTest.pixel(((ImageView) host.find("iv_corner")).getDrawable()) == 0xFFE0A030, 5000);
    }

    @Test
    public void theUserShareAsksForALoginAndOpensOnlyWithTheRightPassword() throws Exception {
        openHost();
        host.tap("Private");
        host.find("samba_login_user_name_et");
        host.type("samba_login_user_name_et", "hifi");
        host.type("samba_login_password_et", "wrong");
        host.tap("btn_sure");
        assertEquals("Mount failed", ShadowToast.getTextOfLatestToast());
        assertFalse(host.shows("Secret.flac"));
        host.type("samba_login_password_et", "music");
        host.tap("btn_sure");
        host.waitFor(() -> host.shows("Secret.flac"), 5000);
        host.tap("Secret.flac");
        host.waitFor(() -> playing() != null, 5000);
        assertEquals("smb://hifi:music@127.0.0.1/Private/Secret.flac", playingPath());
        assertEquals("Private Band", playing().get("artist").getAsString());
    }

    private static void saveLogin(String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("login_info", "[{\"host\":\"127.0.0.1\",\"loginName\":\"hifi\",\"password\":\""
                        + password + "\"}]").commit();
    }

    @Test
    public void savedCredentialsOpenTheUserShareWithoutAsking() throws Exception {
        saveLogin("music");
        openHost();
        host.tap("Private");
        host.waitFor(() -> host.shows("Secret.flac"), 5000);
        assertFalse(host.shows("samba_login_user_name_et"));
    }

    @Test
    public void aSavedPasswordThatFailsAsksForALoginBeforeAnyGuestSession() throws Exception {
        saveLogin("old");
        host = Host.startMain();
        host.pull("swipe_refresh_layout");
        host.waitFor(() -> host.shows("127.0.0.1"), 10000);
        host.tap("127.0.0.1");
        host.find("samba_login_user_name_et");
        assertFalse(host.shows("Music"));
        host.type("samba_login_user_name_et", "hifi");
        host.type("samba_login_password_et", "music");
        host.tap("btn_sure");
        host.waitFor(() -> host.shows("Private"), 5000);
        // the password that works replaces the one that failed
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .getString("login_info", "");
        assertTrue(saved.contains("\"music\"") && !saved.contains("\"old\""));
    }

    private File cue(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void aCueSheetGivesTracksWithTheirTimesNamesAndAlbum() throws Exception {
        Files.copy(new File("stubs/smb/Music/Live/Live.flac").toPath(), new File(tmp.getRoot(), "a.flac").toPath());
        File sheet = cue("a.cue", "PERFORMER \"Band\"\nTITLE \"Album X\"\nFILE \"a.flac\" WAVE\n"
                + "  TRACK 01 AUDIO\n    TITLE \"One\"\n    INDEX 01 00:00:00\n"
                + "  TRACK 02 AUDIO\n    INDEX 00 01:00:00\n    INDEX 01 01:02:00\n"
                + "  TRACK 03 AUDIO\n    TITLE \"Three\"\n    INDEX 00 02:00:00\n    INDEX 01 02:10:00\n");
        MusicUtil2 util = MusicUtil2.getSingleton(RuntimeEnvironment.getApplication());
        ArrayList<String> audio = new ArrayList<>();
        List<Song> tracks = util.parseCue(sheet.getPath(), audio);

        assertEquals(3, tracks.size());
        String flac = new File(tmp.getRoot(), "a.flac").getPath();
        assertEquals(flac, audio.get(0));
        assertEquals("One", tracks.get(0).getName());
        assertEquals("Track 02", tracks.get(1).getName());
        // a track ends where the next one's pregap starts, or at its INDEX 01 past a 5 s pregap
        assertEquals(0, tracks.get(0).getStartTime());
        assertEquals(60000, tracks.get(0).getEndTime());
        assertEquals(62000, tracks.get(1).getStartTime());
        assertEquals(130000, tracks.get(1).getEndTime());
        assertEquals(130000, tracks.get(2).getStartTime());
        assertEquals(0, tracks.get(2).getEndTime());
        assertTrue(tracks.get(2).isCueLast());
        assertEquals("cue://" + sheet.getPath() + ",1", tracks.get(1).getPath());
        assertEquals(flac, tracks.get(1).getCueAudioPath());
        assertEquals(2, tracks.get(1).getTracknum());
        assertEquals("Band", tracks.get(0).getArtist());
        assertEquals("Album X", tracks.get(2).getAlbum());

        // no album title or performer: the folder's name and "unknown"; a missing audio file: no tracks
        File bare = cue("Road/b.cue", "FILE \"b.flac\" WAVE\n  TRACK 01 AUDIO\n    INDEX 01 00:00:00\n");
        Files.copy(new File("stubs/smb/Music/Live/Live.flac").toPath(), new File(tmp.getRoot(), "Road/b.flac").toPath());
        Song only = util.parseCue(bare.getPath(), null).get(0);
        assertEquals("Road", only.getAlbum());
        assertEquals("unknown", only.getArtist());
        assertEquals("Track 01", only.getName());
        File lost = cue("c.cue", "FILE \"gone.flac\" WAVE\n  TRACK 01 AUDIO\n    INDEX 01 00:00:00\n");
        assertTrue(util.parseCue(lost.getPath(), null).isEmpty());
    }
}
