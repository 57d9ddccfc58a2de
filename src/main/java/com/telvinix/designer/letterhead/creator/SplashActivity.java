/*
 * Shows the launch screen while it fetches one remote text line of ad settings and saves its
 * fields as preferences. It then sends the user to HomeActivity, either directly or after one
 * full-screen ad. Control runs through chained callbacks: onCreate posts mRunnable, which fetches
 * on a worker thread and calls SetView on the UI thread. SetView picks the consent path or the
 * no-ads path, and the consent path ends in ContinueAdsProcess, ErrorProcess or
 * ContinueWithoutAdsProcess. The saved preferences decide which ad network and ad type the later
 * steps use, while Ad_Show and keepSplashOn are the shared flags that gate navigation and the
 * system splash.
 */
package com.telvinix.designer.letterhead.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralClass;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;
import com.telvinix.designer.letterhead.creator.Util.MyPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {
    String TAG = "SplashActivity :";

    /**
     * Set to the current instance in onCreate and readable from any class, because it is public
     * and static.
     */
    public static Activity Splash;
    /**
     * Seconds ContinueWithoutAdsProcess waits before HomeScreen; 3 gives a 3000 ms delay.
     */
    int waiting_second = 3;
    /**
     * True only while an interstitial load is pending and may still open HomeActivity.
     * LoadAdMobInterstitialAd and LoadAdXInterstitialAd set it, and HomeScreen and
     * HomeScreenWithoutFinish clear it. So of the load callback, the 3 s failure timer and the 15
     * s fallback timer, the first to navigate wins and the others find it false.
     */
    boolean Ad_Show = false;

    private AdManagerInterstitialAd admanager_interstitial;
    InterstitialAd admob_interstitial;
    AdRequest adRequest;
    AdManagerAdRequest interstitial_adRequest;

    ConsentInformation mConsentInformation;
    ConsentForm mConsentForm;

    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Read by the splash screen's keep condition. Only LoadConsentForm clears it, just before it
     * shows the consent form.
     */
    private boolean keepSplashOn = true;

    MyPref myPref;

    /**
     * Delay in milliseconds before mRunnable starts the fetch.
     */
    private final int SPLASH_API_DELAY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen must run before super.onCreate so the androidx splash library can
        // take over the launch theme.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        // The system splash stays drawn for as long as this returns true.
        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                return keepSplashOn;
            }
        });

        // The Handler is bound to the main looper because onCreate runs on the main thread, so
        // mRunnable runs there 1000 ms after onCreate.
        new Handler().postDelayed(mRunnable, SPLASH_API_DELAY);

        Splash = this;
        EUGeneralClass.BottomNavigationColor(this);

        // myPref is assigned after the post but before mRunnable can run, because the runnable
        // fires later on this same thread. mRunnable and every later step depend on it.
        myPref = new MyPref(this);
    }

    // Fetches the remote ad configuration and stores it in the preferences.
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before any ad flow starts. In this class only a dismissed interstitial in
            // DisplayInterstitialAd sets it back to true.
            EUGeneralHelper.is_show_open_ad = false;

            // The network read runs on a new worker thread because Android throws
            // NetworkOnMainThreadException for network I/O on the main thread. The result comes
            // back through runOnUiThread, so MyPref and SetView run on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Null on any fetch or read error; otherwise one entry per line of the
                    // response, possibly none.
                    final List<String> addressList = getTextFromWeb(EUGeneralHelper.file_url);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // Only the first line of the response is used. On a null result (any
                            // fetch error), an empty result or a first line of fewer than seven
                            // '@'-separated fields, no preference is written; SetView runs either
                            // way.
                            if (addressList != null && addressList.size() > 0 && addressList.get(0).split("@", -1).length >= 7) {

                                Log.d("debugis", "" + addressList.get(0));

                                String data = addressList.get(0);
                                // The first line holds at least seven '@'-separated fields,
                                // read as indices 0 to 6. For example, "a::b@c::d@0@0@1@0@1"
                                // splits into seven fields. The limit -1 keeps empty trailing
                                // fields, so "x@y@@@@@" yields seven too.
                                String fields[] = data.split("@", -1);


                                // Each network block is split on "::", keeping empty entries, and
                                // must give at least seven entries in a fixed order: banner,
                                // interstitial, native, rewarded, app open, rectangle banner,
                                // splash banner.
                                String ADX[] = fields[0].split("::", -1);      //ADX banner, interstitial, native, Reward,Appopen,
                                Log.d("ADX", "" + ADX.toString());
                                String ADMOB[] = fields[1].split("::", -1);
                                Log.d("ADMOB", "" + ADMOB.toString());
                                // Later read by load_app_open, ContinueAdsProcess and
                                // DisplayInterstitialAd: "0" selects the adx_* ids with Ad Manager
                                // requests, and any other value selects the ADMOB_* ids.
                                String Decide = fields[2];
                                Log.d("Decide", Decide);

                                // Read by ContinueAdsProcess: "0" loads an app open ad, and any
                                // other value loads an interstitial.
                                String inter_appopen = fields[3];
                                Log.d("INTER_APPOPEN", inter_appopen);

                                String Splash_Exit_Ads = fields[4];
                                Log.d("Splash_Exit_Ads", Splash_Exit_Ads);

                                // Selects the per-screen values written below. ContinueAdsProcess
                                // also reads this key and treats "5" as skip all ads.
                                String Check_R0_N1_RN2_NR3 = fields[5];
                                Log.d("Check_R0_N1_RN2_NR3", Check_R0_N1_RN2_NR3);

                                String SPLASH_BANNER = fields[6];
                                Log.d("SPLASH_BANNER", SPLASH_BANNER);


                                // Each id is stored under a fixed key. Of these, only the app open
                                // and interstitial ids are read back in this class, by
                                // load_app_open and the two interstitial loaders.
                                if (ADX.length != 0) {
                                    myPref.setPref("adx_banner", ADX[0]);
                                    myPref.setPref("adx_interstitial", ADX[1]);
                                    myPref.setPref("adx_native", ADX[2]);
                                    myPref.setPref("adx_rewarded", ADX[3]);
                                    myPref.setPref("adx_appopen", ADX[4]);
                                    myPref.setPref("adx_rec_banner", ADX[5]);
                                    myPref.setPref("ADX_banner_splash", ADX[6]);

                                }
                                if (ADMOB.length != 0) {
                                    myPref.setPref("ADMOB_banner", ADMOB[0]);
                                    myPref.setPref("ADMOB_interstitial", ADMOB[1]);
                                    myPref.setPref("ADMOB_native", ADMOB[2]);
                                    myPref.setPref("ADMOB_rewarded", ADMOB[3]);
                                    myPref.setPref("ADMOB_appopen", ADMOB[4]);
                                    myPref.setPref("ADMOB_rec_banner", ADMOB[5]);
                                    myPref.setPref("ADMOB_banner_splash", ADMOB[6]);
                                }
                                // Saved as raw strings. Later reads compare with equalsIgnoreCase
                                // and supply defaults for when no fetch has ever stored a value.
                                myPref.setPref("decide", Decide);
                                myPref.setPref("INTER_APPOPEN", inter_appopen);
                                myPref.setPref("Splash_Exit_Ads", Splash_Exit_Ads);
                                myPref.setPref("Check_R0_N1_RN2_NR3", Check_R0_N1_RN2_NR3);
                                myPref.setPref("SPLASH_BANNER", SPLASH_BANNER);

                                // The mode just stored fills five screen keys. 0 sets all to "r";
                                // 1 sets all to "n"; 2 sets only HomeActivity to "r"; 3 sets only
                                // HomeActivity to "n"; 4 sets all to empty strings. For example, a
                                // sixth field of "3" gives HomeActivity "n" and HistoryActivity
                                // "r". Any other value, such as "5", writes none of the five keys.
                                if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("0")) {

                                    myPref.setPref("HomeActivity", "r");
                                    myPref.setPref("HistoryActivity", "r");
                                    myPref.setPref("SelectTemp", "r");
                                    myPref.setPref("RateExitActivity", "r");
                                    myPref.setPref("ShowFavouriteList", "r");

                                } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("1")) {

                                    myPref.setPref("HomeActivity", "n");
                                    myPref.setPref("HistoryActivity", "n");
                                    myPref.setPref("SelectTemp", "n");
                                    myPref.setPref("RateExitActivity", "n");
                                    myPref.setPref("ShowFavouriteList", "n");

                                } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("2")) {

                                    myPref.setPref("HomeActivity", "r");
                                    myPref.setPref("HistoryActivity", "n");
                                    myPref.setPref("SelectTemp", "n");
                                    myPref.setPref("RateExitActivity", "n");
                                    myPref.setPref("ShowFavouriteList", "n");

                                } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("3")) {

                                    myPref.setPref("HomeActivity", "n");
                                    myPref.setPref("HistoryActivity", "r");
                                    myPref.setPref("SelectTemp", "r");
                                    myPref.setPref("RateExitActivity", "r");
                                    myPref.setPref("ShowFavouriteList", "r");

                                } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {

                                    myPref.setPref("HomeActivity", "");
                                    myPref.setPref("HistoryActivity", "");
                                    myPref.setPref("SelectTemp", "");
                                    myPref.setPref("RateExitActivity", "");
                                    myPref.setPref("ShowFavouriteList", "");

                                }
                            }
                            SetView();
                        }
                    });
                }

            }).start();

        }
    };
    /**
     * Waits a further 5000 ms on the main looper, then tries ads only when REMOVE_ADS is false and
     * EUGeneralClass.isOnline reports a connection. Otherwise ContinueWithoutAdsProcess adds its
     * own 3 s, so with a fetch of t ms a no-ads launch reaches HomeActivity about 1000 + t + 5000
     * + 3000 ms after onCreate.
     */
    private void SetView() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    if (EUGeneralClass.isOnline(SplashActivity.this)) {
                        DoConsentProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                } else {
                    ContinueWithoutAdsProcess();
                }

            }
        }, 5000);
    }
    /**
     * Reads the whole response body at the address as UTF-8 lines, without their terminators, and
     * try-with-resources closes the stream on both paths. Any exception, such as a malformed URL
     * or a dropped connection, returns null instead of propagating, and an empty body yields an
     * empty list. It blocks, so callers run it off the main thread.
     */
    public List<String> getTextFromWeb(String address){
        String line = "";

        List<String> list = new ArrayList<>();

        try (InputStream in = new URL(address).openConnection().getInputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            while( (line = reader.readLine()) != null){
                list.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Asks the UMP library for the current consent state and lets the listener pick the next step.
     * It assigns mConsentInformation, which LoadConsentForm reads, so this must run before any
     * form is loaded.
     */
    private void DoConsentProcess() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);

        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // Consent information has been updated.

                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            FastSave.getInstance().saveBoolean("EEA_USER", false);
                            Log.e(TAG, "User Consent not required!");
                        } else {
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            Log.e(TAG, "User Consent required!");
                        }

                        if (mConsentInformation.isConsentFormAvailable()) {
                            Log.e(TAG, "Consent Form needed!");
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            // A stored ADS_CONSENT_SET skips the form on later launches and goes
                            // straight to loading ads. It is saved only when a shown form is
                            // dismissed.
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                Log.e(TAG, "Consent already set!");
                                ContinueAdsProcess();
                            } else {
                                LoadConsentForm();
                            }
                        } else {
                            Log.e(TAG, "Consent From not needed!");
                            ContinueAdsProcess();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        Log.e(TAG, "Consent From Failure!");
                        // A failed update still reaches the ad step through ErrorProcess instead
                        // of stopping the launch.
                        ErrorProcess();
                    }
                });
    }

    /**
     * Loads a consent form and shows it when status is REQUIRED. Precondition: DoConsentProcess
     * has already assigned mConsentInformation.
     */
    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        // The form is shown only when consent status is REQUIRED. With any other
                        // status, the ads process continues without it, unless this is the reload
                        // after a dismissal, which has already set ADS_CONSENT_SET and continued.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // Releasing the keep condition lets the system splash go, so the form
                            // is visible above the activity.
                            keepSplashOn = false;
                            mConsentForm.show(
                                    SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.
                                            LoadConsentForm();

                                            // Saved synchronously, before the reloaded form's
                                            // success callback can run, so that callback sees true
                                            // and does not call ContinueAdsProcess a second time.
                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);

                                            ContinueAdsProcess();
                                        }
                                    });
                        } else if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            ContinueAdsProcess();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Handle the error
                        Log.e(TAG, "Consent From Failure!");
                        ErrorProcess();
                    }
                }
        );
    }

    /**
     * Fallback for consent errors. On this path SetView has already found REMOVE_ADS false, so ads
     * are normally still loaded; otherwise the no-ads path runs.
     */
    private void ErrorProcess() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the MD5 digest of s as 32 lowercase hex digits, two per byte. The bytes come from
     * the platform default charset, so non-ASCII input can hash differently under other charsets.
     * If MD5 is unavailable it returns "".
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). The padding
                // loop turns a short result such as "a" for 10 into "0a", so each byte gives
                // exactly two digits.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Ads are attempted only when GOOGLE_PLAY_STORE_USERS_ONLY is stored as true. Then mode "5"
     * skips ads, INTER_APPOPEN "0" (also the default) loads an app open ad, and otherwise decide
     * picks the AdX or AdMob interstitial.
     */
    private void ContinueAdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            // Safety timer: if an interstitial load is still pending after 15 s (Ad_Show true),
            // HomeScreen opens without the ad. The app open path never sets Ad_Show, so there the
            // timer does nothing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Ad_Show)
                        HomeScreen();
                }
            }, 15000);

            if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                ContinueWithoutAdsProcess();
            } else {
                if (myPref.getPref("INTER_APPOPEN", "0").equalsIgnoreCase("0"))
                    load_app_open();
                else {
                    if (myPref.getPref("decide", "0").equalsIgnoreCase("0"))
                        LoadAdXInterstitialAd();
                    else
                        LoadAdMobInterstitialAd();
                }
            }
        } else {
            ContinueWithoutAdsProcess();
        }


    }

    /**
     * Loads and immediately shows an app open ad from the network chosen by decide. Both branches
     * end in ContinueWithoutAdsProcess, so the splash finishes 3 s after the ad is dismissed,
     * fails to show or fails to load.
     */
    public void load_app_open() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            // An Ad Manager request can be passed where AppOpenAd.load takes an AdRequest because
            // AdManagerAdRequest extends AdRequest.
            interstitial_adRequest = new AdManagerAdRequest.Builder().build();
            Log.e("error", "" + myPref.getPref("adx_appopen", ""));
            AppOpenAd.load(getApplicationContext(), myPref.getPref("adx_appopen", ""), interstitial_adRequest, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    Log.d("LOG_TAG", "Ad was loaded.");
                    // is_ad_closed stays false while the ad is on screen and becomes true on
                    // dismissal or load failure.
                    EUGeneralHelper.is_ad_closed = false;
                    if (appOpenAd != null) {
                        overridePendingTransition(0, 0);
                        appOpenAd.show(SplashActivity.this);
                    }
                    appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            EUGeneralHelper.is_ad_closed = true;
                            ContinueWithoutAdsProcess();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            ContinueWithoutAdsProcess();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("LOG_TAG", loadAdError.getMessage());
                    // Both shared flags are reset before moving on, as if no ad had opened.
                    EUGeneralHelper.is_show_open_ad = false;
                    EUGeneralHelper.is_ad_closed = true;
                    ContinueWithoutAdsProcess();
                }
            });
        } else {
            // Same flow as the AdX branch, but with a plain AdRequest and the ADMOB_appopen id.
            adRequest = new AdRequest.Builder().build();
            Log.e("error", "" + myPref.getPref("ADMOB_appopen", ""));
            AppOpenAd.load(getApplicationContext(), myPref.getPref("ADMOB_appopen", ""), adRequest, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    Log.d("LOG_TAG", "Ad was loaded.");
                    EUGeneralHelper.is_ad_closed = false;
                    if (appOpenAd != null) {
                        overridePendingTransition(0, 0);
                        appOpenAd.show(SplashActivity.this);
                    }
                    appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            EUGeneralHelper.is_ad_closed = true;
                            ContinueWithoutAdsProcess();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            ContinueWithoutAdsProcess();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("LOG_TAG", loadAdError.getMessage());
                    EUGeneralHelper.is_show_open_ad = false;
                    EUGeneralHelper.is_ad_closed = true;
                    ContinueWithoutAdsProcess();
                }
            });
        }
    }

    /**
     * Marks any ad as closed, then opens HomeActivity and finishes the splash after waiting_second
     * seconds (3000 ms).
     */
    private void ContinueWithoutAdsProcess() {
        EUGeneralHelper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, 1000 * waiting_second);
    }

    /**
     * Ad_Show is set before loading so that the 15 s timer in ContinueAdsProcess, or the failure
     * timer below, can still navigate if no ad appears.
     */
    private void LoadAdMobInterstitialAd() {
        adRequest = new AdRequest.Builder().build();
        Ad_Show = true;
        InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        admob_interstitial = interstitialAd;
                        // Shown only if no timer has navigated yet and the app process is at least
                        // STARTED, meaning visible. If the app is in the background, the ad is
                        // kept but not shown, and the 15 s timer later opens HomeActivity because
                        // Ad_Show is still true.
                        if (Ad_Show && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            // HomeActivity starts first, without finishing the splash, so it
                            // already sits beneath the ad. The splash finishes in
                            // DisplayInterstitialAd's callbacks.
                            HomeScreenWithoutFinish();
                            Ad_Show = false;
                            DisplayInterstitialAd();
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        admob_interstitial = null;
                        EUGeneralHelper.is_ad_closed = true;
                        // After 3 s HomeScreen runs unless the 15 s timer has already navigated.
                        // HomeScreen clears Ad_Show, so only the first timer to fire opens
                        // HomeActivity.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show)
                                    HomeScreen();
                            }
                        }, 3000);
                    }
                });
    }

    /**
     * Ad Manager counterpart of LoadAdMobInterstitialAd, using the adx_interstitial id; the flags
     * and timers behave the same way.
     */
    private void LoadAdXInterstitialAd() {
        interstitial_adRequest = new AdManagerAdRequest.Builder().build();
        Ad_Show = true;
        AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), interstitial_adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        admanager_interstitial = interstitialAd;
                        if (Ad_Show && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            HomeScreenWithoutFinish();
                            Ad_Show = false;
                            DisplayInterstitialAd();
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        admanager_interstitial = null;
                        EUGeneralHelper.is_ad_closed = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show)
                                    HomeScreen();
                            }
                        }, 3000);
                    }
                });
    }

    /**
     * Shows whichever interstitial decide selects, so decide must match the value used when the ad
     * was loaded. Dismissal or a failure to show finishes the splash and uncovers the HomeActivity
     * started just before; only a dismissal sets is_show_open_ad to true.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                        finish();
                        overridePendingTransition(0, 0);
                        EUGeneralHelper.is_ad_closed = true;
                        EUGeneralHelper.is_show_open_ad = true;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                        finish();
                        EUGeneralHelper.is_ad_closed = true;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Dropping the reference once the ad is shown keeps this field from
                        // holding an ad that has already been displayed.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            admanager_interstitial.show(SplashActivity.this);
            // Cleared right after show() is requested, so the flag reads false while the
            // interstitial is up.
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                        finish();
                        overridePendingTransition(0, 0);
                        EUGeneralHelper.is_ad_closed = true;
                        EUGeneralHelper.is_show_open_ad = true;

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                        finish();
                        EUGeneralHelper.is_ad_closed = true;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            admob_interstitial.show(SplashActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }

    }

    /**
     * Opens HomeActivity but keeps the splash alive as host for the interstitial that is about to
     * show.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
    }

    /**
     * Clearing Ad_Show first disarms the pending timers; then HomeActivity opens and the splash
     * finishes.
     */
    private void HomeScreen() {
        Ad_Show = false;
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * Back during the splash exits the whole app through ExitApp.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();

    }

    /**
     * Sends the task to the background and finishes the activity, then kills the process by its
     * own pid and calls System.exit(0). Timers and ad callbacks still queued therefore never run.
     */
    private void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
