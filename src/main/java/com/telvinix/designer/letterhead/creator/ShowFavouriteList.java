/*
 * Shows the user's favourite entries in a list, with ads placed around it. A LoadApplications
 * background task reads the favourites from dbHelper into the static history_model and then shows
 * either the RecyclerView or an empty-state animation. On each resume, AdMobConsent checks the
 * ad-removal flag, network state and stored preferences. It then loads an interstitial plus one of
 * an adaptive banner, a native ad or a medium-rectangle banner. The "decide" preference chooses Ad
 * Manager classes when it is "0" and AdMob classes otherwise. Leaving the screen goes through
 * onBackPressed, which may show the preloaded interstitial before BackScreen finishes the
 * activity.
 */
package com.telvinix.designer.letterhead.creator;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralClass;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;
import com.telvinix.designer.letterhead.creator.Util.MyPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

/**
 * Activity that owns the ad views and the favourites list; the ad container visibility is switched
 * so that at most one of the banner, native and rectangle containers is shown by each load path.
 */
public class ShowFavouriteList extends BaseActivity {

    /**
     * Static, so its contents stay after the activity is gone and are visible to other classes;
     * each LoadApplications run replaces the whole list instead of appending to it.
     */
    public static ArrayList<HistoryModel> history_model = new ArrayList<>();

    ImageView back;

    AdManagerAdRequest admanager_banner_request;
    AdRequest banner_adRequest;
    AdManagerAdView adx_adView_rectangle_banner;
    AdView adView_rectangle_banner;
    /**
     * Kept only so onPause and onDestroy can release the native ad that PopulateAdMobNativeAdView
     * last received.
     */
    NativeAd ad_mob_native_ad;
    AdManagerAdRequest admanager_native_ad_request;
    AdRequest admob_native_ad_request;
    /**
     * Filled asynchronously by the load callbacks in LoadAdMobInterstitialAd; null until a load
     * succeeds, after a failed load, or after the ad has been shown.
     */
    AdManagerInterstitialAd admanager_interstitial;
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;
    AdManagerAdRequest admanager_interstitial_adRequest;
    AdManagerAdRequest adx_rectangle_banner_adRequest;
    AdRequest rectangle_banner_adRequest;
    RelativeLayout rel_ad_layout, rel_native_ad, rel_ad_layout_rectangle_banner;

    MyPref myPref;
    /**
     * Stored "ShowFavouriteList" preference read on each resume; LoadAd compares it
     * case-insensitively with "n" and "r" to choose the ad shown on an empty list.
     */
    String value;
    dbHelper db;
    FavAdapter adapter;

    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    LottieAnimationView animation_view;

