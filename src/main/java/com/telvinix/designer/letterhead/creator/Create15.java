/*
 * Shows a letterhead card with editable body text, saves the card as a one-page PDF and a PNG in
 * app-specific storage, records both paths in a history database, and runs banner and interstitial
 * ads. onCreate wires the views and prepares the output folder, and Createpdf opens a filename
 * dialog whose save button renders the card. onResume uses stored flags to either load ads or hide
 * the ad container. onBackPressed may show a preloaded interstitial before BackScreen finishes the
 * activity. The static flags in EUGeneralHelper are state shared with other screens, and
 * BackScreen flips Show_Inter_Back on every exit.
 */
package com.telvinix.designer.letterhead.creator;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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

public class Create15 extends BaseActivity {
    CardView card;
    ImageView back;
    EditText body;
    String bodyText;
    CardView fab;
    File storeFilepathNname;
    File storeFilepathNname_img;
    /**
     * Output folder made in onCreate; Createpdf builds both file names under it, so onCreate must
     * have run first.
     */
    private File storeFilePath;
    private String storeFilename;
    MyPref myPref;
    AdRequest banner_adRequest, admob_interstitial_adRequest;
    RelativeLayout rel_ad_layout;
    AdManagerAdRequest admanager_banner_request, admanager_interstitial_adRequest;

