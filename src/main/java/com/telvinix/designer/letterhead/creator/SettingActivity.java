/*
 * Shows a settings screen with four tappable cards (share app, rate, privacy policy, licenses) and
 * a back button, and may show a banner ad at the bottom. onCreate wires every clickable view to
 * this activity, and onClick dispatches on the tapped view's id. On every resume a chain of checks
 * runs in order: the ad-removal flag, online state, a store-only flag, two stored preference
 * values, and finally a "decide" preference that picks an Ad Manager or an AdMob banner. The
 * static EUGeneralHelper.is_show_open_ad flag is set false on creation and set true only when
 * leaving through the back path.
 */
package com.telvinix.designer.letterhead.creator;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralClass;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;
import com.telvinix.designer.letterhead.creator.Util.MyPref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.psdev.licensesdialog.LicensesDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    ImageView back;
    CardView rl_share_app, rl_rate, rl_privacy_policy, rl_licenses;
    RelativeLayout rel_ad_layout;
    MyPref myPref;
    /**
     * Both request fields are rebuilt on each banner load, and only the one for the chosen ad path
     * is set.
     */
    AdManagerAdRequest admanager_banner_request;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        myPref = new MyPref(this);

        EUGeneralClass.BottomNavigationColor(this);

        // The flag stays false while this screen is open and goes back to true only in BackScreen.
        EUGeneralHelper.is_show_open_ad = false;

        rl_share_app = findViewById(R.id.rl_share_app);
        rl_share_app.setOnClickListener(this);

        rl_rate = findViewById(R.id.rl_rate);
        rl_rate.setOnClickListener(this);

        rl_privacy_policy = findViewById(R.id.rl_privacy_policy);
        rl_privacy_policy.setOnClickListener(this);

        rl_licenses = findViewById(R.id.rl_licenses);
        rl_licenses.setOnClickListener(this);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the five views given listeners in onCreate reach this switch, and other ids fall
        // through with no action.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.rl_privacy_policy:
                PrivacyPolicyScreen();
                break;

            case R.id.rl_licenses:
                // Any exception from building or showing the dialog is printed rather than allowed
                // to end the activity.
                try {
                    LicenseAgreement();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_share_app:
                EUGeneralClass.ShareApp(SettingActivity.this);
                break;

            case R.id.rl_rate:
                try {
                    EUGeneralClass.ConformRateDialog(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void PrivacyPolicyScreen() {
        Intent intent = new Intent(SettingActivity.this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    private void LicenseAgreement() {
        // The notices shown come from the R.raw.notices resource.
        new LicensesDialog.Builder(SettingActivity.this)
                .setNotices(R.raw.notices)
                .build()
                .show();
    }

    @Override
    protected void onResume() {
        try {
            // super.onResume sits inside the try block, so an exception from it or from the ad
            // chain is swallowed here.
            super.onResume();

            // This runs on every resume, so the banner is rebuilt each time the screen returns to
            // the foreground.
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        // The flag defaults to false, so ads stay eligible unless it was explicitly saved as true.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            if (EUGeneralClass.isOnline(SettingActivity.this)) {

                AdsProcess();
            } else {

                HideViews();
            }
        } else {

            HideViews();
        }
    }

    private void AdsProcess() {

        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {

            // A missing key reads as "", which does not match "5", so loading goes ahead. When the
            // value is "5", neither LoadAd nor HideViews runs, and the layout keeps whatever
            // visibility it already had.
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {

                LoadAd();
            }

        } else {

            HideViews();
        }
    }

    private void LoadAd() {
        try {
            // Here a value of "4" skips the banner. As above, a missing key reads as "" and lets
            // it load.
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadAdMobBannerAd() {
        // The default "0" selects the Ad Manager banner using the "adx_banner" unit id. Any other
        // stored value selects the AdMob AdView using "ADMOB_banner".
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

            // initializing the AdView request
            admanager_banner_request = new AdManagerAdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Removing old children drops the banner added on an earlier resume, so banners do not
            // stack up in the layout.
            rel_ad_layout.removeAllViews();

            // Initializing AdView and loading the load request
            final AdManagerAdView mAdView = new AdManagerAdView(SettingActivity.this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("adx_banner", ""));
            mAdView.loadAd(admanager_banner_request);

            //Setting up the layout params
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, params2);

        } else {

            // initializing the AdView request
            banner_adRequest = new AdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();


            // Initializing AdView and loading the load request
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            mAdView.loadAd(banner_adRequest);

            //Setting up the layout params
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            rel_ad_layout = findViewById(R.id.ad_layout);
            //calling the ad_layout to set the ad_layout to the params created above
            rel_ad_layout.addView(mAdView, params2);
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width is converted from pixels to dp. For example, 1080 px at density 2.75 gives
        // 392.7, which the cast truncates to 392.
        int adWidth = (int) (widthPixels / density);

        // From API 30 on, the width is taken from the current window bounds, which can be narrower
        // than the display, for example in split-screen mode. The same density is still used to
        // convert it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Use the current window bounds
            int screenWidth = getWindowManager().getCurrentWindowMetrics().getBounds().width();

            adWidth = (int) (screenWidth / density);
        }

        // Return a properly sized AdSize instance.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        // GONE removes the layout from measurement, so it takes no space on screen.
        rel_ad_layout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }

}