    /**
     * Binds the views and starts the first data load; ads are not requested here because onResume,
     * which always follows onCreate, handles them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_favourite_list);

        // Static flag shared with other screens; it is set to false only after this screen shows
        // an interstitial, and set back to true by BackScreen.
        EUGeneralHelper.is_show_open_ad = true;
        myPref = new MyPref(ShowFavouriteList.this);

        animation_view = findViewById(R.id.animation_view);
        recyclerView = findViewById(R.id.recycler_view);


        back =  findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Runs the database query off the main thread; onResume starts another run right after
        // this one, so a fresh screen queries twice.
        new LoadApplications().execute();
    }


    /**
     * Reloads the favourites each time the screen comes back, so entries changed on another screen
     * appear. It then re-reads the ad preference and rebuilds the ads. Any exception, including
     * one from super.onResume, is caught and dropped.
     */
    @Override
    protected void onResume() {

        try {
            super.onResume();

            new LoadApplications().execute();
            // Empty string when the preference was never stored, which matches neither "n" nor
            // "r", so no ad is loaded for an empty list.
            value = myPref.getPref("ShowFavouriteList", "");


            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * First gate for all ads: the stored REMOVE_ADS flag or having no network hides every ad
     * container instead of loading.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(ShowFavouriteList.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Second gate: ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true. If the
     * Check_R0_N1_RN2_NR3 preference equals "5", nothing is loaded and the containers keep their
     * layout visibility, because HideViews is not called in that case.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Chooses which ads to request. The interstitial is preloaded only while Show_Inter_Back is
     * set. A non-empty list gets the bottom banner unless Check_R0_N1_RN2_NR3 is "4". An empty
     * list gets a native ad for "n" or a rectangle banner for "r".
     */
    private void LoadAd() {
        try {

            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }

            // history_model holds whatever the most recent LoadApplications run has assigned by
            // this point, so the choice follows the list size at the moment this runs.
            if (history_model.size() > 0) {
                if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                    LoadAdMobBannerAd();
                }
            } else {
                if (value.equalsIgnoreCase("n")) {
                    LoadAdMobNativeAd();
                } else if (value.equalsIgnoreCase("r")) {
                    Load_Rectangle_Banner_Ad();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adaptive banner in ad_layout_banner and hides the other two containers. Both
     * branches do the same steps; they differ only in the view and request classes and the
     * preference key for the ad unit id. A missing key gives an empty unit id.
     */
    private void LoadAdMobBannerAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
            // Clears the banner added by an earlier resume, so repeated resumes leave one banner
            // instead of stacking them.
            rel_ad_layout.removeAllViews();
            AdManagerAdView adView = new AdManagerAdView(ShowFavouriteList.this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("adx_banner", ""));
            adView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(adView, params);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(ShowFavouriteList.this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(adView, params);
        }
    }

    /**
     * Computes the banner width in dp from the screen width. For example, 1080 pixels at density
     * 2.75 gives 392.7, which is truncated to 392 dp. It then asks the SDK for an anchored
     * adaptive size for the current orientation.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        // On API 30 and above the width comes from the current window bounds rather than the
        // display metrics, which differ in split-screen or multi-window mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            widthPixels = windowMetrics.getBounds().width();
        }

        // The integer cast truncates toward zero, so the banner is never wider than the measured
        // width.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Hides all three ad containers; it is used whenever ads must not appear, so no stale ad from
     * an earlier resume remains visible.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout_banner);
        rel_ad_layout.setVisibility(View.GONE);
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }

    /**
     * Places a 300x250 medium-rectangle banner in its own container and hides the native
     * container; the bottom banner container is left as it is. Any exception while building the
     * view is printed and the screen continues without the ad.
     */
    private void Load_Rectangle_Banner_Ad() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder().build();
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                rel_ad_layout_rectangle_banner.removeAllViews();
                adx_adView_rectangle_banner = new AdManagerAdView(ShowFavouriteList.this);
                // Fixed size, unlike the adaptive width used for the bottom banner.
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("adx_rec_banner", ""));
                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, params);
            } else {
                rectangle_banner_adRequest = new AdRequest.Builder().build();
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                rel_ad_layout_rectangle_banner.removeAllViews();
                adView_rectangle_banner = new AdView(ShowFavouriteList.this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rec_banner", ""));
                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one native ad; nothing is shown until the load listener fires. On a failure only a
     * log line is written, so the native container keeps its previous visibility.
     */
    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder;
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            builder = new AdLoader.Builder(this, myPref.getPref("adx_native", ""));
        } else {
            builder = new AdLoader.Builder(this, myPref.getPref("ADMOB_native", ""));
        }
        // Runs on the main thread once an ad arrives. It shows the native container, hides the
        // rectangle one, and replaces any earlier ad view in native_ad_layout with a newly
        // inflated template.
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        rel_native_ad = findViewById(R.id.ad_layout);
                        rel_native_ad.setVisibility(View.VISIBLE);

                        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
                        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                        frameLayout.setBackground(getResources().getDrawable(R.drawable.big_native_background));
                        // Inflated with a null parent, so the template's root layout parameters
                        // are not applied until addView places it in the frame.
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_ad_medium_new_template, null);
                        PopulateAdMobNativeAdView(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });
        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("Unified Native:", "Failed to load native ad!");
                    }
                }).build();

        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // The request type must match the ad unit chosen when the builder was created, so the same
        // "decide" test is repeated here.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_native_ad_request = new AdManagerAdRequest.Builder().build();
            adLoader.loadAd(admanager_native_ad_request);
        } else {
            admob_native_ad_request = new AdRequest.Builder().build();
            adLoader.loadAd(admob_native_ad_request);
        }
    }

    /**
     * Wires the template's child views to the NativeAd asset slots and fills the text and image.
     * setNativeAd must come last so the SDK registers the filled views. The individual asset views
     * are disabled, while the call-to-action view is left enabled.
     */
    private void PopulateAdMobNativeAdView(NativeAd unifiedNativeAd, NativeAdView adView) {
        ad_mob_native_ad = unifiedNativeAd;
        View iconView = adView.findViewById(R.id.ad_app_icon);
        // The template must contain every id looked up here; a missing one makes findViewById
        // return null and the next call throws.
        iconView.setEnabled(false);
        View headlineView = adView.findViewById(R.id.ad_headline);
        headlineView.setEnabled(false);
        View bodyView = adView.findViewById(R.id.ad_body);
        bodyView.setEnabled(false);
        View tertiaryView = adView.findViewById(R.id.tertiary);
        tertiaryView.setEnabled(false);
        View ctaView = adView.findViewById(R.id.ad_call_to_action);
        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(ctaView);
        adView.setAdvertiserView(tertiaryView);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        mediaView.setEnabled(false);
        adView.setMediaView(mediaView);

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());

        // The icon asset is optional; without it the icon view is collapsed instead of staying
        // empty.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        String store;
        // The tertiary text view holds either the store or the advertiser. With store "S" and
        // advertiser empty it shows "S" and is registered as the store view. With both present the
        // advertiser wins. With neither it is set to an empty string.
        if (adHasOnlyStore(unifiedNativeAd)) {
            adView.setStoreView(tertiaryView);
            store = unifiedNativeAd.getStore();
        } else if (!TextUtils.isEmpty(unifiedNativeAd.getAdvertiser())) {
            adView.setAdvertiserView(tertiaryView);
            store = unifiedNativeAd.getAdvertiser();
        } else {
            store = "";
        }
        ((TextView) adView.getAdvertiserView()).setText(store);
        // Collapses the body when the ad supplied no body text, so the layout does not keep a
        // blank line.
        if (((TextView) adView.getBodyView()).getText().toString().isEmpty()) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * True only when the store text is non-empty and the advertiser text is null or empty;
     * TextUtils.isEmpty treats null as empty.
     */
    private boolean adHasOnlyStore(NativeAd unifiedNativeAd) {
        String store = unifiedNativeAd.getStore();
        String advertiser = unifiedNativeAd.getAdvertiser();
        return (!TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser));
    }

    /**
     * Releases the native ad and whichever rectangle banner views were created; each field is
     * null-checked because only the ads chosen by LoadAd are ever built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad_mob_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            ad_mob_native_ad.destroy();
        }
        if (adView_rectangle_banner != null)
            adView_rectangle_banner.destroy();
        if (adx_adView_rectangle_banner != null)
            adx_adView_rectangle_banner.destroy();
    }

    /**
     * Releases the same native and rectangle ad objects as onDestroy each time the screen is
     * paused; the next onResume runs AdMobConsent again and builds new ad views.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ad_mob_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            ad_mob_native_ad.destroy();
        }
        if (adView_rectangle_banner != null)
            adView_rectangle_banner.destroy();
        if (adx_adView_rectangle_banner != null)
            adx_adView_rectangle_banner.destroy();
    }

    /**
     * Preloads an interstitial so it can be shown when the user leaves. The result arrives later
     * in a callback, so the field may still be null when back is pressed.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(ShowFavouriteList.this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                // Stored for ShowAdMobInterstitialAd, which shows it only while
                                // this field is non-null.
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Cleared so a failed load is treated as no ad, and back
                                // navigation just finishes the screen.
                                admanager_interstitial = null;
                            }
                        });
            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(ShowFavouriteList.this,myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                admob_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admob_interstitial = null;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only if one has loaded for the active ad source and the app process
     * is at least STARTED. Every other case goes straight to BackScreen, so back navigation never
     * waits for an ad.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                // ProcessLifecycleOwner reflects the whole app, not this activity; it is STARTED
                // while any activity of the app is visible.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {
            if (admob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }
    }

    /**
     * Attaches callbacks that only log and that null the stored ad once it has been shown, so the
     * same instance is not shown twice. It then finishes the screen through BackScreen and opens
     * the full-screen ad over it.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }

            BackScreen();
            admanager_interstitial.show(ShowFavouriteList.this);
            // Set after show so the other screens' code reading this flag knows an interstitial
            // was just displayed.
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }

            BackScreen();
            admob_interstitial.show(ShowFavouriteList.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * Shows an interstitial on the way out only when Show_Inter_Back is set,
     * GOOGLE_PLAY_STORE_USERS_ONLY is true, and REMOVE_ADS is false; any other combination just
     * finishes the screen.
     */
    @Override
    public void onBackPressed() {

        if (EUGeneralHelper.Show_Inter_Back) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Every exit path from this screen ends here, so the two static flags are always reset before
     * finish.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        // Static and never set back to true in this class, so after one exit the back interstitial
        // stays off until other code enables it again.
        EUGeneralHelper.Show_Inter_Back = false;
        finish();
    }


    /**
     * Inner AsyncTask that loads favourites. It holds an implicit reference to the activity and
     * writes the activity's history_model and adapter fields from the background thread.
     */
    class LoadApplications extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the query starts, and dismissed in onPostExecute
            // only if the activity is still alive.
            progress = ProgressDialog.show(ShowFavouriteList.this, null, "Loading data..");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Queries with the argument "1"; the returned list replaces history_model entirely,
            // and size() is then called on the result without a null check.
            history_model = new dbHelper(ShowFavouriteList.this).getSelectedFav("1");
            if (history_model.size() > 0) {
                // The adapter is built only for a non-empty list, so after an empty result adapter
                // keeps whatever an earlier run assigned.
                adapter = new FavAdapter(getApplicationContext(), history_model);
            }
            Log.e("TAG", "" + history_model.size());
            return null;
        }
        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);

            // Back on the main thread: a non-empty list shows the RecyclerView and an empty one
            // shows the Lottie animation instead, with the other view hidden.
            if (history_model.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                animation_view.setVisibility(View.GONE);
                // A grid with a span count of 1 lays items out as a single vertical column.
                layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            } else {
                animation_view.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            // A screen already destroyed has taken its dialog's window with it.
            if (!isDestroyed()) {
                progress.dismiss();
            }
            super.onPostExecute(unused);
        }

    }
}
