package com.telvinix.designer.letterhead.creator;

import static org.junit.Assert.assertEquals;

import com.telvinix.designer.letterhead.creator.Util.MyPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
        AppRun.serveConfig("");
        AppRun.stopServer();

        HomeActivity home = AppRun.launchToHome();

        assertEquals("", new MyPref(home).getPref("Splash_Exit_Ads", ""));
    }

    @Test
    public void homeStoresAChangedConfigurationWhenItResumes() throws Exception {
        AppRun.serveConfig(AppRun.servedConfig());
        HomeActivity home = AppRun.launchToHome();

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
