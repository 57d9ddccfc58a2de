/*
 * Shows a letterhead card whose body text is prefilled from the launching intent, and saves a
 * picture of that card as a one-page PDF plus a PNG in an app-specific folder, recording both
 * paths in a history database. On every resume, a chain of checks on stored flags, preferences and
 * connectivity either loads a banner and possibly an interstitial, or hides the ad container. A
 * back press runs a similar chain and may show the loaded interstitial before the activity
 * finishes. BackScreen flips the static Show_Inter_Back flag on each exit, and both interstitial
 * loading and showing depend on it, so within this activity they alternate between exits.
 */
package com.telvinix.designer.letterhead.creator;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class Create7 extends BaseActivity {


    ImageView back;
    EditText body;
    String C1;
    CardView card;
    AdRequest banner_adRequest;
    AdRequest admob_interstitial_adRequest;
    AdManagerAdRequest admanager_banner_request;
    AdManagerAdRequest admanager_interstitial_adRequest;
    AdManagerInterstitialAd admanager_interstitial;
    InterstitialAd admob_interstitial;
    MyPref myPref;
    RelativeLayout rel_ad_layout;
    CardView fab;
    File storeFilepathNname;
    File storeFilepathNname_img;

    /**
     * Folder that Createpdf writes into; it is set and created in onCreate, so Createpdf relies on
     * onCreate having run first.
     */
    private File storeFilePath;
    private String storeFilename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_create7 );

        // Reset to true here and in BackScreen, and set to false only right after an interstitial
        // is shown.
        EUGeneralHelper.is_show_open_ad=true;

        myPref = new MyPref(this);

        card=findViewById( R.id.card );

        back=findViewById( R.id.back );
        back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        } );

        card.setBackgroundResource( R.drawable.letterhead8 );

        body=findViewById( R.id.Etbody );

       fab=findViewById( R.id.dow );

        // The result of this request is not handled in this activity; saving writes under
        // getExternalFilesDir, which is the app's own external folder.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        // If the intent carries no "c1" extra this is null, and setText(null) leaves the body
        // empty.
        C1= getIntent().getStringExtra("c1");

        body.setText( C1 );

        // Resolves to <app external files>/LetterHeadMaker/CreatedPdf; mkdirs below creates this
        // folder and any missing parents only on the first run.
        String folderPath = getExternalFilesDir( "LetterHeadMaker" ).getAbsolutePath() + File.separator + "CreatedPdf";
        this.storeFilePath = new File( folderPath );
        if (!this.storeFilePath.exists()) {
            this.storeFilePath.mkdirs();
        }
    }
    /**
     * Opens a file-name dialog; the real work happens in the Save click handler, which captures
     * the card as it looks at that moment.
     */
    public void Createpdf(View view) {
        // Hides the text cursor so it is not captured in the saved image; the dismiss listener
        // turns it back on whether the dialog is saved or cancelled.
        body.setCursorVisible(false);

        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(v -> dialog.dismiss());

        tvSave.setOnClickListener(v -> {
            String fileName = etFileName.getText().toString().trim();

            // Checked after trim, so a name of only spaces counts as empty.
            if (fileName.isEmpty()) {
                Toast.makeText(this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only ASCII letters, digits, underscore and hyphen pass: "letter_01" is accepted,
            // while "my letter" (space) or "a/b" (slash) is rejected, so a name can never point
            // outside storeFilePath.
            if (!fileName.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // The PDF and PNG share one base name; FileOutputStream overwrites an existing file
            // with the same name without asking.
            File pdfFile = new File(storeFilePath.getPath() + File.separator + fileName + ".pdf");
            File imgFile = new File(storeFilePath.getPath() + File.separator + fileName + ".png");

            PdfDocument document = new PdfDocument();
            // The page is exactly the card's pixel size, so the bitmap drawn at (0, 0) fills it
            // with no scaling; for example, a 1080×1527 card gives a 1080×1527 page numbered 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Paint paint = new Paint();
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);

            // createBitmap takes its own bitmap from the cache before caching is switched off, and
            // that one bitmap feeds both the PDF page and the PNG.
            Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);

            page.getCanvas().drawBitmap(bitmap, 0, 0, paint);
            document.finishPage(page);

            try {
                try (FileOutputStream pdfOut = new FileOutputStream(pdfFile)) {
                    document.writeTo(pdfOut);
                }
                // Shown as soon as the PDF is written, before the PNG and database steps, so a
                // later failure can show "Something went wrong!" after this success message.
                Toast.makeText(this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                // A failed PNG write goes on to the outer catch, so no history row is inserted and
                // the dialog stays open.
                try (FileOutputStream out = new FileOutputStream(imgFile)) {
                    // PNG is lossless, so the quality value of 100 has no effect; a false return
                    // is turned into an IOException so it takes the same failure path as a write
                    // error.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                // Adds one history row holding "0" as fav_num, the PDF's absolute path and the
                // PNG's absolute path; the helper is closed right after the insert.
                dbHelper helper = new dbHelper(this);
                HistoryModel model = new HistoryModel();
                model.setFav_num("0");
                model.setFav_name(pdfFile.getAbsolutePath());
                model.setStrng_bitmap(imgFile.getAbsolutePath());
                helper.insertFav(model);
                helper.close();

                // Dismissed only after every step has succeeded; on any failure the dialog stays
                // open so the user can retry or rename.
                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }

            // Outside the try, so the PdfDocument is closed on both success and failure; the
            // validation returns above exit before any document is created.
            document.close();
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        // super.onResume is inside the try as well, so any exception from it or from the ad setup
        // is swallowed and the screen keeps running.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }
    private void AdMobConsent() {
        // Ads are hidden when REMOVE_ADS is set or the device is offline; otherwise AdsProcess
        // decides.
        if (!FastSave.getInstance().getBoolean( "REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }
    private void AdsProcess() {
        // When GOOGLE_PLAY_STORE_USERS_ONLY is true and the stored value is "5", nothing is loaded
        // and nothing is hidden, so the container keeps its current visibility.
        if (FastSave.getInstance().getBoolean( "GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }
    private void LoadAd() {
        try {
            // The interstitial is requested only when the shared flag is true, which is the same
            // flag onBackPressed checks before showing one; the banner is skipped only when the
            // stored value is "4".
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void LoadAdMobBannerAd() {
        // A "decide" value of "0" (also the default) selects Ad Manager with the "adx_" unit IDs;
        // any other value selects AdMob with the "ADMOB_" unit IDs. The interstitial methods below
        // make the same choice.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clearing the container first keeps repeated resumes from stacking one banner on top
            // of another.
            rel_ad_layout.removeAllViews();
            AdManagerAdView adManagerAdView = new AdManagerAdView(Create7.this);
            adManagerAdView.setAdSize(getAdSize());
            adManagerAdView.setAdUnitId(myPref.getPref("adx_banner", ""));
            adManagerAdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adManagerAdView, params);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(Create7.this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, params);
        }
    }
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;

        int adWidthPixels;
        // From Android R onward, the current window bounds are used, which reflects split-screen
        // width; older versions use the full display width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager = getWindowManager();
            Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
            adWidthPixels = bounds.width();
        } else {
            adWidthPixels = widthPixels;
        }

        float density = displayMetrics.density;
        // Converts pixels to dp, with the cast truncating; for example, 1080 px at density 2.75
        // gives 392.7, which becomes 392 dp for the adaptive banner.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth );
    }
    /**
     * Used for every no-ads outcome; it only hides the container and leaves any banner inside it
     * in place.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                // Loading is asynchronous: the field stays null until the callback fires, and a
                // failed load sets it back to null, so a quick back press simply finishes the
                // activity.
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                admanager_interstitial = null;
                            }
                        });
            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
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
     * Shows the interstitial only when one has loaded and the app process is at least STARTED; in
     * every other case the activity just finishes.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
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
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            // BackScreen runs before show, so the activity finishes and the shared flags are
            // updated first, and the ad then appears over the screen below.
            BackScreen();
            admanager_interstitial.show(Create7.this);
            // Set after BackScreen has set it to true, so after an interstitial the flag ends up
            // false.
            EUGeneralHelper.is_show_open_ad=false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the field once the ad is shown means the same ad object is
                        // never shown twice.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }

            BackScreen();
            admob_interstitial.show(Create7.this);
            EUGeneralHelper.is_show_open_ad=false;
        }
    }

    @Override
    public void onBackPressed() {
        // All three conditions must hold for an interstitial: the shared flag is true,
        // GOOGLE_PLAY_STORE_USERS_ONLY is set, and ads are not removed. Otherwise the activity
        // finishes right away.
        if (EUGeneralHelper.Show_Inter_Back) {
            if (FastSave.getInstance().getBoolean( "GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                if (!FastSave.getInstance().getBoolean( "REMOVE_ADS", false)) {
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
     * Every exit path ends here, so each exit through this activity toggles Show_Inter_Back: true
     * becomes false on this exit, and the next visit then neither loads nor shows an interstitial
     * and sets the flag back to true.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad=true;
        if (!EUGeneralHelper.Show_Inter_Back) {
            EUGeneralHelper.Show_Inter_Back = true;
        } else {
            EUGeneralHelper.Show_Inter_Back = false;
        }
        finish();
    }
}
