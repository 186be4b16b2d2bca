/*
 * Launches the app under Robolectric on a 360x640dp xhdpi screen and checks a first start: the
 * splash screen is on top once the application has been set up, and 1.5 seconds later the welcome
 * screen shows the "guide_vp" view and the text "Find your music server".
 */
package com.jf.sidemenu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jf.host.Host;
import com.jf.sidemenu.UI.activity.SplashActivity;
import com.jf.sidemenu.UI.activity.WelcomeActivity;
import com.jf.sidemenu.context.SlidingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void firstStartPassesTheSplashAndShowsTheWelcomePages() {
        Host host = Host.start();
        assertTrue(host.top() instanceof SplashActivity);
        // every step of SlidingApplication.onCreate ran: the image cache is its last one
        assertNotNull(SlidingApplication.getInstance().mMemoryCache);
        host.waitMs(1500);
        assertTrue(host.top() instanceof WelcomeActivity);
        host.find("guide_vp");
        host.find("Find your music server");
    }
}
