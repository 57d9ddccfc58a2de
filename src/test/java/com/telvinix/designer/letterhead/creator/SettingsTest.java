/*
 * Drives the settings screen under Robolectric: each test opens it from Home, clicks one row and
 * checks what that click produced. The result is read from Robolectric's records: the next started
 * intent, the latest shown dialog, or a WebView shadow's last loaded URL or HTML. openSettings is
 * the shared way in, so every test starts from a newly opened settings screen. findWebView
 * searches the licences dialog's window for the WebView whose HTML is checked.
 */
package com.telvinix.designer.letterhead.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The store link is expected in both the share text and the rate intent and is compared
     * exactly, so a change to the app's link must be made here too.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.telvinix.designer.letterhead.creator";

    /**
     * Clicks Home's settings button and returns what AppRun.next gives for Home, which is the
     * screen that click opened.
     */
    static Activity openSettings() {
        HomeActivity home = (HomeActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.setting).performClick();
        return AppRun.next(home);
    }

    @Test
    public void shareAppOffersTheStoreLinkThroughAChooser() {
        openSettings().findViewById(R.id.rl_share_app).performClick();

        Intent chooser = AppRun.nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is not started directly: it sits inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The text must match character for character: the app label, " :", a newline, then the
        // store link.
        assertEquals("Letterhead Maker :\n" + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateDialogOpensTheStorePageOnYesAndOnlyClosesOnNo() {
        Activity settings = openSettings();

        settings.findViewById(R.id.rl_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(rate.isShowing());
        // A null next started activity shows that No only closed the dialog and opened nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        settings.findViewById(R.id.rl_rate).performClick();
        // The dialog is fetched again because No dismissed the first one, and the second click may
        // show a new instance.
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(rate.isShowing());
        Intent store = AppRun.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE_PAGE), store.getData());
    }

    @Test
    public void privacyPolicyShowsThePolicyPageAndBackReturns() {
        Activity settings = openSettings();
        settings.findViewById(R.id.rl_privacy_policy).performClick();
        Activity policy = AppRun.next(settings);

        // The check reads the URL the WebView last loaded, so the page itself is never fetched.
        assertEquals(EUGeneralHelper.privacy_policy_url, shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());
        // Back finishes only the policy screen, and settings stays open beneath it.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void licencesListEveryShippedLibrary() {
        openSettings().findViewById(R.id.rl_licenses).performClick();

        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        WebView notices = findWebView(licences.getWindow().getDecorView());
        // The notices are loaded as HTML data with loadDataWithBaseURL rather than from a URL, so
        // the check reads the data from that record.
        String html = shadowOf(notices).getLastLoadDataWithBaseURL().data;
        for (String library : new String[]{"AndroidX", "Lottie for Android", "Glide", "LicensesDialog", "Okio", "Kotlin"}) {
            // Each library name is also the failure message, so a failing run names the entry that
            // is missing.
            assertTrue(library, html.contains(library));
        }
    }

    @Test
    public void backReturnsToHome() {
        Activity settings = openSettings();
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if none is found.
     * For example, with a root holding a layout whose second child is a WebView, the loop goes
     * into the layout and returns that WebView.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
