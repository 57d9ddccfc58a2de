/*
 * Lets the user edit letter text over a fixed letterhead card and export that card as a one-page
 * PDF plus a PNG, saving both paths as a history row, while also running banner and interstitial
 * ads. onCreate fills the text from the launching intent and creates the folder that Createpdf
 * writes into. Each onResume decides again from stored flags whether to load ads, and the
 * interstitial loaded there is the one onBackPressed may show. The static
 * EUGeneralHelper.Show_Inter_Back flag gates both loading and showing that interstitial, and
 * BackScreen flips it on every exit from this screen.
 */
package com.telvinix.designer.letterhead.creator;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class Create5 extends BaseActivity {

    CardView fab, card;
    EditText body;
    /**
     * Text passed in under the "c1" intent extra; it only seeds the editor once in onCreate.
     */
    String  C1;
  /**
   * Output folder for both the PDF and the PNG; set in onCreate and read by every save in
   * Createpdf.
   */
  private File storeFilePath;
    private String storeFilename;
    File storeFilepathNname;
    File storeFilepathNname_img;


    /**
     * Container for the banner; it is looked up again before each use, so this field only caches
     * the last lookup.
     */
    RelativeLayout rel_ad_layout;
     ImageView back;
    MyPref myPref;

    //AdMob
    AdRequest admob_interstitial_adRequest;
    AdRequest banner_adRequest;
    /**
     * Holds the loaded AdMob interstitial, or null until a load succeeds, after a failed load, or
     * once an ad has been shown.
     */
    InterstitialAd admob_interstitial;

    //AdManager
    AdManagerAdRequest admanager_interstitial_adRequest;
    AdManagerAdRequest admanager_banner_request;
    /**
     * AdManager counterpart of admob_interstitial; which of the two is used depends on the
     * "decide" preference.
     */
    AdManagerInterstitialAd admanager_interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create5);
        // Marks the shared open-ad flag as allowed while this screen is up; DisplayInterstitialAd
        // is the only method here that sets it to false.
        EUGeneralHelper.is_show_open_ad = true;
        myPref = new MyPref(this);
        card = findViewById(R.id.card);
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {public void onClick(View view) { Create5.this.onBackPressed(); }});
        card.setBackgroundResource(R.drawable.letterhead6);
        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);

        // Request code 0 is passed, and the save path below does not check the result because it
        // writes under the app's own external files folder.
        ActivityCompat.requestPermissions(Create5.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },0);

        // If the extra is absent this is null, and TextView shows null text as an empty field.
        C1 = getIntent().getStringExtra("c1");
        body.setText(C1);

        // mkdirs creates both "LetterHeadMaker" and "CreatedPdf" if needed; its result is not
        // checked, so a failed creation only shows up later as a write error in Createpdf.
        String folderPath = getExternalFilesDir("LetterHeadMaker")
                .getAbsolutePath() + File.separator + "CreatedPdf";
        storeFilePath = new File(folderPath);
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }
    }

    public void Createpdf(View view) {
        // The cursor is hidden so the caret does not appear in the snapshot. It is turned back
        // on when the dialog closes.
        body.setCursorVisible(false);

        Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        // The dismiss listener covers every way the dialog closes (cancel button, a successful
        // save, or a back press, since the dialog is cancelable), so the cursor always comes back.
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        // Cancel Button
        tvCancel.setOnClickListener(view1 -> dialog.dismiss());

        tvSave.setOnClickListener(view1 -> {
            // Surrounding spaces are trimmed first, so "  letter_a " is saved as "letter_a".
            String filename = etFileName.getText().toString().trim();

            // Validate Input
            if (filename.isEmpty()) {
                Toast.makeText(this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only letters, digits, "_" and "-" pass: "letter 2" fails on the space and "../x"
            // fails on the dots and slash, so the file always lands directly in storeFilePath.
            if (!filename.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // File Paths
            File pdfFile = new File(storeFilePath.getPath() + File.separator + filename + ".pdf");
            File pngFile = new File(storeFilePath.getPath() + File.separator + filename + ".png");

            // Create PDF Document
            PdfDocument pdfDocument = new PdfDocument();
            // The page takes the card's size in pixels as its size in PDF points, so a 900x1200 px
            // card gives a 900x1200 page, numbered 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    card.getWidth(), card.getHeight(), 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Paint paint = new Paint();

            // Take Screenshot of Card View
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);

            // Draw Bitmap into PDF
            page.getCanvas().drawBitmap(bitmap, 0, 0, paint);
            pdfDocument.finishPage(page);

            // The PDF is written first. A PNG failure, like any other exception, skips the history
            // row and the dismiss, so the dialog stays open for another try.
            try {
                // Save PDF
                try (FileOutputStream pdfOut = new FileOutputStream(pdfFile)) {
                    pdfDocument.writeTo(pdfOut);
                }
                Toast.makeText(this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                // Save PNG
                try (FileOutputStream out = new FileOutputStream(pngFile)) {
                    // PNG is lossless, so the quality value 100 has no effect; a false return is
                    // turned into an IOException so that it reaches the outer catch like a write
                    // error.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }


                // Save Path in Database
                dbHelper db = new dbHelper(Create5.this);
                HistoryModel model = new HistoryModel();
                model.setFav_num("0");
                model.setFav_name(pdfFile.getAbsolutePath());
                model.setStrng_bitmap(pngFile.getAbsolutePath());
                db.insertFav(model);
                db.close();
                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }

            // Close PDF document
            pdfDocument.close();

        });

        dialog.show();
    }


    @Override
    protected void onResume() {
        // Any exception from super.onResume or the ad setup is swallowed, so a failed ad load
        // cannot crash the screen.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }


    private void AdMobConsent() {
        // Ads are considered only when "REMOVE_ADS" is false and the device is online; otherwise
        // the banner area is hidden.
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


    private void AdsProcess() {
        // When the flag is true but "Check_R0_N1_RN2_NR3" equals "5" (any case), nothing is called
        // and the banner area keeps the visibility the layout gave it.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            // The interstitial is loaded only when the shared flag says this exit may show one,
            // which matches the check in onBackPressed.
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            // A value of "4" suppresses the banner while still allowing the interstitial above.
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void LoadAdMobBannerAd() {
        // "decide" defaults to "0" when unset, which selects AdManager with the "adx_banner" unit;
        // any other value selects AdMob with "ADMOB_banner".
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Old views are cleared first because onResume runs this again each time the screen
            // returns, and banners would otherwise stack up.
            rel_ad_layout.removeAllViews();
            AdManagerAdView adView = new AdManagerAdView(this);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.setAdUnitId(myPref.getPref("adx_banner", ""));
            adView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, params);
        }else{
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(this);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, params);
        }


    }

    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        // From API 30 the current window bounds are used, which give the real width in
        // split-screen rather than the full display width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            widthPixels = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        // Converts pixels to density-independent units for the adaptive size: 1080 px at density
        // 2.75 gives 392.
        int adWidth = (int) (widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }


    private void LoadAdMobInterstitialAd() {
        try {
            // The same "decide" switch as the banner picks which of the two interstitial fields
            // gets filled.
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Clearing the field makes ShowAdMobInterstitialAd fall back to
                                // BackScreen instead of showing a stale ad.
                                admanager_interstitial = null;
                            }
                        });
            }else{
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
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

    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                // The ad is shown only while the app process is at least STARTED, so a back press
                // with the app going to the background just closes the screen.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }else {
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
                        // The field is cleared as soon as the ad appears, so the same ad object is
                        // never shown twice.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            // BackScreen finishes the screen and flips the shared flag before show is called; the
            // open-ad flag is set to false after BackScreen set it to true, so it ends as false.
            BackScreen();
            admanager_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad = false;
        }else {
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


    @Override
    public void onBackPressed() {
        // An interstitial is tried only when three conditions hold: the shared flag is set,
        // "GOOGLE_PLAY_STORE_USERS_ONLY" is true, and "REMOVE_ADS" is false; any other combination
        // just closes the screen.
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


    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        // Flipping the flag makes interstitials alternate between exits: if it is true, this exit
        // may show an ad and sets it to false, so the next screen closed through this path skips
        // the ad and sets it back to true.
        if (!EUGeneralHelper.Show_Inter_Back) {
            EUGeneralHelper.Show_Inter_Back = true;
        } else {
            EUGeneralHelper.Show_Inter_Back = false;
        }
        finish();
    }
}
