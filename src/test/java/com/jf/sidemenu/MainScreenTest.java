/*
 * Drives the main screen through a Host under Robolectric at a fixed 360×640 dp xhdpi screen. The
 * tests cover the first start through the welcome pager into a connected main screen, the side
 * menu's route to the settings screen and back, and the tab strip. Each test builds its own Host,
 * and the After hook closes it.
 */
package com.jf.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.jf.host.Host;
import com.jf.sidemenu.UI.activity.MainActivity;
import com.jf.sidemenu.UI.activity.SettingsActivity;
import com.jf.sidemenu.UI.activity.WelcomeActivity;
import com.jf.sidemenu.widget.SlidingMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    private Host host;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void theWelcomeStartOpensTheMainScreenConnected() {
        // Host.start rather than startMain, so the welcome screen comes first; the left swipe
        // turns the guide pager to the page that holds the start button.
        host = Host.start();
        host.waitFor(() -> host.top() instanceof WelcomeActivity, 3000);
        host.swipe("guide_vp", "left");
        host.tap("guide_ib_start");
        assertTrue(host.top() instanceof MainActivity);
        host.waitFor(() -> host.shows("Internal storage"), 5000);
        host.tap("iv_diy");
        host.find("HiFi-Stand-in");
    }

    @Test
    public void aSideMenuItemOpensItsScreenAndBackReturns() throws Exception {
        host = Host.startMain();
        host.tap("iv_diy");
        assertTrue(((SlidingMenu) host.find("slidingMenu")).isOpen());
        host.tap("Settings");
        assertTrue(host.top() instanceof SettingsActivity);
        host.back();
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void theTabStripSwitchesTabs() throws Exception {
        host = Host.startMain();
        host.tap("Albums");
        // Albums is the pager's page at index 3.
        assertEquals(3, ((ViewPager) host.find("viewPager")).getCurrentItem());
    }
}
