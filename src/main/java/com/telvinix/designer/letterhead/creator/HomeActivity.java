/*
 * Home menu screen that routes its cards to template selection, saved history, favourites and
 * settings, and shows one ad while it is visible. Each card click records an action name and calls
 * BackScreen. BackScreen also handles the back key and the back icon, either opening a rate/exit
 * screen or closing the task depending on a stored preference. On every resume the ad path
 * re-checks a remove-ads flag, connectivity and stored preferences, then loads either a native ad
 * or a medium-rectangle banner, using Ad Manager or AdMob unit IDs held in MyPref. onPause
 * destroys and detaches whatever ad was shown, so each resume builds a fresh one.
 */
package com.telvinix.designer.letterhead.creator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralClass;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;
import com.telvinix.designer.letterhead.creator.Util.MyPref;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class HomeActivity extends BaseActivity {
    CardView create, favourites, history ;
    ImageView back, setting;
    String value;
    /**
     * Last native ad shown, kept so it can be destroyed later; the two banner view fields likewise
     * hold the last view of each kind that was created.
     */
    NativeAd ad_mob_native_ad;
    AdRequest admob_native_ad_request;
    AdManagerAdRequest admanager_native_ad_request;
    AdView adView_rectangle_banner;
    AdManagerAdView adx_adView_rectangle_banner;
    RelativeLayout rel_native_ad, rel_ad_layout_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    AdManagerAdRequest adx_rectangle_banner_adRequest;
    MyPref myPref;
    /**
     * Selects the branch BackScreen takes; it starts as BACK, and each card click overwrites it
     * just before calling BackScreen.
     */
    String action_name = "BACK";
    String BACK = "BACK";

    String CREATE_LETTERHEAD = "CREATE_LETTERHEAD";
    String FAVOURITES = "FAVOURITES";
    String HISTORY = "HISTORY";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Static flag in EUGeneralHelper, set on creation and set again before the rate/exit
        // screen opens.
        EUGeneralHelper.is_show_open_ad = true;

        //For All Pref.
        myPref = new MyPref(this);

        create = findViewById(R.id.create);
        history = findViewById(R.id.history);
        back = findViewById(R.id.back);
        favourites = findViewById(R.id.favourites);
        // Each card clears Show_Inter_Back, sets its action name and routes through BackScreen,
        // which sets the flag back to true just before starting the target activity.
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EUGeneralHelper.Show_Inter_Back = false;
                action_name = CREATE_LETTERHEAD;
                BackScreen();

            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EUGeneralHelper.Show_Inter_Back = false;
                action_name = HISTORY;
                BackScreen();

            }
        });
        favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EUGeneralHelper.Show_Inter_Back = false;
                action_name = FAVOURITES;
                BackScreen();

            }
        });
        // The back icon goes through onBackPressed so it follows the same exit path as the system
        // back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();

            }
        });
        setting = findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens directly, without going through BackScreen or touching
                // Show_Inter_Back.
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
            }
        });


    }

    @Override
    public void onBackPressed() {
        action_name = BACK;
        BackScreen();
    }

    private void BackScreen() {
        // Branches on action_name by string equality; an unrecognised value does nothing.
        if (action_name.equals(BACK)) {

            //For Either Rate Dialog will show or finishAffinity

            String splash_exit_ads = myPref.getPref("Splash_Exit_Ads", "");

            // Only "1", in any case, opens RateExitActivity and leaves this activity in place; an
            // empty or missing preference ends the whole task with finishAffinity.
            if (splash_exit_ads.equalsIgnoreCase("1")) {
                EUGeneralHelper.is_show_open_ad = true;

                Intent intent = new Intent(HomeActivity.this, RateExitActivity.class);
                startActivity(intent);

            } else {
                finishAffinity();

            }


        } else if (action_name.equals(CREATE_LETTERHEAD)) {
            EUGeneralHelper.Show_Inter_Back = true;
            startActivity(new Intent(this, SelectTemp.class));
        } else if (action_name.equals(HISTORY)) {

            EUGeneralHelper.Show_Inter_Back = true;

            Intent intent = new Intent(this, HistoryActivity.class);
            startActivity(intent);

        } else if (action_name.equals(FAVOURITES)) {

            EUGeneralHelper.Show_Inter_Back = true;

            Intent intent = new Intent(this, ShowFavouriteList.class);
            startActivity(intent);

        }
    }

    @Override
    protected void onResume() {

        try {
            super.onResume();

            value = myPref.getPref("HomeActivity", "");
            AdMobConsent();

        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * Ads are skipped and both containers hidden when REMOVE_ADS is true or the device is offline;
     * otherwise AdsProcess makes the next decision.
     */
    private void AdMobConsent() {
        boolean removeAds = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!removeAds) {
            boolean internetAvailable = EUGeneralClass.isOnline(this);
            if (internetAvailable) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }

    }

    /**
     * With the Play-Store flag off, both containers are hidden. With it on, a Check_R0_N1_RN2_NR3
     * value of "5" skips loading without changing container visibility, and any other value goes
     * on to LoadAd.
     */
    private void AdsProcess() {

        boolean IsPlayStoreUser = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (IsPlayStoreUser) {
            String check_values = myPref.getPref("Check_R0_N1_RN2_NR3", "");
            if (!(check_values.equalsIgnoreCase("5"))) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }


    /**
     * A value of "n" loads a native ad and "r" a rectangle banner, case-insensitively; any other
     * value, including the empty default, loads nothing.
     */
    private void LoadAd() {
        try {
            if (value.equalsIgnoreCase("n")) {
                LoadAdMobNativeAd();
            } else if (value.equalsIgnoreCase("r")) {
                Load_Rectangle_Banner_Ad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides both ad containers without destroying any ad view already created.
     */
    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);

        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }


    /**
     * A "decide" preference of "0", which is also the default, uses an AdManagerAdView with the
     * adx_rec_banner unit ID; any other value uses an AdMob AdView with ADMOB_rec_banner. Either
     * way the banner container is shown, the native one hidden, and old children removed before
     * the new 300x250 view is added at full width.
     */
    private void Load_Rectangle_Banner_Ad() {
        try {

            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder().build();

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);

                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);

                /**Remove any previous views */
                rel_ad_layout_rectangle_banner.removeAllViews();

                /**Load Ad */
                adx_adView_rectangle_banner = new AdManagerAdView(HomeActivity.this);
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("adx_rec_banner", ""));
                // The load starts before the view is attached; the creative fills in
                // asynchronously once it arrives.
                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);
                RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, backgroundParams);

            } else {
                rectangle_banner_adRequest = new AdRequest.Builder().build();

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);

                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);

                /**Remove any previous views */
                rel_ad_layout_rectangle_banner.removeAllViews();

                /**Load Ad */
                adView_rectangle_banner = new AdView(HomeActivity.this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rec_banner", ""));
                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);
                RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, backgroundParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The same "decide" rule picks the unit ID here and must match the request type built at the
     * end: "0" pairs adx_native with an AdManagerAdRequest, and anything else pairs ADMOB_native
     * with an AdRequest.
     */
    private void LoadAdMobNativeAd() {

        AdLoader.Builder builder;
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            builder = new AdLoader.Builder(HomeActivity.this, myPref.getPref("adx_native", ""));
        } else {
            builder = new AdLoader.Builder(HomeActivity.this, myPref.getPref("ADMOB_native", ""));
        }

        // Runs only when an ad arrives, so the native container is shown and the banner container
        // hidden only on success; a failed load leaves visibility as it was.
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.VISIBLE);

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.GONE);

                /**For Native Backimg */
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                frameLayout.setBackground(getResources().getDrawable(R.drawable.big_native_background));

                /**For Inflate Layout */
                NativeAdView native_ad_view = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_ad_medium_new_template, null);
                // The template is filled before it is added, and it replaces any previous native
                // view in the frame.
                PopulateAdMobNativeAdView(nativeAd, native_ad_view);

                /**Remove any previous views */
                frameLayout.removeAllViews();

                /**Then Add To Frame Layout */
                frameLayout.addView(native_ad_view);
            }
        });


        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Load failures are only logged.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();


        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_native_ad_request = new AdManagerAdRequest.Builder().build();
            adLoader.loadAd(admanager_native_ad_request);
        } else {
            admob_native_ad_request = new AdRequest.Builder().build();
            adLoader.loadAd(admob_native_ad_request);
        }
    }

    /**
     * Keeps the ad in ad_mob_native_ad so onPause and onDestroy can destroy it, then binds each
     * template view to its asset; icon, headline, body, tertiary text and media are disabled,
     * while the call-to-action button stays enabled.
     */
    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        ad_mob_native_ad = nativeAd;

        View AdAppIcon = adView.findViewById(R.id.ad_app_icon);
        AdAppIcon.setEnabled(false);

        View AdHeadline = adView.findViewById(R.id.ad_headline);
        AdHeadline.setEnabled(false);

        View AdBody = adView.findViewById(R.id.ad_body);
        AdBody.setEnabled(false);

        View AdTertiary = adView.findViewById(R.id.tertiary);
        AdTertiary.setEnabled(false);

        View AdCallToAction = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(AdAppIcon);
        adView.setHeadlineView(AdHeadline);
        adView.setBodyView(AdBody);
        adView.setCallToActionView(AdCallToAction);
        adView.setAdvertiserView(AdTertiary);

        MediaView videoView = adView.findViewById(R.id.ad_media);
        videoView.setEnabled(false);
        adView.setMediaView(videoView);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        TextView Tertiary = ((TextView) adView.getAdvertiserView());
        Tertiary.setText(nativeAd.getAdvertiser());

        // A missing icon asset hides the icon view instead of leaving an empty image.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The tertiary line shows the store name only when a store is present and no advertiser
        // is; otherwise it shows a non-empty advertiser, or else stays empty. E.g. a store with no
        // advertiser registers Tertiary as the store view.
        String store = "";
        if (adHasOnlyStore(nativeAd)) {
            adView.setStoreView(Tertiary);
            store = nativeAd.getStore();
        } else if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            adView.setAdvertiserView(Tertiary);
            store = nativeAd.getAdvertiser();
        }
        Tertiary.setText(store);

        TextView BodyView = ((TextView) adView.getBodyView());
        // Body visibility follows the text set above, so an ad without body copy collapses that
        // line.
        if (BodyView.getText().toString().isEmpty()) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * True only when the ad has a store name and no advertiser name.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {

        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);

    }

    @Override
    protected void onDestroy() {
        // Releases any ad the fields still reference when the activity goes away.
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

    @Override
    protected void onPause() {
        super.onPause();

        // Ads are destroyed and detached rather than paused here, and each return to the screen
        // runs a fresh load through onResume.
        if (ad_mob_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            ad_mob_native_ad.destroy();
            ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
        }

        // Both banner kinds are added to this same container, so either branch clears it.
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
            rel_ad_layout_rectangle_banner.removeAllViews();
        }

        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
            rel_ad_layout_rectangle_banner.removeAllViews();
        }

    }
}
