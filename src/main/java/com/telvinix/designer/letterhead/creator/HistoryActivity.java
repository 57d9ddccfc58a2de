/*
 * Lists the PDF files saved by the app in a grid and fills the rest of the screen with ads that
 * depend on stored preferences. On create and on every resume, a background task walks the
 * CreatedPdf folder, then replaces the shared list with the favourites returned by dbHelper, and
 * on the main thread shows either the grid or an empty-state animation. Each resume also runs a
 * chain of checks (REMOVE_ADS, online, GOOGLE_PLAY_STORE_USERS_ONLY, and the stored
 * "Check_R0_N1_RN2_NR3", "decide" and "HistoryActivity" values) that picks which banner,
 * rectangle, native or interstitial ad to request. Back presses go through an optional
 * interstitial, and every exit path ends in BackScreen, which resets two static flags in
 * EUGeneralHelper and finishes the activity.
 */
package com.telvinix.designer.letterhead.creator;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    LottieAnimationView animation_view;
    RecyclerView history_recyclerview;
    ImageView fav, back;
    /**
     * Static, so it outlives each activity instance and is shared by all of them; walkdir appends
     * to it in place, while doInBackground replaces the reference with a new list.
     */
    public static List<HistoryModel> history_model = new ArrayList<>();
    HistoryAdapter history_adapter;
    LinearLayoutManager layoutManager;
    /**
     * Root of the PDF walk, and also the directory walkdir compares against to decide when to
     * clear the list.
     */
    File storeFilePath;
    /**
     * Read from preferences in onResume with "" as the default; LoadAd treats "n" as native, "r"
     * as rectangle, and anything else as no ad for an empty history.
     */
    String value;
    MyPref myPref;


    //AdMob and AdX Objects
    AdManagerAdRequest admanager_native_ad_request;
    /**
     * Holds the last native ad passed to PopulateAdMobNativeAdView so that onPause and onDestroy
     * can release it.
     */
    NativeAd ad_mob_native_ad = null;
    RelativeLayout rel_native_ad;

    AdManagerAdRequest admanager_interstitial_adRequest;
    AdManagerInterstitialAd admanager_interstitial;

    AdManagerAdRequest adx_rectangle_banner_adRequest;
    AdManagerAdView adx_adView_rectangle_banner;

    AdRequest rectangle_banner_adRequest;
    AdView adView_rectangle_banner;
    RelativeLayout rel_ad_layout_rectangle_banner;

    AdManagerAdRequest admanager_banner_request;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    AdRequest admob_native_ad_request;
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Static flag in EUGeneralHelper that this activity also writes in BackScreen (true) and
        // DisplayInterstitialAd (false).
        EUGeneralHelper.is_show_open_ad = true;


        myPref=new MyPref(this);
        animation_view = findViewById(R.id.animation_view);
        history_recyclerview = findViewById(R.id.history_recyclerview);
        fav = findViewById(R.id.fav);
        back = findViewById(R.id.back);
        // App-specific external storage, so for a base of .../files the PDFs live in
        // .../files/LetterHeadMaker/CreatedPdf; the result of mkdirs is not checked, so a failed
        // create only shows up later as listFiles returning null, which walkdir treats as an empty
        // folder.
        File appFolder = getExternalFilesDir("LetterHeadMaker");
        String folderPath = appFolder.getAbsolutePath() + File.separator + "CreatedPdf";
        storeFilePath = new File(folderPath);
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // onResume starts another LoadApplications right after this one, so on first display two
        // loads run and each rebuilds the list and the adapter.
        new LoadApplications().execute();
    }

    /**
     * Depth-first recursion on the calling thread: each subdirectory is descended into as soon as
     * it is met, and every file whose name ends in ".pdf" becomes a HistoryModel carrying its name
     * and absolute path.
     */
    public void walkdir(File dir) {
        // Only the top folder starts a fresh list, so PDFs found before a subfolder are kept.
        if (dir.equals(storeFilePath)) {
            history_model.clear();
        }
        // listFiles returns null when dir cannot be read or is not a directory; the null and
        // length checks turn both that case and an empty folder into no work.
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    walkdir(listFile[i]);
                } else {
                    // The suffix test is case-sensitive, so "invoice.pdf" is added but
                    // "INVOICE.PDF" and "notes.pdf.tmp" are not.
                    if (listFile[i].getName().endsWith(".pdf")) {
                        HistoryModel model = new HistoryModel();
                        model.setName(listFile[i].getName());
                        model.setPath(listFile[i].getAbsolutePath());
                        history_model.add(model);
                    }
                }
            }
        }
    }

    /**
     * AsyncTask order: onPreExecute and onPostExecute run on the main thread, doInBackground on a
     * worker thread, so view changes are kept out of doInBackground.
     */
    class LoadApplications extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;

        @Override
        protected void onPreExecute() {
            // Shown before the background work starts and dismissed only in onPostExecute, so the
            // dialog covers the whole load.
            progress = ProgressDialog.show(HistoryActivity.this, null, "Loading data..");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The walk fills history_model first, and the next two lines then replace that
            // reference with the list from getAllFavData, so the count logged and the adapter
            // built here come from that database list.
            walkdir(storeFilePath);
            dbHelper dbhelper = new dbHelper(HistoryActivity.this);
            history_model = dbhelper.getAllFavData();
            if (history_model.size() > 0) {

                // When the list is empty no new adapter is made, and history_adapter keeps
                // whatever an earlier run assigned; onPostExecute only attaches it in the
                // non-empty branch.
                history_adapter = new HistoryAdapter(HistoryActivity.this, history_model);
            }

            Log.e("TAG", history_model.size() + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Non-empty shows the two-column grid and hides the Lottie view; empty does the
            // reverse, so exactly one of the two is visible after each load.
            if (history_model.size() > 0) {
                history_recyclerview.setVisibility(View.VISIBLE);
                animation_view.setVisibility(View.GONE);
                layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                history_recyclerview.setLayoutManager(layoutManager);
                history_recyclerview.setAdapter(history_adapter);


            } else {
                animation_view.setVisibility(View.VISIBLE);
                history_recyclerview.setVisibility(View.GONE);
            }
            // A screen already destroyed has taken its dialog's window with it.
            if (!isDestroyed()) {
                progress.dismiss();
            }
            super.onPostExecute(result);

        }


    }

    /**
     * Every resume reloads the list, re-reads the "HistoryActivity" preference and re-runs the ad
     * decision; any exception in these steps is caught and discarded, so a failure here leaves the
     * screen as it was.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            new LoadApplications().execute();
            value = myPref.getPref("HistoryActivity","");
            // Runs right after the task is started, not after it finishes, so LoadAd's size check
            // sees whatever history_model held before this load completes.
            AdMobConsent();
        }catch (Exception e){e.toString();}
    }
    /**
     * Ads load only when REMOVE_ADS is false (the default) and the device is online; in every
     * other case all three ad containers are hidden.
     */
    private void AdMobConsent() {
        //"REMOVE_ADS" is set to false, then load the ads
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }

    }
    /**
     * With GOOGLE_PLAY_STORE_USERS_ONLY false, the containers are hidden; with it true and
     * "Check_R0_N1_RN2_NR3" equal to "5", nothing is called, so the containers keep their current
     * visibility.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }
    /**
     * The interstitial is preloaded only while Show_Inter_Back is set, and onBackPressed checks
     * that same flag before showing it; the second half picks one inline ad based on whether
     * history_model currently has entries.
     */
    private void LoadAd() {
        try {
            if (EUGeneralHelper.Show_Inter_Back){
                LoadAdMobInterstitialAd();
            }

            if (history_model.size() > 0) {
                // A "Check_R0_N1_RN2_NR3" value of "4" suppresses the banner, leaving the
                // containers as they were.
                if (!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("4")){
                    LoadAdMobBannerAd();
                }

            }else{

                // Uses equalsIgnoreCase, so "N" and "R" also match; the default "" matches neither
                // and loads nothing.
                if (value.equalsIgnoreCase("n")){
                    LoadAdMobNativeAd();
                }else if (value.equalsIgnoreCase("r")){
                    Load_Rectangle_Banner_Ad();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * The "decide" preference (default "0") picks the backend: "0" builds an AdManagerAdView with
     * the "adx_banner" unit id, and any other value builds an AdView with "ADMOB_banner". Both
     * branches show only the banner container and hide the rectangle and native ones.
     */
    private void LoadAdMobBannerAd() {
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
            // Clearing before adding keeps repeated resumes from stacking one banner view on top
            // of another inside the container.
            rel_ad_layout.removeAllViews();
            AdManagerAdView mAdView = new AdManagerAdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("adx_banner",""));
            mAdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(mAdView, params);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
            rel_ad_layout.removeAllViews();
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("ADMOB_banner",""));
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(mAdView, params);
        }
    }
    /**
     * Converts the window width from pixels to dp, as the adaptive banner API expects; for
     * example, 1080 px at density 2.75 gives (int) 392.7 = 392 dp. On API 30 and above, the
     * current window bounds are used instead of the display metrics, so a split-screen window gets
     * a narrower banner.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            width = windowMetrics.getBounds().width();
        }
        float density = displayMetrics.density;
        int adWidth = (int) (width / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Hides the banner, native and rectangle containers but does not remove or destroy the ad
     * views already inside them.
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
     * Same "decide" split as the banner, using the "adx_rec_banner" or "ADMOB_rec_banner" unit id
     * at the fixed MEDIUM_RECTANGLE size (300x250 dp). The new view is kept in a field so onPause
     * and onDestroy can destroy it. Any exception is printed and the rest of this method is
     * skipped.
     */
    private void Load_Rectangle_Banner_Ad() {
        try {


            if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
                adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder().build();
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                rel_ad_layout_rectangle_banner.removeAllViews();
                adx_adView_rectangle_banner = new AdManagerAdView(this);
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("adx_rec_banner",""));
                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, params);
            } else {
                rectangle_banner_adRequest = new AdRequest.Builder().build();
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                rel_ad_layout_rectangle_banner.removeAllViews();
                adView_rectangle_banner = new AdView(this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rec_banner",""));
                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, params);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The unit id comes from "adx_native" when "decide" is "0", otherwise from "ADMOB_native", and
     * the request type below follows the same split. Containers change only inside the loaded
     * callback, so a failed load is just logged and leaves the layout untouched.
     */
    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder;
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
            builder = new AdLoader.Builder(this, myPref.getPref("adx_native",""));
        } else {
            builder = new AdLoader.Builder(this, myPref.getPref("ADMOB_native",""));
        }
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad_mob_native_ad) {
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.VISIBLE);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
                FrameLayout native_ad_layout = findViewById(R.id.native_ad_layout);
                native_ad_layout.setBackground(getResources().getDrawable(R.drawable.big_native_background ));
                // Inflated with no parent, filled by PopulateAdMobNativeAdView, and added only
                // after removeAllViews, so each newly loaded ad replaces the previous one instead
                // of appearing next to it.
                @SuppressLint("InflateParams") NativeAdView mad_mob_native_ad_view = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_ad_medium_new_template, null);
                PopulateAdMobNativeAdView(ad_mob_native_ad, mad_mob_native_ad_view);
                native_ad_layout.removeAllViews();
                native_ad_layout.addView(mad_mob_native_ad_view);
            }
        });
        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();
        final Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")){
            admanager_native_ad_request = new AdManagerAdRequest.Builder().build();
            adLoader.loadAd(admanager_native_ad_request);
        }else{
            admob_native_ad_request = new AdRequest.Builder().build();
            adLoader.loadAd(admob_native_ad_request);
        }
    }
    /**
     * Registers each asset view with the NativeAdView, fills the headline, body, button and icon,
     * and only then calls setNativeAd, so the SDK binds to views that are already registered. The
     * tertiary text slot is rebound as a store or advertiser view depending on which field the ad
     * carries.
     */
    private void PopulateAdMobNativeAdView(NativeAd ad_mob_native_ad, NativeAdView mad_mob_native_ad_view) {
        this.ad_mob_native_ad = ad_mob_native_ad;
        View mad_app_icon = mad_mob_native_ad_view.findViewById(R.id.ad_app_icon);
        mad_app_icon.setEnabled(false);
        View mad_headline = mad_mob_native_ad_view.findViewById(R.id.ad_headline);
        mad_headline.setEnabled(false);
        View mad_body = mad_mob_native_ad_view.findViewById(R.id.ad_body);
        mad_body.setEnabled(false);
        View tertiary = mad_mob_native_ad_view.findViewById(R.id.tertiary);
        tertiary.setEnabled(false);
        View mad_call_to_action = mad_mob_native_ad_view.findViewById(R.id.ad_call_to_action);
        mad_mob_native_ad_view.setIconView(mad_app_icon);
        mad_mob_native_ad_view.setHeadlineView(mad_headline);
        mad_mob_native_ad_view.setBodyView(mad_body);
        mad_mob_native_ad_view.setCallToActionView(mad_call_to_action);
        mad_mob_native_ad_view.setAdvertiserView(tertiary);
        MediaView mediaView = mad_mob_native_ad_view.findViewById(R.id.ad_media);
        mediaView.setEnabled(false);
        mad_mob_native_ad_view.setMediaView(mediaView);
        ((TextView) mad_headline).setText(ad_mob_native_ad.getHeadline());
        ((TextView) mad_body).setText(ad_mob_native_ad.getBody());
        ((Button) mad_call_to_action).setText(ad_mob_native_ad.getCallToAction());
        ((TextView) tertiary).setText(ad_mob_native_ad.getAdvertiser());
        // getIcon returns null when the ad has no icon; the image view is then removed from the
        // layout instead of showing an empty box.
        if (ad_mob_native_ad.getIcon() == null) {
            mad_app_icon.setVisibility(View.GONE);
        } else {
            ((ImageView) mad_app_icon).setImageDrawable(ad_mob_native_ad.getIcon().getDrawable());
            mad_app_icon.setVisibility(View.VISIBLE);
        }
        // Worked cases for the tertiary text: store "Play" with no advertiser gives "Play";
        // advertiser "Acme" gives "Acme" whatever the store; both empty leaves "".
        String store = "";
        if (adHasOnlyStore(ad_mob_native_ad)) {
            mad_mob_native_ad_view.setStoreView(tertiary);
            store = ad_mob_native_ad.getStore();
        } else if (!TextUtils.isEmpty(ad_mob_native_ad.getAdvertiser())) {
            mad_mob_native_ad_view.setAdvertiserView(tertiary);
            store = ad_mob_native_ad.getAdvertiser();
        }
        ((TextView) tertiary).setText(store);
        // Hides the body when its text is empty, so a body-less ad does not leave a blank line.
        if ((((TextView) mad_body).getText().toString()).isEmpty()) {
            mad_body.setVisibility(View.GONE);
        } else {
            mad_body.setVisibility(View.VISIBLE);
        }
        mad_mob_native_ad_view.setNativeAd(ad_mob_native_ad);
    }
    /**
     * True only when the store is non-empty and the advertiser is empty; null and "" both count as
     * empty for TextUtils.isEmpty.
     */
    private boolean adHasOnlyStore(NativeAd ad) {
        final String store = ad.getStore();
        final String advertiser = ad.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    /**
     * Releases the native ad and whichever rectangle view exists; super.onDestroy runs first, and
     * the null checks cover ads that were never loaded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad_mob_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            ad_mob_native_ad.destroy();
        }
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }
    /**
     * The same release runs on every pause, and the next onResume may load fresh ad objects
     * through LoadAd when the preference checks allow it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ad_mob_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            ad_mob_native_ad.destroy();
        }
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }
//Interstitial Ads Method Start

    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial",""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                admanager_interstitial = null;
                            }
                        });
            }else{
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this,myPref.getPref("ADMOB_interstitial",""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                admob_interstitial = interstitialAd;

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                admob_interstitial = null;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * An ad is shown only if it has finished loading and the whole app process is at least
     * STARTED; otherwise the screen closes straight through BackScreen.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }else{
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
     * The callback clears the stored reference once the ad is shown, so the same ad is never shown
     * twice; dismissal and show failure are only logged.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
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
            // BackScreen sets is_show_open_ad to true and calls finish, then show is called on
            // this activity, and the line after the call sets the flag to false, so after this
            // branch the flag is false.
            BackScreen();
            admanager_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad = false;
        }else{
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
            admob_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }


    /**
     * Does not call super.onBackPressed; every path leaves through BackScreen. An interstitial is
     * tried only when Show_Inter_Back and GOOGLE_PLAY_STORE_USERS_ONLY are both true and
     * REMOVE_ADS is false; any other combination closes the screen at once.
     */
    @Override
    public void onBackPressed() {
        if (EUGeneralHelper.Show_Inter_Back){
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }else{
            BackScreen();
        }

    }
    /**
     * Clears the static Show_Inter_Back, so a later HistoryActivity neither preloads nor shows an
     * interstitial until that flag is set to true again.
     */
    private void BackScreen(){
        EUGeneralHelper.is_show_open_ad = true;
        EUGeneralHelper.Show_Inter_Back = false;
        finish();
    }
}
