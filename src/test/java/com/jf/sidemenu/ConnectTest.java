/*
 * Checks how the app finds, picks and joins the music server served by Device, and how it shows a
 * lost link. Two system properties shape a search: device.others adds a second server that is
 * found but does not answer a connect, and device.discover=false makes a search find no server.
 * Tests start either straight at the main screen with Host.startMain, or through startReturning as
 * a returning user with a chosen saved server name, so the app's own choice at start decides the
 * first screen. The connection is read from both sides: Device.isConnect() on the server and
 * app().clientOpen in the app. close() clears both properties.
 */
package com.jf.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.jf.device.Device;
import com.jf.host.Host;
import com.jf.sidemenu.UI.activity.DeviceActivity;
import com.jf.sidemenu.UI.activity.DeviceDialogActivity;
import com.jf.sidemenu.UI.activity.MainActivity;
import com.jf.sidemenu.UI.activity.WifiDialogActivity;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.widget.SlidingMenu;
import com.jf.utile.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Finding the music server, connecting to it at start or by hand, and following the connection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConnectTest {
    /** Another server on the LAN: found by a search, but it does not answer a connect. */
    private static final String OTHER = "Kitchen@127.0.0.99";
    /**
     * Left null when a test fails before starting the app, so close() checks it before closing.
     */
    private Host host;

    @After
    public void close() {
        if (host != null) host.close();
        // Both properties are cleared after each test so that a second server or a search that
        // finds nothing does not leak into the next test.
        System.clearProperty("device.others");
        System.clearProperty("device.discover");
    }

    /**
     * The application singleton; its clientOpen flag tells whether the app's link to the server is
     * open.
     */
    private static SlidingApplication app() {
        return SlidingApplication.getInstance();
    }

    /**
     * The name field on the current screen shows either the joined server's name or the
     * no_connect_device string.
     */
    private String deviceNameShown() {
        return ((TextView) host.top().findViewById(R.id.tv_device_name)).getText().toString();
    }

    /** A user who has seen the intro, with the server of an earlier run saved (or none). */
    private static Host startReturning(String savedName) throws Exception {
        Application a = RuntimeEnvironment.getApplication();
        // The stored app version is set to the installed versionName and first run to false, so
        // the start goes past the intro as for a user of an earlier run.
        SharePreferenceUtil.setPrefString(a, SharePreferenceUtil.APP_VERSION,
                a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName);
        SharePreferenceUtil.setPrefBoolean(a, SharePreferenceUtil.APP_FIRST_RUN, false);
        // preDeviceName is the key under which the app saves the joined server (the first test
        // reads it back); a null savedName leaves it unset.
        if (savedName != null) SharePreferenceUtil.setPrefString(a, "preDeviceName", savedName);
        return Host.start();
    }

    @Test
    public void theOnlyServerIsConnectedAtStartAndRemembered() throws Exception {
        // With Device as the only server, the start joins it and saves its name without asking.
        host = Host.startMain();
        assertEquals(1, Device.isConnect());
        host.tap("iv_diy");
        host.find(Device.name());
        assertEquals(Device.name(), SharePreferenceUtil.getPrefString(host.top(), "preDeviceName", ""));
    }

    @Test
    public void aServerIsPickedByHandFromTheMenu() throws Exception {
        host = Host.startMain();
        // The second server is added only after the start, so the start still joins Device, and
        // only the later search from the menu finds Kitchen.
        System.setProperty("device.others", OTHER);
        host.tap("iv_diy");
        host.tap("Find device");
        assertTrue(host.top() instanceof DeviceActivity);
        // Pulling the list starts a new search.
        host.pull("rv_device");
        host.waitFor(() -> host.shows("Kitchen"), 3000);
        // switching to a server that does not answer: the stand-in is let go, nothing is connected
        host.tap("Kitchen");
        host.waitFor(() -> host.top() instanceof MainActivity, 3000);
        assertFalse(((SlidingMenu) host.find("slidingMenu")).isOpen());
        // Picking Kitchen drops the old link on the server side as well, and the menu closes.
        assertEquals(0, Device.isConnect());
        assertEquals(host.top().getString(R.string.no_connect_device), deviceNameShown());

        host.tap("iv_diy");
        host.tap("Find device");
        // The list from the earlier search still holds Device, so it can be picked again without a
        // new pull.
        host.tap(Device.name());
        host.waitFor(() -> app().clientOpen, 3000);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Device.name(), deviceNameShown());
    }

    @Test
    public void noServerFoundOpensTheDialogAndASearchFromItConnects() throws Exception {
        // Set before the start, so the search at start finds nothing and the dialog opens instead
        // of the main screen.
        System.setProperty("device.discover", "false");
        host = startReturning(null);
        host.waitFor(() -> host.top() instanceof DeviceDialogActivity, 5000);
        host.find("No device found");
        host.tap("tv_scan_device");
        assertTrue(host.top() instanceof DeviceActivity);
        host.find("tv_no_search_device");

        // Cleared before the pull, so the search from the list finds Device and the empty-list
        // view goes away.
        System.clearProperty("device.discover");
        host.pull("rv_device");
        host.waitFor(() -> host.shows(Device.name()), 3000);
        assertFalse(host.shows("tv_no_search_device"));
        host.tap(Device.name());
        host.waitFor(() -> app().clientOpen, 3000);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Device.name(), deviceNameShown());
    }

    @Test
    public void aLostConnectionIsShownAndTheServerCanBeJoinedAgain() throws Exception {
        host = Host.startMain();
        Device.reset(); // the server restarts: the link drops
        // The folder tab reports the dropped link within 3 s, and the name field falls back to
        // no_connect_device.
        host.waitFor(() -> host.shows("Not connected, no files"), 3000);
        assertFalse(app().clientOpen);
        assertEquals(host.top().getString(R.string.no_connect_device), deviceNameShown());

        host.tap("iv_diy");
        host.tap("Find device");
        host.tap(Device.name());
        host.waitFor(() -> app().clientOpen, 3000);
        // After rejoining, the folder tab loads the device's volumes again.
        host.waitFor(() -> host.shows("Internal storage"), 5000);
    }

    // ---- the rules of the choice at start (ToolsUtil.connectDevice)

    @Test
    public void severalServersAndNoneSavedOpenThePicker() throws Exception {
        // With two servers found and no saved name, the start opens the picker, which lists both,
        // instead of choosing one.
        System.setProperty("device.others", OTHER);
        host = startReturning(null);
        host.waitFor(() -> host.top() instanceof DeviceActivity, 5000);
        host.find("Kitchen");
        host.tap(Device.name());
        host.waitFor(() -> app().clientOpen && host.top() instanceof MainActivity, 3000);
    }

    @Test
    public void theSavedServerIsJoinedAmongSeveralWithoutAsking() throws Exception {
        System.setProperty("device.others", OTHER);
        // Saving Device's name makes the start join it even though Kitchen is also found.
        host = startReturning(Device.name());
        host.waitFor(() -> app().clientOpen, 5000);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(1, Device.isConnect());
    }

    @Test
    public void anAbsentSavedServerIsNamedInTheDialog() throws Exception {
        // Kitchen is saved but device.others is unset, so only Device is found; the start does not
        // join it and names the missing server instead.
        host = startReturning("Kitchen");
        host.waitFor(() -> host.top() instanceof DeviceDialogActivity, 5000);
        host.find("Kitchen not found");
        assertEquals(0, Device.isConnect());
    }

    @Test
    public void aLostWifiClosesTheDeviceListAndShowsItsDialogUntilWifiIsBack() throws Exception {
        host = Host.startMain();
        host.tap("iv_diy");
        host.tap("Find device");
        // Losing Wi-Fi replaces the device list with the Wi-Fi dialog at once, since this is
        // asserted without a wait.
        host.setWifi(false);
        assertTrue(host.top() instanceof WifiDialogActivity);
        host.find("tv_switch_lan");
        host.setWifi(true);
        // After Wi-Fi returns, the 1000 ms wait lets the dialog close; the main screen is back
        // with the menu closed and the link still open.
        host.waitMs(1000);
        assertTrue(host.top() instanceof MainActivity);
        assertFalse(((SlidingMenu) host.find("slidingMenu")).isOpen());
        assertTrue(app().clientOpen);
    }
}
