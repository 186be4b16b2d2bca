/*
 * Drives the about screen and the user guide through Host, by view id names and shown texts. Each
 * update test opens the side menu, taps About and then the update button, and checks one outcome:
 * a newer version offered, downloaded and handed to an installer intent; a toast when the offered
 * version is not newer; or a toast when the server cannot be reached. The offer is shaped through
 * the system properties update.version and update.url, which are cleared or restored after use so
 * that later tests see the defaults. The last test pages through the guide and checks which page
 * dot is checked.
 */
package com.jf.sidemenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import com.jf.device.Device;
import com.jf.device.UpdateServer;
import com.jf.host.Host;
import com.jf.sidemenu.UI.activity.AboutActivity;
import com.jf.sidemenu.UI.activity.UserGuideActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen with its update check against the update server stand-in, and the user guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutTest {
    /**
     * Assigned by every test, either in checkForUpdates or directly, before the first tap; close()
     * uses it without a null check.
     */
    private Host host;

    @After
    public void close() {
        host.close();
        // Only anOfferNotAboveTheAppsVersionIsNoUpdate sets this, and clearing it keeps its lower
        // offer from carrying into later tests in the same JVM.
        System.clearProperty("update.version");
    }

    /**
     * The path to the check is order-bound: the side menu first, then About (asserted), then
     * bt_update, then a fixed 1000 ms wait so the callers can read the dialog or the toast the
     * check leaves.
     */
    private void checkForUpdates() throws Exception {
        host = Host.startMain();
        host.tap("iv_diy");
        host.tap("About");
        assertTrue(host.top() instanceof AboutActivity);
        host.tap("bt_update");
        host.waitMs(1000);
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedForTheInstaller() throws Exception {
        checkForUpdates();
        // With update.version unset, the offer is 1.1.0; find fails when this dialog text is not
        // on screen.
        host.find("Version 1.1.0 is available. Download and install it now?");
        host.tap("btn_confirm");
        // The test waits up to 5 s for the first intent the app sends outside; only then are the
        // saved file and that intent checked.
        host.waitFor(() -> !host.outside.isEmpty(), 5000);

        File apk = new File(Environment.getExternalStorageDirectory(), "update/MXRemote.apk");
        // The file saved under update/ on external storage must match the served apk byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(UpdateServer.apk().toPath()), Files.readAllBytes(apk.toPath()));
        Intent installer = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Once the installer is launched, the download progress bar is gone.
        assertFalse(host.shows("progressBar"));
    }

    @Test
    public void anOfferNotAboveTheAppsVersionIsNoUpdate() throws Exception {
        // An offer equal to the installed version must count as no update, so the check needs a
        // strictly higher version.
        System.setProperty("update.version", "10");   // the app's own versionCode
        checkForUpdates();
        assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast());
        assertFalse(host.shows("btn_confirm"));
    }

    @Test
    public void anUnreachableUpdateServerIsAFailedCheck() throws Exception {
        // The server is started before update.url is read, and the old value is restored in the
        // finally block even if the check throws, so later tests reach the server again.
        UpdateServer.start();
        String url = System.getProperty("update.url");
        System.setProperty("update.url", "http://" + Device.ip() + ":1/ota/update.xml");   // nothing listens
        try {
            checkForUpdates();
        } finally {
            System.setProperty("update.url", url);
        }
        // The failure toast is a different text from the latest-version toast, so an unreachable
        // server is not reported as being up to date.
        assertEquals("Could not check for updates", ShadowToast.getTextOfLatestToast());
        assertFalse(host.shows("btn_confirm"));
    }

    @Test
    public void theGuidePagesTurn() throws Exception {
        host = Host.startMain();
        host.tap("iv_diy");
        host.tap("User guide");
        assertTrue(host.top() instanceof UserGuideActivity);
        host.find("Find your music server");
        assertTrue(((CompoundButton) host.find("cb_point1")).isChecked());
        // Three left swipes from the first page reach index 3, the fourth page, whose dot is
        // cb_point4; one right swipe then goes back to index 2 and cb_point3. Each 500 ms wait
        // lets the pager settle before it is read.
        for (int i = 0; i < 3; i++) host.swipe("pager_guide", "left");
        host.waitMs(500);
        assertEquals(3, ((ViewPager) host.find("pager_guide")).getCurrentItem());
        assertTrue(((CompoundButton) host.find("cb_point4")).isChecked());
        assertFalse(((CompoundButton) host.find("cb_point1")).isChecked());
        host.swipe("pager_guide", "right");
        host.waitMs(500);
        assertTrue(((CompoundButton) host.find("cb_point3")).isChecked());
    }
}
