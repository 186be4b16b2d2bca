/*
 * Drives the settings screens through Host the way a user taps them, and checks each change in two
 * places. On the player, player() reads the settings back with GET_ALLSETTING. On screen, reopen()
 * or a fresh tap on Settings makes the screen read the player again. Each test assigns host
 * itself, through openSettings or Host.startMain, before close() shuts it after the test. The
 * waits after taps give the screens time to send their commands and redraw before anything is
 * checked.
 */
package com.jf.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jf.device.Device;
import com.jf.host.Host;
import com.jf.sidemenu.UI.activity.BackgroundRunActivity;
import com.jf.sidemenu.UI.activity.MainActivity;
import com.jf.sidemenu.UI.activity.SettingsActivity;
import com.jf.sidemenu.UI.activity.TextSizeSettingActivity;
import com.jf.sidemenu.context.SlidingApplication;
import com.sollenex.protocol.CmdParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The player's settings (side menu "Settings" and its screens), the app's text size and running
 * in the background, driven from the screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    private Host host;

    @After
    public void close() {
        host.close();
    }

    /**
     * Starts the main screen, opens the side menu through iv_diy and taps its Settings row. The
     * 500 ms wait lets the settings screen read the player before a test checks its switches.
     */
    private void openSettings() throws Exception {
        host = Host.startMain();
        host.tap("iv_diy");
        host.tap("Settings");
        host.waitMs(500);
    }

    /** Back to the settings, then into the screen of that row again (the reopening reads the player anew). */
    private void reopen(String row) {
        host.back();
        host.tap(row);
        host.waitMs(500);
    }

    /** The player's settings, as GET_ALLSETTING answers them. */
    private static CmdParam player() {
        // GET_ALLSETTING writes its JSON answer into the buffer, and Gson maps that onto CmdParam
        // so a test can read the fields one by one.
        StringBuffer out = new StringBuffer();
        Device.command(Device.GET_ALLSETTING, null, out);
        return new Gson().fromJson(out.toString(), CmdParam.class);
    }

    private boolean checked(String id) {
        // Any CompoundButton fits, so this reads both the switches (st_ ids) and the check boxes
        // (cb_ ids).
        return ((CompoundButton) host.find(id)).isChecked();
    }

    /** Whether the list row showing this text has its mark (the view markId) shown. */
    private boolean marked(String text, int markId) {
        // The mark is looked up inside the row that holds the text, reached through the text
        // view's parent, so the same mark id in other rows cannot match.
        return ((View) host.find(text).getParent()).findViewById(markId).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theThreePlaybackSwitchesShowAndChangeThePlayer() throws Exception {
        openSettings();
        // Starting state on the player in these tests: gapless on, memory and folder hop off; each
        // of the three taps below flips one of them.
        assertTrue(checked("st_gapless_playback"));
        assertFalse(checked("st_memory"));
        assertFalse(checked("st_folder_hop"));

        host.tap("rl_gapless_playback");
        host.tap("rl_memory");
        host.tap("rl_folder_hop");
        host.waitMs(300);
        // One read after all three taps: the three bytes are now the opposite of the starting
        // switches, 0 for the first and 1 for the other two.
        CmdParam p = player();
        assertEquals(0, p.param_byte2);
        assertEquals(1, p.param_byte3);
        assertEquals(1, p.param_byte4);

        // Leaving and re-entering Settings makes the switches come from the player again rather
        // than from the taps still on screen.
        host.back();
        host.tap("Settings");
        host.waitMs(500);
        assertFalse(checked("st_gapless_playback"));
        assertTrue(checked("st_memory"));
        assertTrue(checked("st_folder_hop"));
    }

    @Test
    public void theDsdModeIsChosenOnThePlayer() throws Exception {
        openSettings();
        host.tap("rl_dsd_mode");
        host.waitMs(300);
        // PCM is the starting mode. Choosing DoP sets param_byte1 to 1, and the reopened screen
        // shows that single box checked.
        assertTrue(checked("cb_pcm"));
        host.tap("rl_dop");
        host.waitMs(300);
        assertEquals(1, player().param_byte1);
        reopen("rl_dsd_mode");
        assertTrue(checked("cb_dop"));
        assertFalse(checked("cb_pcm"));
        assertFalse(checked("cb_native"));
    }

    @Test
    public void aFixedSampleRateIsSwitchedOnAndChosen() throws Exception {
        openSettings();
        host.tap("rl_frequency");
        host.waitMs(300);
        assertFalse(checked("cb_frequency_use"));
        // While the fixed rate is off the rate list is hidden; switching it on shows the rates.
        assertFalse(host.shows("96 kHz"));

        host.tap("rl_frequency_use");
        host.waitMs(300);
        assertTrue(checked("cb_frequency_use"));
        host.tap("96 kHz");
        host.waitMs(300);
        // The player keeps the on flag in param_int3 and the rate in Hz in param_int4, so 96 kHz
        // reads back as 96000.
        assertEquals(1, player().param_int3);
        assertEquals(96000, player().param_int4);

        reopen("rl_frequency");
        assertTrue(checked("cb_frequency_use"));
        // Only the chosen rate's row carries the mark; 44.1 kHz serves as a row that must not.
        assertTrue(marked("96 kHz", R.id.iv_sample_rate_check));
        assertFalse(marked("44.1 kHz", R.id.iv_sample_rate_check));
    }

    @Test
    public void thePlayersScreenModeIsChosen() throws Exception {
        openSettings();
        host.tap("rl_screen_setting");
        host.waitMs(300);
        // The chosen mode shows as which image is visible: iv_default first, then iv_list after
        // tapping rl_list, which the player stores as 3 in param_int1.
        assertTrue(host.shows("iv_default"));
        host.tap("rl_list");
        host.waitMs(300);
        assertEquals(3, player().param_int1);
        reopen("rl_screen_setting");
        assertTrue(host.shows("iv_list"));
        assertFalse(host.shows("iv_default"));
    }

    @Test
    public void thePlayersLanguageIsChosen() throws Exception {
        openSettings();
        host.tap("rl_language_settings");
        host.waitMs(300);
        // English is marked at first. Choosing Deutsch stores 5 in param_int2, and the reopened
        // list moves the mark to it.
        assertTrue(marked("English", R.id.iv_language_check));
        host.tap("Deutsch");
        host.waitMs(300);
        assertEquals(5, player().param_int2);
        reopen("rl_language_settings");
        assertTrue(marked("Deutsch", R.id.iv_language_check));
        assertFalse(marked("English", R.id.iv_language_check));
    }

    @Test
    public void aSettingChangedOnThePlayerShowsOnTheOpenScreens() throws Exception {
        openSettings();
        host.tap("rl_dsd_mode");
        host.waitMs(300);
        // the player's own panel changes gapless and the DSD mode: it pushes PLAYER_SETTING
        Device.command(Device.SET_GAPLESS, "{\"param_int1\":0}", new StringBuffer());
        Device.command(Device.SET_DSDMODE, "{\"param_int1\":2}", new StringBuffer());
        // No tap here: both the open DSD screen and, after back, the settings screen beneath it
        // must update from the player's push alone.
        host.waitMs(300);
        // DSD mode 2 as sent above shows as Native.
        assertTrue(checked("cb_native"));
        assertFalse(checked("cb_pcm"));
        host.back();
        assertTrue(host.top() instanceof SettingsActivity);
        assertFalse(checked("st_gapless_playback"));
    }

    @Test
    public void withoutThePlayerTheScreensShowTheirDefaults() throws Exception {
        openSettings();
        // Closing the client leaves no player to read. Waiting until clientOpen turns false makes
        // sure the screens below are opened after the loss.
        Device.closeClient();
        host.waitFor(() -> !SlidingApplication.getInstance().clientOpen, 3000);
        host.tap("rl_dsd_mode");
        host.waitMs(300);
        // The defaults without a player: Native for DSD, and the fixed rate switched on at 88.2
        // kHz.
        assertTrue(checked("cb_native"));
        host.back();
        host.tap("rl_frequency");
        host.waitMs(300);
        assertTrue(checked("cb_frequency_use"));
        assertTrue(marked("88.2 kHz", R.id.iv_sample_rate_check));
    }

    @Test
    public void theTextSizeRestartsTheAppWithLargerText() throws Exception {
        openSettings();
        host.back();
        // Text size in pixels on the main screen before the change, to compare with the same view
        // after the restart.
        float before = ((TextView) host.find("tv_device_name")).getTextSize();
        host.tap("Settings");
        host.tap("rl_text_size_settings");
        host.swipe("fontSliderBar", "right");
        host.tap("iv_close");
        host.find("Apply the new text size?");
        host.tap("tv_ok");
        // Applying restarts the app, so the wait, of up to 10 s, is for a new MainActivity with
        // the client open again.
        host.waitFor(() -> host.top() instanceof MainActivity && SlidingApplication.getInstance().clientOpen, 10000);
        host.tap("iv_diy");
        host.find("HiFi-Stand-in");
        // the slider moved from the second of six steps to the last
        assertEquals(5, SlidingApplication.getInstance().getPreferencesHelper().getValueInt("currentIndex", 1));
        // The last of the six steps must grow the same text by more than 2 pixels.
        assertTrue(((TextView) host.find("tv_device_name")).getTextSize() > before + 2);
    }

    @Test
    public void theTextSizeScreenAsksOnlyWhenTheSizeChanged() throws Exception {
        openSettings();
        host.tap("rl_text_size_settings");
        host.tap("iv_close");                       // unchanged: it closes
        assertTrue(host.top() instanceof MainActivity);

        host.tap("Settings");
        host.tap("rl_text_size_settings");
        host.swipe("fontSliderBar", "right");
        host.back();                                 // changed: it asks
        // Cancel keeps the screen open and stores nothing: currentIndex stays at its default of 1,
        // the second step.
        host.tap("tv_cancel");
        assertTrue(host.top() instanceof TextSizeSettingActivity);
        assertEquals(1, SlidingApplication.getInstance().getPreferencesHelper().getValueInt("currentIndex", 1));
    }

    @Test
    public void theStoredTextSizeScalesTheAppsText() throws Exception {
        SlidingApplication app = SlidingApplication.getInstance();
        app.getPreferencesHelper().setValue("currentIndex", 5);   // the largest of the six steps
        openSettings();
        host.tap("rl_text_size_settings");
        // 1 + 0.04 x 5, on the screens' text (sp)
        assertEquals(1.2f, host.top().getResources().getConfiguration().fontScale, 0.0001f);
        // scaledDensity divided by density equals the font scale, so the same 1.2 is checked on
        // the display metrics that sp sizes use.
        assertEquals(1.2f, host.top().getResources().getDisplayMetrics().scaledDensity
                / host.top().getResources().getDisplayMetrics().density, 0.0001f);
    }

    @Test
    public void runningInTheBackgroundIsAllowedThroughAndroidsDialog() throws Exception {
        openSettings();
        // The background row sits below the text size row; swiping up brings it on screen before
        // it is tapped.
        host.swipe("rl_text_size_settings", "up");
        host.tap("rl_off_screen");
        assertTrue(host.top() instanceof BackgroundRunActivity);
        assertEquals("Set up now", ((TextView) host.find("tv_battery_quickly_setting")).getText().toString());
        // The tap goes through Android's dialog. Once allowed, the button reads Enabled and is no
        // longer enabled for tapping.
        host.tap("tv_battery_quickly_setting");
        assertEquals("Enabled", ((TextView) host.find("tv_battery_quickly_setting")).getText().toString());
        assertFalse(host.find("tv_battery_quickly_setting").isEnabled());
        host.back();
        // Reopening the screen still shows Enabled, so the allowed state survives leaving it.
        host.tap("rl_off_screen");
        assertEquals("Enabled", ((TextView) host.find("tv_battery_quickly_setting")).getText().toString());
    }
}
