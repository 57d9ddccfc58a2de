/*
 * Lets the user edit letter text on the letterhead7 background, then captures the card view as a
 * bitmap and saves it as a one-page PDF and a matching PNG in app-specific external storage,
 * passing both paths to dbHelper. onCreate binds the views, pre-fills the text from the "c1" extra
 * and creates the output folder that Createpdf later writes into. onResume starts the ad chain
 * AdMobConsent → AdsProcess → LoadAd, which may show a banner and preload an interstitial. The
 * "decide" pref chooses between Ad Manager and AdMob in every ad method. Back navigation runs
 * onBackPressed → ShowAdMobInterstitialAd → DisplayInterstitialAd or BackScreen, and the static
 * flags in EUGeneralHelper carry state across activities.
 */
package com.telvinix.designer.letterhead.creator;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralClass;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;
import com.telvinix.designer.letterhead.creator.Util.MyPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Create6 extends BaseActivity {
    EditText body;
    CardView fab;

    File storeFilepathNname;
    /**
     * Holds the "c1" intent extra that pre-fills the body text.
     */
    String C1;
    /**
     * Output folder set in onCreate; Createpdf builds both file paths from it, so onCreate must
     * have run first.
     */
    private File storeFilePath;
    private String storeFilename;
    File storeFilepathNname_img;

    CardView card;
    ImageView back;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdManagerAdRequest admanager_banner_request;
    /**
     * Both interstitial references stay null until their load callback delivers an ad, and go back
     * to null on load failure or once the ad is shown; ShowAdMobInterstitialAd checks them before
     * showing.
     */
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create6);

        // Set true on entry; DisplayInterstitialAd sets it false after showing a full-screen ad,
        // and BackScreen sets it true again.
        EUGeneralHelper.is_show_open_ad=true ;
        myPref=new MyPref(this);
        card = findViewById(R.id.card);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        card.setBackgroundResource(R.drawable.letterhead7);
        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);
        // Asks for both storage permissions with request code 0, although the save path below is
        // under getExternalFilesDir, the app-specific folder.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        // If the extra is absent, getStringExtra returns null and setText(null) leaves the field
        // empty.
        C1=getIntent().getStringExtra("c1");
        body.setText(C1);
        // Builds a path such as <external files dir>/LetterHeadMaker/CreatedPdf; mkdirs creates
        // both levels when missing and its result is ignored.
        String path = getExternalFilesDir("LetterHeadMaker").getAbsolutePath() +
                File.separator + "CreatedPdf";
        storeFilePath = new File(path);
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }
    }
    public void Createpdf(View view) {

        // The cursor stays hidden while the dialog is open; the dismiss listener restores it
        // whether the user saves or cancels.
        body.setCursorVisible(false);

        // custom dialog
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(v -> dialog.dismiss());

        tvSave.setOnClickListener(v -> {

            // The trimmed name must pass the regex below, so "letter 1" is rejected for its space,
            // while "letter_1" yields letter_1.pdf and letter_1.png.
            String filename = etFileName.getText().toString().trim();

            // Returning here leaves the dialog open so the user can correct the name; no document
            // has been created yet.
            if (filename.isEmpty()) {
                Toast.makeText(this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Letters, digits, underscore and hyphen only, at least one character; the error shows
            // on the field and the dialog stays open.
            if (!filename.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // Both files share one base name, and FileOutputStream truncates an existing file, so
            // saving under an existing name replaces the earlier PDF and PNG.
            File savefile = new File(storeFilePath.getPath() + File.separator + filename + ".pdf");
            File savefileimage = new File(storeFilePath.getPath() + File.separator + filename + ".png");

            PdfDocument document = new PdfDocument();
            // The page is sized to the card's current pixel width and height, so the bitmap drawn
            // at 0,0 fills it exactly.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            // The drawing cache renders the card with its background and child views, and the
            // bitmap taken from it is used for both the PDF page and the PNG.
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);
            canvas.drawBitmap(bitmap, 0F, 0F, paint);

            document.finishPage(page);

            try {
                // Try-with-resources closes the stream; if writeTo throws, control jumps to the
                // outer catch before the success toast.
                try (FileOutputStream pdfOut = new FileOutputStream(savefile)) {
                    document.writeTo(pdfOut);
                }

                // This toast appears before the PNG is written, so a later PNG failure leaves the
                // PDF on disk and also shows the error toast.
                Toast.makeText(this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                // PNG save
                try (FileOutputStream fos = new FileOutputStream(savefileimage)) {
                    // compress reports failure by returning false instead of throwing, so that
                    // case is turned into an IOException; PNG is lossless, so the quality 100 has
                    // no effect.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    // Rethrowing sends control to the outer catch, which skips the database insert
                    // and the dismiss.
                    e.printStackTrace();
                    throw e;
                }

                // DB save
                dbHelper dbh = new dbHelper(this);
                HistoryModel historyModel = new HistoryModel();
                historyModel.setFav_num("0");
                historyModel.setFav_name(savefile.getAbsolutePath());
                historyModel.setStrng_bitmap(savefileimage.getAbsolutePath());

                dbh.insertFav(historyModel);
                dbh.close();

                // The dialog closes only on full success; after an error it stays open for another
                // try.
                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }

            // Runs after both the success path and the caught-failure path; the earlier validation
            // returns happen before the document exists.
            document.close();
        });

        dialog.show();
    }
    @Override
    protected void onResume() {
        // Any exception from super.onResume or the ad chain is swallowed here, so the screen keeps
        // running without ads.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception ex) {ex.toString();}
    }
    private void AdMobConsent() {
        // REMOVE_ADS and then connectivity are checked first, and either one hides the banner
        // container before any ad work.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        }
    }
    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true; a Check_R0_N1_RN2_NR3 value of
        // "5" (any case) skips loading and also leaves the container's visibility unchanged.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            // show ads for only GOOGLE PLAY STORE USERS
            if (!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("5")) {
                LoadAd();
            }
        }
        else {
            HideViews();
        }
    }
    private void LoadAd() {
        try {
            // The interstitial is preloaded only while Show_Inter_Back is true, so it can be ready
            // when onBackPressed reaches ShowAdMobInterstitialAd; a Check_R0_N1_RN2_NR3 value of
            // "4" skips the banner.
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            if(!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("4")){
                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void LoadAdMobBannerAd() {
        // A missing "decide" value defaults to "0" and selects Ad Manager with the "adx_banner"
        // unit; any other value selects AdMob with "ADMOB_banner".
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")){
            //-----------------------------------------------------------------------admanager
            admanager_banner_request = new AdManagerAdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clearing the container first means each onResume replaces the banner instead of
            // stacking another one.
            rel_ad_layout.removeAllViews();
            AdManagerAdView adManagerAdView = new AdManagerAdView(this);
            adManagerAdView.setAdSize(getAdSize());
            adManagerAdView.setAdUnitId(myPref.getPref("adx_banner",""));
            // Start loading the ad in the background.
            adManagerAdView.loadAd(admanager_banner_request);
            // Add the ad view to the ad view container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adManagerAdView,params);
            //------------------------------------------------------------------------admanager

        }else{
            //===========================================admob
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner",""));
            // Start loading the ad in the background.
            adView.loadAd(banner_adRequest);
            // Add the ad view to the ad view container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView,params);
            //===========================================admob
        }

    }
    /**
     * Converts the window width to dp for the adaptive banner. For example, 1080 px at density
     * 2.75 gives 392.7, which truncates to 392 dp. On Android R and above the current window
     * bounds replace the display width, but the density still comes from the display metrics.
     */
    private AdSize getAdSize() {
        // Determine the window width to use for the ad width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = displayMetrics.widthPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics =
                    this.getWindowManager().getCurrentWindowMetrics();
            adWidthPixels = windowMetrics.getBounds().width();
        }

        float density = displayMetrics.density;
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
    /**
     * Only hides the container; any ad view already inside it is not removed.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide","0").equalsIgnoreCase("0")){
                //-----------------------------------------------------------------------admanager
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                // Loading is asynchronous, so admanager_interstitial stays null until onAdLoaded
                // runs; a back press before then falls through to BackScreen.
                AdManagerInterstitialAd.load(this,myPref.getPref("adx_interstitial",""), admanager_interstitial_adRequest,new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                                // The admanager_interstitial reference will be null until an ad is loaded.
                                admanager_interstitial = interstitialAd;
                            }
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                admanager_interstitial = null;
                            }
                        });
                //------------------------------------------------------------------------admanager
            }else{
                //===========================================admob
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                // Same asynchronous pattern as the Ad Manager branch, using the
                // "ADMOB_interstitial" unit and the admob_interstitial field.
                InterstitialAd.load(this,myPref.getPref("ADMOB_interstitial",""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The admob_interstitial reference will be null until an ad is loaded.
                                admob_interstitial = interstitialAd;
                            }
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                admob_interstitial = null;
                            }
                        });
                //===========================================admob
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * An ad is shown only if one has loaded and the whole app process is at least STARTED, that
     * is, in the foreground; every other case goes straight to BackScreen.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")){
            if (admanager_interstitial != null) {
                Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }else{
            if (admob_interstitial != null) {
                Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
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
     * The callback clears the reference once the ad is shown, so the same ad object is never shown
     * twice.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")){
            if (admanager_interstitial!=null){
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
                        // Called when fullscreen content is shown. Make sure to set your reference to null so you don't show it a second time.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }

            // BackScreen runs first, which finishes this activity and flips Show_Inter_Back, and
            // then show is called with this activity; is_show_open_ad ends up false because it is
            // set after BackScreen set it true.
            BackScreen();
            admanager_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad=false ;
        }else{
            if (admob_interstitial!=null){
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
                        // Called when fullscreen content is shown. Make sure to set your reference to null so you don't show it a second time.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }

            // Same order as the Ad Manager branch: BackScreen, then show, then is_show_open_ad is
            // cleared.
            BackScreen();
            admob_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad=false ;
        }
    }
    /**
     * super.onBackPressed is never called; every branch ends in BackScreen, either directly or
     * through DisplayInterstitialAd, and BackScreen finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (EUGeneralHelper.Show_Inter_Back) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                // show ads for only GOOGLE PLAY STORE USERS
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
     * Each call flips the shared static Show_Inter_Back. For example, starting from true, one back
     * press tries an interstitial and leaves the flag false; the next back press skips the ad,
     * since LoadAd also skipped preloading it, and sets the flag true again, so interstitial
     * attempts alternate.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        if (!EUGeneralHelper.Show_Inter_Back) {
            EUGeneralHelper.Show_Inter_Back = true;
        } else {
            EUGeneralHelper.Show_Inter_Back = false;
        }
        finish();
    }


}
