/*
 * Checks launch from the launcher to Home against a configuration text served by AppRun, then
 * reads back what MyPref stored. Each test sets the served text with serveConfig, launches with
 * launchToHome and compares the stored keys. The fields are separated by '@', which the replace
 * calls rely on when they change single fields. Some tests then assign AppRun.config and take Home
 * through pause, stop, restart, start and resume, then idle, to see whether Home stores the new
 * values when it resumes.
 */
package com.telvinix.designer.letterhead.creator;

import static org.junit.Assert.assertEquals;

import com.telvinix.designer.letterhead.creator.Util.MyPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs after every test, pass or fail, so a server started by one test does not stay up for
     * the next.
     */
    @After
    public void stopServer() {
        AppRun.stopServer();
    }

    @Test
    public void launcherReachesHomeAndStoresTheServedConfiguration() throws Exception {
        AppRun.serveConfig(AppRun.servedConfig());

        HomeActivity home = AppRun.launchToHome();

        MyPref pref = new MyPref(home);
        assertEquals("0", pref.getPref("decide", ""));
        assertEquals("1", pref.getPref("Splash_Exit_Ads", ""));
        assertEquals("adx-interstitial", pref.getPref("adx_interstitial", ""));
        assertEquals("admob-banner-splash", pref.getPref("ADMOB_banner_splash", ""));
        // Mode 2 of Check_R0_N1_RN2_NR3: "r" on Home only, "n" on the other screens.
        assertEquals("r", pref.getPref("HomeActivity", ""));
        assertEquals("n", pref.getPref("HistoryActivity", ""));
        assertEquals("n", pref.getPref("ShowFavouriteList", ""));
    }

    @Test
    public void splashStillReachesHomeWithTheServerDown() throws Exception {
        // An empty text is set and the server is then stopped, so the splash's fetch fails.
        AppRun.serveConfig("");
        AppRun.stopServer();

        HomeActivity home = AppRun.launchToHome();

        // Nothing was stored, so the key falls back to the default "".
        assertEquals("", new MyPref(home).getPref("Splash_Exit_Ads", ""));
    }

    @Test
    public void emptyLastFieldsAreStoredAtStartAndWhenHomeResumes() throws Exception {
        // The last AdMob id and the last field, SPLASH_BANNER, are left empty.
        String config = AppRun.servedConfig().replace("admob-banner-splash", "").replace("@2@0", "@2@");
        AppRun.serveConfig(config);
        HomeActivity home = AppRun.launchToHome();

        MyPref pref = new MyPref(home);
        // The default "unset" shows the difference between an empty string that was stored and a
        // key that is absent.
        assertEquals("", pref.getPref("ADMOB_banner_splash", "unset"));
        assertEquals("", pref.getPref("SPLASH_BANNER", "unset"));

        // Only the first field changes, from 0 to 1, and the empty last fields stay as they are.
        AppRun.config = config.replace("@0@0@1@2@", "@1@0@1@2@");
        // Taking Home through the lifecycle runs its resume again, and idle(1000) gives the fetch
        // time to finish before the reads.
        AppRun.controllers.get(home).pause().stop().restart().start().resume();
        AppRun.idle(1000);
        assertEquals("1", pref.getPref("decide", ""));
    }

    @Test
    public void aFirstLineOfFewerThanSevenFieldsIsSkippedAtStartAndInHome() throws Exception {
        // An HTML page has a first line with fewer than seven '@' fields.
        AppRun.serveConfig("<!DOCTYPE html>\n<html><body>Under maintenance</body></html>\n");

        HomeActivity home = AppRun.launchToHome();
        AppRun.idle(1000);

        // decide keeps its default, which shows that neither the splash nor Home stored anything.
        assertEquals("", new MyPref(home).getPref("decide", ""));
    }

    @Test
    public void homeStoresAChangedConfigurationWhenItResumes() throws Exception {
        AppRun.serveConfig(AppRun.servedConfig());
        HomeActivity home = AppRun.launchToHome();

        // Changes five fields: decide goes from 0 to 1, Splash_Exit_Ads from 1 to 0, and the mode
        // from 2 to 3, which turns Home to "n" and History to "r".
        AppRun.config = AppRun.servedConfig().replace("@0@0@1@2@0", "@1@0@0@3@0");
        AppRun.controllers.get(home).pause().stop().restart().start().resume();
        AppRun.idle(1000);

        MyPref pref = new MyPref(home);
        assertEquals("1", pref.getPref("decide", ""));
        assertEquals("0", pref.getPref("Splash_Exit_Ads", ""));
        assertEquals("n", pref.getPref("HomeActivity", ""));
        assertEquals("r", pref.getPref("HistoryActivity", ""));
    }
}