    /**
     * Loaded interstitials are held here between LoadAdMobInterstitialAd and
     * DisplayInterstitialAd; null means none has loaded or it has already been shown. Which of the
     * two fields is used depends on the "decide" preference.
     */
    InterstitialAd admob_interstitial;
    AdManagerInterstitialAd admanager_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create15);
        // Marks the open ad as allowed on entry; DisplayInterstitialAd sets it back to false after
        // showing a full-screen ad.
        EUGeneralHelper.is_show_open_ad = true;

        myPref = new MyPref(Create15.this);
        card =findViewById(R.id.card);
        back =findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        card.setBackgroundResource(R.drawable.letterhead16);

        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);
        // Request code 0; no result callback is handled here, and the folder used below is the
        // app's own external files directory.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        bodyText = getIntent().getStringExtra("c1");
        body.setText(bodyText);
        // Resolves to <app external files>/LetterHeadMaker/CreatedPdf; mkdirs creates both levels
        // when either is missing.
        String dirPath = getExternalFilesDir("LetterHeadMaker").getAbsolutePath() + File.separator + "CreatedPdf";
        storeFilePath = new File(dirPath);
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }

    }

    /**
     * Hides the cursor so it is not captured in the card snapshot; the dismiss listener restores
     * it whether the user saved or cancelled.
     */
    public void Createpdf(View view) {
        body.setCursorVisible(false);

        // Use custom dialog theme
        Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView btnSave = dialog.findViewById(R.id.tv_save);
        TextView btnCancel = dialog.findViewById(R.id.tv_cancel);

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnSave.setOnClickListener(v -> {
            // Trimmed first, so a name of only spaces counts as empty.
            String fileName = etFileName.getText().toString().trim();

            if (fileName.isEmpty()) {
                Toast.makeText(Create15.this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Check for invalid characters like @, #, *, etc.
            if (!fileName.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // The PDF and PNG share one base name, and FileOutputStream overwrites any existing
            // file with that name.
            File finalfile = new File(storeFilePath.getPath() + File.separator + fileName + ".pdf");
            File finalfile_img = new File(storeFilePath.getPath() + File.separator + fileName + ".png");

            PdfDocument document = new PdfDocument();
            // The page size equals the card's pixel size, so the snapshot drawn at 0,0 fills the
            // page one-to-one; the card must already be laid out for these sizes to be nonzero.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Paint paint = new Paint();

            // The drawing cache holds the card as currently rendered, background and edited text
            // included; the bitmap is taken before the cache is switched off again.
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap screen = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);

            Canvas canvas = page.getCanvas();
            canvas.drawBitmap(screen, 0, 0, paint);

            // The page must be finished before writeTo, or the document cannot be written.
            document.finishPage(page);

            try {
                try (FileOutputStream pdfOut = new FileOutputStream(finalfile)) {
                    document.writeTo(pdfOut);
                }
                // Shown as soon as the PDF exists, even if the PNG step below then fails.
                Toast.makeText(Create15.this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                // A PNG failure is passed on to the outer catch: the PDF is already written but no
                // history row is inserted.
                try (FileOutputStream fos = new FileOutputStream(finalfile_img)) {
                    // PNG is lossless, so the quality of 100 has no effect; a false return is
                    // turned into an IOException so it reaches the outer catch.
                    if (!screen.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                // One history row per save: fav_num "0", fav_name holds the PDF path and
                // strng_bitmap holds the PNG path.
                dbHelper mDBHelper = new dbHelper(Create15.this);
                HistoryModel modelFav = new HistoryModel();
                modelFav.setFav_num(String.valueOf(0));
                modelFav.setFav_name(finalfile.getAbsolutePath());
                modelFav.setStrng_bitmap(finalfile_img.getAbsolutePath());
                mDBHelper.insertFav(modelFav);
                mDBHelper.close();

                // Only reached on full success; on failure the dialog stays open so the user can
                // change the name and retry.
                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Create15.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }

            // Runs after the write attempt whether it succeeded or not, releasing the document's
            // page content.
            document.close();
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        // super.onResume sits inside the try, so any exception from it or from the ad setup is
        // swallowed.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * When REMOVE_ADS is set or the device is offline, the ad container is hidden and nothing is
     * loaded.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            // Ads Enable
            if (EUGeneralClass.isOnline(Create15.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            // Ads Disable
            HideViews();
        }
    }

    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true. A "Check_R0_N1_RN2_NR3" value
        // of "5" skips all loading but leaves the container's visibility unchanged.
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
            // The interstitial is preloaded only under the same flag that onBackPressed checks
            // before trying to show it.
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }

            // A value of "4" suppresses only the banner; the interstitial above is unaffected.
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadAdMobBannerAd() {
        // A "decide" value of "0" (the default) selects Ad Manager with the adx_banner unit, and
        // any other value selects AdMob with the ADMOB_banner unit.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clearing the container first keeps repeated onResume calls from stacking several
            // banners.
            rel_ad_layout.removeAllViews();

            // Ad Manager banner ad
            AdManagerAdView bannerAdView = new AdManagerAdView(this);
            bannerAdView.setAdSize(getAdSize());
            bannerAdView.setAdUnitId(myPref.getPref("adx_banner", ""));
            bannerAdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(bannerAdView, adParams);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();

            // Admob banner ad
            AdView bannerAdView = new AdView(this);
            bannerAdView.setAdSize(getAdSize());
            bannerAdView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            bannerAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(bannerAdView, adParams);
        }
    }

    /**
     * Returns an anchored adaptive size for the window width in dp. Example: 1080 px at density
     * 2.75 gives 392.7, truncated to 392 dp. On API 30 and above the current window bounds are
     * used, which can be narrower than the display in multi-window mode.
     */
    private AdSize getAdSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bound = getWindowManager().getCurrentWindowMetrics().getBounds();
            adWidthPixels = bound.width();
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                // The load is asynchronous, so the field is filled later by the callback; a
                // failure clears it, and ShowAdMobInterstitialAd then treats it as absent.
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd ad) {
                                admanager_interstitial = ad;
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
                            public void onAdLoaded(InterstitialAd ad) {
                                admob_interstitial = ad;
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
     * Shows the ad only if one has loaded and the whole process is at least STARTED, meaning the
     * app is in the foreground; every other case exits directly through BackScreen.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            // Ad Manager ad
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
            // Admob ad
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
                // The callback clears the field once the ad is on screen, so the same ad object is
                // not shown twice.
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
            // BackScreen calls finish and sets is_show_open_ad to true; the assignment after show
            // sets it back to false, which is the value left in place.
            BackScreen();
            admanager_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad = false;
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
     * An interstitial is tried only when all three checks pass: Show_Inter_Back,
     * GOOGLE_PLAY_STORE_USERS_ONLY, and REMOVE_ADS being off. Any failed check leads straight to
     * BackScreen.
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
     * Every exit path ends here. The flag is inverted on each call, for example true becomes
     * false, so the next visit neither preloads nor shows an interstitial, and that visit's exit
     * turns it back to true.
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
