/*
 * Covers managing the server's library from the app against the simulated device: scanning with
 * its progress dialog, the scan filters, deleting a database, ripping a CD and clearing local
 * data. UI steps go through a Host. Device state is read back through Device.command with a
 * CmdParam sent as JSON, and names() turns the JSON arrays for databases and folder entries into
 * lists of names. Native graphics mode lets coverIs read real pixels from decoded cover bitmaps.
 * The CD tests set the device.cd property before starting, so startWithCd can wait for the rip
 * screen.
 */
package com.jf.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jf.device.Device;
import com.jf.host.Host;
import com.jf.sidemenu.UI.activity.CDGraspActivity;
import com.jf.sidemenu.UI.activity.MainActivity;
import com.jf.sidemenu.UI.activity.ScanDialogActivity;
import com.jf.sidemenu.UI.activity.SettingsActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.SlidingMenu;
import com.jf.utile.SharePreferenceUtil;
import com.sollenex.protocol.CmdParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Managing the server's library from the app: scan and its progress, the scan filters, deleting
 * the server's databases, ripping a CD, and cleaning the app's local data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServerLibraryTest {
    private static final Gson GSON = new Gson();
    private Host host;

    @After
    public void close() {
        if (host != null) host.close();
        // Cleared after every test, so a CD set by one test does not carry over into the next.
        System.clearProperty("device.cd");
    }

    @Test
    public void aScanRunsWithItsProgressToTheEndAndTheRefreshLoadsTheNewDatabase() throws Exception {
        host = Host.startMain();
        host.tap("iv_diy");
        host.tap("Scan music");
        // the new database leaves out the 45 s "Interlude": 13 of the 14 files
        host.tap("Skip songs shorter than 60 seconds");
        host.tap("iv_scan");
        host.tap("tv_dialog_ok");
        host.waitFor(() -> host.top() instanceof ScanDialogActivity, 3000);
        // The count text gives the remaining minutes, then cur/14 for the 14 files; the wait needs
        // only one such update.
        host.waitFor(() -> text("tv_scan_count").matches("1 min \\(\\d+/14\\)"), 3000);
        // The scan dialog closes itself once the scan ends, which puts the main screen back on top
        // within 10 s.
        host.waitFor(() -> host.top() instanceof MainActivity, 10000);

        showTab("Songs");
        host.tap("Refresh data");
        RecyclerView songs = (RecyclerView) host.find("rv_songs");
        host.waitFor(() -> { // the end of the list: the USB disk's songs
            // Each poll scrolls to the current last item, because the list can still grow while
            // the refreshed data loads.
            songs.scrollToPosition(songs.getAdapter().getItemCount() - 1);
            return host.shows("Last Ferry");
        }, 5000);
        assertTrue(host.shows("Quay Walk"));
        // Quay Walk from the new database is shown, while the 45 s Interlude was left out by the
        // filter.
        assertFalse(host.shows("Interlude"));
    }

    @Test
    public void aScanIsStoppedFromItsDialog() throws Exception {
        host = Host.startMain();
        host.tap("iv_diy");
        host.tap("Scan music");
        host.tap("iv_scan");
        host.tap("tv_dialog_ok");
        host.waitFor(() -> host.top() instanceof ScanDialogActivity, 3000);
        host.tap("Stop");
        assertTrue(host.top() instanceof MainActivity);
        assertNotEquals(4, device(Device.CURRENT_STATUS, new CmdParam()).param_int1); // no longer scanning
    }

    @Test
    public void theScanFiltersShowTheDeviceFlagsAndAChangeIsKeptByTheDevice() throws Exception {
        host = Host.startMain();
        device(Device.SET_SCAN_PARAM, cmd(1, 1, 0)); // option 1 is set on the device
        host.tap("iv_diy");
        host.tap("Scan music");
        // Row 0 reflects the param_int1 set above, and rows 1 and 2 are off. checked() stays false
        // until the rows are laid out, so the wait also covers the list's loading.
        host.waitFor(() -> checked(0) && !checked(1) && !checked(2), 2000);

        host.tap("Skip files smaller than 500 KB"); // option 3, the third row
        // The third row maps to param_int3, and the change leaves param_int1 as it was.
        host.waitFor(() -> scanFlags().param_int3 == 1, 2000);
        assertEquals(1, scanFlags().param_int1);
        host.back();
        // Reopening reads the flags back from the device, so the third row staying checked proves
        // that the device kept the change.
        host.tap("Scan music");
        host.waitFor(() -> checked(0) && !checked(1) && checked(2), 2000);

        host.tap("Skip folders without music");
        // This row's tap clears param_int1, the flag shown in row 0.
        host.waitFor(() -> scanFlags().param_int1 == 0, 2000);
    }

    @Test
    public void aDatabaseIsDeletedAfterTheConfirm() throws Exception {
        host = Host.startMain();
        host.tap("iv_diy");
        host.tap("Scan music");
        host.tap("tv_switch");
        host.tap("tv_clean_folder"); // nothing chosen: a hint and no question
        assertEquals("Please select a database", ShadowToast.getTextOfLatestToast());
        assertFalse(host.shows("tv_dialog_ok"));

        // Choosing USB_DISK and then confirming leaves only the sdcard database on the device.
        host.tap("USB_DISK");
        host.tap("tv_clean_folder");
        host.tap("tv_dialog_ok");
        host.waitFor(() -> dbNames().equals(List.of("sdcard")), 3000);
        assertTrue(host.top() instanceof MainActivity);
        // After the delete, the app is back on the main screen with the side menu closed.
        assertFalse(((SlidingMenu) host.find("slidingMenu")).isOpen());
    }

    @Test
    public void aCdRipShowsItsProgressAndCoversAndStops() throws Exception {
        System.setProperty("device.cd", "true");
        host = startWithCd();
        // the covers come from the connected server's file server
        host.waitFor(() -> coverIs(0, Color.rgb(0xC0, 0x50, 0x4D)) && coverIs(4, Color.rgb(0xF7, 0x96, 0x46)), 5000);
        host.back(); // in rip mode the screen stays
        assertEquals("CD拷贝时不能离开此界面", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof CDGraspActivity);

        // The folder is named and created before a track is chosen, and the rip copies into it.
        host.type("et_built_file", "Pier Live");
        host.tap("tv_built");
        host.tap("CD抓轨1");
        // Progress above 0 shows that the rip started before it is stopped.
        host.waitFor(() -> ((ProgressBar) host.find("progressbar")).getProgress() > 0, 3000);
        host.tap("tv_stop");
        host.waitFor(() -> !host.shows("tv_stop"), 3000);
        // After the stop, the CD folder on the device lists nothing.
        assertEquals(List.of(), folder("/storage/emulated/0/CD"));
        host.back();
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void aRipCopiedToTheEndIsReportedAndEndsRipMode() throws Exception {
        System.setProperty("device.cd", "true");
        host = startWithCd();
        host.type("et_built_file", "Pier Live");
        host.tap("tv_built");
        host.tap("CD抓轨1");
        // A rip that runs to the end is reported by a toast and hides the progress bar.
        host.waitFor(() -> "拷贝完成".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(host.shows("progressbar"));
        // The created folder holds the three copied tracks, in this order.
        assertEquals(List.of("Opening", "Blue Hour", "Encore"),
                folder("/storage/emulated/0/CD/Pier Live"));
        host.back(); // the panel goes, then the screen
        host.back();
        assertTrue(host.top() instanceof MainActivity);
    }

    /** The scan dialog's text: remaining time in hours and whole minutes (a part minute counts), then cur/total. */
    @Test
    public void theScanProgressText() {
        // Clearing EventBus's static default instance makes getDefault build a new bus, so only
        // subscribers registered from here on, such as this dialog, get the posts below.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ScanDialogActivity dialog = Robolectric.buildActivity(ScanDialogActivity.class).setup().get();
        TextView count = dialog.findViewById(R.id.tv_scan_count);
        ProgressBar bar = dialog.findViewById(R.id.progressbar);

        scanInfo(5, 10, 3725);
        // 3725 s is 62 min 5 s: 1 h 2 min, with the part minute counted up, gives 1 h 3 min; 5 of
        // 10 sets the bar to 50.
        assertEquals("1 h 3 min (5/10)", count.getText().toString());
        assertEquals(50, bar.getProgress());
        scanInfo(6, 10, 61);
        // 61 s is 1 min plus a part, so it shows as 2 min; 0 s stays at 0 min.
        assertEquals("2 min (6/10)", count.getText().toString());
        scanInfo(7, 10, 0);
        assertEquals("0 min (7/10)", count.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_stop).getVisibility());

        scanInfo(10, 10, 0); // all read: the device builds its database, no stop any more
        assertEquals("Updating the database…", ((TextView) dialog.findViewById(R.id.scan_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_stop).getVisibility());
        // Once every file is read, the progress row and the stop button are hidden and the busy
        // indicator is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_progress).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void cleanLocalDataEmptiesTheLocalCacheFolder() throws Exception {
        // The mounted state makes the external storage directory usable; the file under
        // LocalCache/<package>/data is what the clean must remove.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(Environment.getExternalStorageDirectory(),
                "LocalCache/" + RuntimeEnvironment.getApplication().getPackageName() + "/data/covers/a.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        host = Host.startMain();
        host.tap("iv_diy");
        host.tap("Settings");
        assertTrue(host.top() instanceof SettingsActivity);
        // The row's grandparent is taken to be the settings ScrollView; scrolling by its child's
        // height reaches the bottom.
        ScrollView rows = (ScrollView) host.top().findViewById(R.id.rl_clean_local_data).getParent().getParent();
        rows.scrollTo(0, rows.getChildAt(0).getHeight()); // the user scrolls to the last row
        host.waitMs(300);
        host.tap("rl_clean_local_data");
        // The file is gone right after the tap, with no confirmation step in between.
        assertFalse(cached.exists());
    }

    // ---- helpers

    /** A start with a CD in the server's drive: the app opens the rip screen once connected. */
    private static Host startWithCd() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // a returning user, as Host.startMain
        // Storing the installed version name and setting first run to false lets Host.start skip
        // the welcome screen.
        SharePreferenceUtil.setPrefString(app, SharePreferenceUtil.APP_VERSION,
                app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        SharePreferenceUtil.setPrefBoolean(app, SharePreferenceUtil.APP_FIRST_RUN, false);
        Host h = Host.start();
        // Once connected with a disc, the app opens CDGraspActivity by itself within 10 s; the
        // tests get another 500 ms before they act.
        h.waitFor(() -> h.top() instanceof CDGraspActivity, 10000);
        h.waitMs(500);
        return h;
    }

    /** Taps a tab of the main screen; the pager's page turn moves on as each drawn frame would move it. */
    private void showTab(String tab) {
        host.tap(tab);
        View pager = host.find("viewPager");
        host.waitFor(() -> {
            // computeScroll moves the pager's page turn on by one step on each poll; the wait ends
            // when tv_quick_songs names the tab.
            pager.computeScroll();
            return host.shows("tv_quick_songs") && text("tv_quick_songs").equals(tab);
        }, 3000);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private boolean checked(int row) {
        ListView list = (ListView) host.find("scan_folder_list");
        // False while the row is not yet a child of the list, so callers can poll it with waitFor
        // rather than fail.
        return row < list.getChildCount() && ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_database)).isChecked();
    }

    /** Whether the cover cell shows a picture of this colour (JPEG: within a few steps). */
    private boolean coverIs(int cell, int color) {
        GridView grid = (GridView) host.find("gv_image");
        // False for a cell not created yet or for a drawable that is not yet a bitmap, so waitFor
        // keeps polling.
        if (grid.getChildCount() <= cell) return false;
        Drawable d = ((ImageView) grid.getChildAt(cell).findViewById(R.id.iv_image)).getDrawable();
        if (!(d instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Only the centre pixel is sampled; each channel may differ from the expected colour by at
        // most 7.
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(color)) < 8 && Math.abs(Color.green(p) - Color.green(color)) < 8
                && Math.abs(Color.blue(p) - Color.blue(color)) < 8;
    }

    private static void scanInfo(int cur, int total, int seconds) {
        // Posts the message the scan dialog listens for, with cur, total and remaining seconds in
        // param_int1 to param_int3.
        EventBus.getDefault().post(new MessageToAll("msg_update_scan_info", cmd(cur, total, seconds)));
    }

    private static CmdParam cmd(int int1, int int2, int int3) {
        CmdParam p = new CmdParam();
        p.param_int1 = int1;
        p.param_int2 = int2;
        p.param_int3 = int3;
        return p;
    }

    private static CmdParam device(int what, CmdParam request) {
        StringBuffer out = new StringBuffer();
        // The request is always serialized, so every caller passes a CmdParam, empty where no
        // fields are needed.
        Device.command(what, GSON.toJson(request), out);
        return GSON.fromJson(out.toString(), CmdParam.class);
    }

    private static CmdParam scanFlags() {
        return device(Device.GET_SCAN_PARAM, new CmdParam());
    }

    private static List<String> dbNames() {
        return names(device(Device.DB_LIST, new CmdParam()).param_str);
    }

    /** The entries of a folder on the device, by name. */
    private static List<String> folder(String path) {
        CmdParam p = new CmdParam();
        p.param_str = path;
        CmdParam r = device(Device.OPEN_DIR, p);
        // A negative param_int1 means the folder could not be opened, and an empty list is
        // returned for it.
        return r.param_int1 < 0 ? List.of() : names(r.param_str);
    }

    private static List<String> names(String json) {
        List<String> names = new ArrayList<>();
        JsonArray a = JsonParser.parseString(json).getAsJsonArray();
        // Each element must be an object with a name field; the list keeps the array's order.
        for (JsonElement e : a) names.add(e.getAsJsonObject().get("name").getAsString());
        return names;
    }
}
