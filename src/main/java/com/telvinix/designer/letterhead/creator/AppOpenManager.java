/*
 * Loads and shows a full-screen app open ad when the app process comes to the foreground. The
 * constructor registers this object for both activity callbacks and process lifecycle events.
 * Activity callbacks keep currentActivity and myPref current, and the process ON_START event calls
 * showAdIfAvailable. That method shows a cached ad only when the stored flags allow it, and
 * otherwise calls fetchAd, which loads a new ad into app_open_ad and records loadTime. A cached ad
 * counts as usable for four hours after loading, and the static isShowingAd flag blocks a second
 * show while one is on screen.
 */
package com.telvinix.designer.letterhead.creator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;
import com.telvinix.designer.letterhead.creator.Util.MyPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Tracks the current activity and the app's foreground state to load and show app open ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private final FireBaseInitializeApp myApplication;
    private Activity currentActivity;
    private AppOpenAd app_open_ad = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Static, so every AppOpenManager instance shares it; it is set in onAdShowedFullScreenContent
     * and cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds of the last successful load; it stays 0 until onAdLoaded first runs.
     */
    private long loadTime = 0;
    /**
     * Created in onActivityCreated; onMoveToForeground, onStart and fetchAd all read it, so an
     * activity must have been created before they run.
     */
    MyPref myPref;

    /**
     * Registering on the application and on ProcessLifecycleOwner is what makes the callbacks
     * below fire; one instance should be built per application.
     */
    public AppOpenManager(FireBaseInitializeApp myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    public void showAdIfAvailable() {
        // The ad is shown only when REMOVE_ADS is false and GOOGLE_PLAY_STORE_USERS_ONLY is true;
        // every other path falls through to fetchAd so a fresh ad is ready for the next call.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                if (!isShowingAd && isAdAvailable()) {
                    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Drops the used ad so isAdAvailable turns false, then requests a
                            // replacement and re-enables showing for the next foreground event.
                            app_open_ad = null;
                            isShowingAd = false;
                            fetchAd();

                            EUGeneralHelper.is_show_open_ad=true;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

                    // When EUGeneralHelper.is_show_open_ad is false, the cached ad is not shown;
                    // it is thrown away and a new one is requested.
                    if (EUGeneralHelper.is_show_open_ad) {
                        app_open_ad.setFullScreenContentCallback(fullScreenContentCallback);
                        app_open_ad.show(currentActivity);
                        return;
                    } else {
                        app_open_ad = null;
                        isShowingAd = false;
                        fetchAd();
                    }
                } else {
                    fetchAd();
                }
            } else {
                fetchAd();
            }
        } else
            fetchAd();
    }

    public void onStart() {

        if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
            showAdIfAvailable();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.

        if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
            showAdIfAvailable();
        }

    }


    public void fetchAd() {
        // Keeps a still-fresh cached ad instead of replacing it; a stale or missing ad falls
        // through to a new load.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        app_open_ad = ad;
                        loadTime = (new Date()).getTime();

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves app_open_ad as it was, so the next fetchAd call
                        // simply tries again.
                        super.onAdFailedToLoad(loadAdError);

                    }
                };
        AdRequest request = getAdRequest();

        // "decide" defaults to "0", so before BaseActivity has stored settings the unit ID comes
        // from adx_appopen, which may still be empty; any other value uses ADMOB_appopen.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            AppOpenAd.load(myApplication, myPref.getPref("adx_appopen",""), request,

                    loadCallback);
        }else {
            AppOpenAd.load(myApplication, myPref.getPref("ADMOB_appopen",""), request,

                    loadCallback);
        }

    }


    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }


    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // With numHours 4, the limit is 4 × 3,600,000 = 14,400,000 ms: an ad loaded 3 hours ago
        // passes, one loaded 5 hours ago does not.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return (app_open_ad != null && this.wasLoadTimeLessThanNHoursAgo(4));
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        myPref=new MyPref(activity);
    }


    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle bundle) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whenever any activity is destroyed, even if a different one is
        // still in front.
        currentActivity = null;
    }
}
