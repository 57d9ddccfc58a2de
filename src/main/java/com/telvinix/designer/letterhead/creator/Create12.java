/*
 * Shows a letterhead card whose body text is prefilled from the "c1" intent extra, and saves the
 * rendered card as a PDF and a PNG under the app's external files directory, recording both paths
 * in the history database. On each resume it sets up ads. The "decide" preference picks Ad Manager
 * when "0" and AdMob otherwise, for both banner and interstitial. Control runs onResume →
 * AdMobConsent → AdsProcess → loadAd → the banner and interstitial loaders. On back, onBackPressed
 * → ShowAdMobInterstitialAd → DisplayInterstitialAd or BackScreen. The static flags
 * EUGeneralHelper.is_show_open_ad and Show_Inter_Back are read and written here and by other code.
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
import android.view.ViewGroup;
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

public class Create12 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create12);

        // DisplayInterstitialAd sets this flag false when it shows an interstitial, and BackScreen
        // sets it true again.
        EUGeneralHelper.is_show_open_ad = true;
        myPref=new MyPref(this);

        card = findViewById(R.id.card);
        back = findViewById(R.id.back);
        back.setOnClickListener(view -> onBackPressed());
        card.setBackgroundResource(R.drawable.letterhead13);
        body = findViewById(R.id.Etbody);

        fab = findViewById(R.id.dow);

        ActivityCompat.requestPermissions(Create12.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        // If the intent carries no "c1" extra, C1 is null.
        C1 = getIntent().getStringExtra("c1");

        body.setText(C1);

        // The target folder is <app external files>/LetterHeadMaker/CreatedPdf. It is created once
        // here, and every later save in this screen writes into it.
        String path = getExternalFilesDir("LetterHeadMaker").getAbsolutePath() +
                File.separator + "CreatedPdf";
        storeFilePath = new File(path);

        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }
    }

    String C1;
    EditText body;
    CardView fab;
    CardView card;
    ImageView back;
    private String storeFilename;
    private File storeFilePath;
    File storeFilepathNname;
    File storeFilepathNname_img;


    public void Createpdf(View view) {
        // The cursor is hidden while the save dialog is open. The dismiss listener turns it back
        // on whether the dialog closes by save, by cancel or by the back key, since the dialog is
        // cancelable.
        body.setCursorVisible(false);

        Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etFileName;
        TextView tvSave, tvcancel;

        etFileName = dialog.findViewById(R.id.etFileName);
        tvSave = dialog.findViewById(R.id.tv_save);
        tvcancel = dialog.findViewById(R.id.tv_cancel);

        tvcancel.setOnClickListener(v -> dialog.dismiss());

        tvSave.setOnClickListener(v -> {
            String name = etFileName.getText().toString().trim();
            // Input is trimmed before checking. For example, "  Letter_01 " becomes "Letter_01",
            // passes the pattern and yields Letter_01.pdf and Letter_01.png. "my letter" fails
            // because of the inner space, and the dialog stays open with the error on the field.
            if (name.isEmpty()) {
                Toast.makeText(this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            } else if (!name.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // FileOutputStream truncates an existing file, so reusing a name replaces both earlier
            // files.
            File finalfile = new File(storeFilePath.getPath() + File.separator + name + ".pdf");
            File finalfile_img = new File(storeFilePath.getPath() + File.separator + name + ".png");

            PdfDocument myPdfDocument = new PdfDocument();
            // The page size is the card's laid-out pixel size. A card of 1080×1527 px gives a
            // 1080×1527 page, and the bitmap drawn at (0,0) fills it exactly. The card must
            // already be laid out, otherwise its width and height are 0.
            PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);

            Paint myPaint = new Paint();
            // The drawing cache is enabled only long enough to take a snapshot into a new bitmap.
            // That bitmap is then drawn on the page and compressed to PNG.
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);

            myPage.getCanvas().drawBitmap(bitmap, 0, 0, myPaint);
            myPdfDocument.finishPage(myPage);
            // The steps run in a fixed order: PDF written and its toast shown, then the PNG, then
            // the database row. A failure at any step jumps to the outer catch, which shows the
            // generic error and leaves the dialog open. Files already written stay on disk.
            try {
                try (FileOutputStream pdfOut = new FileOutputStream(finalfile)) {
                    myPdfDocument.writeTo(pdfOut);
                }
                Toast.makeText(this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                // A failed PNG write is passed on to the outer catch, so the PDF is kept but no
                // history entry is made.
                try (FileOutputStream fos = new FileOutputStream(finalfile_img)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                // Each history row stores "0" as fav_num, the PDF path as fav_name and the PNG
                // path as strng_bitmap. The helper is opened and closed within this one save.
                dbHelper db;
                db = new dbHelper(this);
                HistoryModel historyModel = new HistoryModel();
                historyModel.setFav_num("0");
                historyModel.setFav_name(finalfile.getAbsolutePath());
                historyModel.setStrng_bitmap(finalfile_img.getAbsolutePath());
                db.insertFav(historyModel);
                db.close();

                // The dialog is dismissed only after all three steps succeed, and dismissing it
                // also restores the cursor through the dismiss listener.
                dialog.dismiss();


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }
            // Runs after success and after any caught Exception, so the document is released on
            // both paths.
            myPdfDocument.close();



        });
        dialog.show();


    }

    @Override
    protected void onResume() {
        // Ad setup runs again on every resume, so the banner is rebuilt each time the screen
        // returns to the foreground.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }


    AdRequest admob_interstitial_adRequest;
    AdManagerAdRequest admanager_interstitial_adRequest;

    AdRequest banner_adRequest;
    AdManagerAdRequest admanager_banner_request;

    RelativeLayout  rel_ad_layout;
    InterstitialAd admob_interstitial;
    AdManagerInterstitialAd admanager_interstitial;
    MyPref myPref;

    /**
     * Ads are hidden when REMOVE_ADS is set or the device is offline. Otherwise AdsProcess
     * decides.
     */
    private void AdMobConsent() {

        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if ((EUGeneralClass.isOnline(Create12.this))) {
                AdsProcess();
            } else {
                HideViews();
            }
        }
    }
    /**
     * With GOOGLE_PLAY_STORE_USERS_ONLY false, the ad area is hidden. With it true and the
     * "Check_R0_N1_RN2_NR3" preference equal to "5", nothing loads and the ad area keeps its
     * current visibility.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {loadAd();
            }
        } else {HideViews();
        }
    }
    /**
     * The interstitial is preloaded only while Show_Inter_Back is true. The banner is skipped when
     * the same check preference equals "4".
     */
    private void loadAd() {
        try {
            if (EUGeneralHelper.Show_Inter_Back) {LoadAdMobInterstitialAd();}
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {LoadAdMobBannerAd();}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * With "decide" missing or "0", an Ad Manager banner uses the "adx_banner" unit; otherwise an
     * AdMob banner uses "ADMOB_banner". removeAllViews drops the banner added on an earlier resume
     * so banners do not stack.
     */
    private void LoadAdMobBannerAd() {

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdManagerAdView adView = new AdManagerAdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("adx_banner", ""));
            adView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, layoutParams);

        } else {
            banner_adRequest = new AdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, layoutParams);

        }
    }
    /**
     * The width is converted from pixels to dp. For example, 1080 px at density 2.75 gives 392 dp
     * for the adaptive banner. On API 30 and later, the current window bounds are used, so a
     * split-screen window gets its own narrower width.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int adWidthPixels = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {adWidthPixels = this.getWindowManager().getCurrentWindowMetrics().getBounds().width();}
        float density = displayMetrics.density;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }


    /**
     * Loading is asynchronous, and the result lands in the field matching "decide". A failed load
     * sets the field to null, and a back press before loading ends also finds null. In both cases
     * ShowAdMobInterstitialAd finishes directly.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();

                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {admanager_interstitial = interstitialAd;}

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {admanager_interstitial = null;}
                        });
            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {admob_interstitial = interstitialAd;}

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {admob_interstitial = null;}
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * An interstitial is shown only when one is loaded and the whole process is at least STARTED,
     * which means the app is in the foreground. Every other case goes straight to BackScreen.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                if ((ProcessLifecycleOwner.get().getLifecycle().getCurrentState()).isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {
            if (admob_interstitial != null) {
                if ((ProcessLifecycleOwner.get().getLifecycle().getCurrentState()).isAtLeast(Lifecycle.State.STARTED)) {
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
     * The callbacks only log, except onAdShowedFullScreenContent, which clears the field after the
     * ad appears.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {Log.e("TAG", "The ad was dismissed.");}

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {Log.e("TAG", "The ad failed to show.");}

                    @Override
                    public void onAdShowedFullScreenContent() {admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");}
                });
            }
            BackScreen();
            admanager_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad = false;

        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {Log.e("TAG", "The ad was dismissed.");}

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {Log.e("TAG", "The ad failed to show.");}

                    @Override
                    public void onAdShowedFullScreenContent() {admob_interstitial = null; // Set the ad reference to null so you don't show the ad a second time.
                        Log.e("TAG", "The ad was shown.");}
                });
            }
            BackScreen();
            admob_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * The interstitial path needs three conditions together: Show_Inter_Back true,
     * GOOGLE_PLAY_STORE_USERS_ONLY true and REMOVE_ADS false. Any other combination finishes at
     * once. The toolbar back icon also comes through here.
     */
    @Override
    public void onBackPressed() {
        if (EUGeneralHelper.Show_Inter_Back) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {ShowAdMobInterstitialAd();
                } else {BackScreen();
                }
            } else {BackScreen();
            }
        } else {BackScreen();
        }

    }

    /**
     * Each exit flips Show_Inter_Back. A visit that starts with it true can load and show an
     * interstitial, and its exit sets the flag false. The next screen reading the flag then skips
     * the interstitial, and its own exit sets the flag true again.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        if (!EUGeneralHelper.Show_Inter_Back) {EUGeneralHelper.Show_Inter_Back = true;
        } else {EUGeneralHelper.Show_Inter_Back = false;
        }
        finish();

    }



}
