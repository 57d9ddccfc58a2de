/*
 * Checks what back on Home does under a served configuration whose Splash_Exit_Ads value each test
 * sets. With 1, back opens RateExitActivity and Home keeps running; with 0, Home finishes and no
 * screen is started.
 */
package com.telvinix.designer.letterhead.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateExitTest {

    /**
     * The server is static in AppRun, so stopping it here makes the next serveConfig open a new
     * one on a free port.
     */
    @After
    public void stopServer() {
        AppRun.stopServer();
    }

    /** Home, once its resume has stored a configuration whose Splash_Exit_Ads is the given value. */
    static HomeActivity homeWithExitAds(String splashExitAds) throws Exception {
        // Swaps the third field of that run in the stub's text. If the stub lacks the run, the
        // text is served unchanged and the argument has no effect.
        AppRun.serveConfig(AppRun.servedConfig().replace("@0@0@1@2@0", "@0@0@" + splashExitAds + "@2@0"));
        HomeActivity home = (HomeActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Half a second of looper time lets Home's configuration fetch post back before a test
        // presses back.
        AppRun.idle(500);
        return home;
    }

    @Test
    public void backOpensTheRateExitScreenWhoseButtonsRateAndExit() throws Exception {
        HomeActivity home = homeWithExitAds("1");

        home.onBackPressed();
        Activity rateExit = AppRun.next(home);
        assertEquals(RateExitActivity.class, rateExit.getClass());
        assertFalse(home.isFinishing());

        rateExit.findViewById(R.id.btn_rate_now).performClick();
        Intent store = AppRun.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The link must be the same store page that SettingsTest's constant holds.
        assertEquals(Uri.parse(SettingsTest.STORE_PAGE), store.getData());

        rateExit.findViewById(R.id.btn_exit).performClick();
        assertTrue(rateExit.isFinishing());
    }

    @Test
    public void backFromTheRateExitScreenReturnsToHome() throws Exception {
        HomeActivity home = homeWithExitAds("1");
        home.onBackPressed();
        Activity rateExit = AppRun.next(home);

        rateExit.onBackPressed();

        assertTrue(rateExit.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backClosesTheAppWhenTheConfigurationSaysSo() throws Exception {
        HomeActivity home = homeWithExitAds("0");

        home.onBackPressed();

        assertTrue(home.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
