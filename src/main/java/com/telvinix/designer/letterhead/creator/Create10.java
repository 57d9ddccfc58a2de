/*
 * Shows a letterhead card whose editable body is prefilled from the "c1" intent extra, and exports
 * the card as a PDF and a PNG into an app-specific folder, recording both paths in a history
 * database. onCreate wires the views and makes the output folder; Createpdf opens a save dialog
 * that checks the file name, snapshots the card into a bitmap, writes both files and inserts a
 * history row. onResume sets up ads through AdMobConsent, AdsProcess and LoadAd, which pick a
 * banner network from stored preferences and may preload an interstitial. Back navigation goes
 * through onBackPressed, which may show that interstitial; every path ends in BackScreen, which
 * flips the shared static Show_Inter_Back flag.
 */
package com.telvinix.designer.letterhead.creator;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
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
import java.util.regex.Pattern;

public class Create10 extends BaseActivity {
    File storeFilepathNname;
    File storeFilepathNname_img;
    ImageView back;
    /**
     * Raw body text taken from the "c1" extra; it is only used to fill the EditText once in
     * onCreate.
     */
    String C1;
    /**
     * Output folder resolved in onCreate and read by the save button in Createpdf, so onCreate
     * must have run before any export.
     */
    private File storeFilePath;
    private String storeFilename;
    EditText body;
    CardView fab;
    CardView card;
    RelativeLayout rel_ad_layout;
    MyPref myPref;
    /**
     * The two interstitial fields are filled asynchronously by the load callbacks and reset to
     * null on load failure or once shown; null means no ad is ready.
     */
    InterstitialAd admob_interstitial;
    com.google.android.gms.ads.admanager.AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_banner_request;
    AdRequest admob_interstitial_adRequest, banner_adRequest;
    com.google.android.gms.ads.admanager.AdManagerAdRequest admanager_interstitial_adRequest;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create10);
        // The shared app-open flag is set to true on entry; only DisplayInterstitialAd sets it
        // back to false, right after showing an interstitial.
        EUGeneralHelper.is_show_open_ad = true;
        myPref = new MyPref(this);
        card = findViewById(R.id.card);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow is routed through onBackPressed so it takes the same ad and
                // flag logic as the system back button.
                onBackPressed();

            }
        });
        card.setBackgroundResource(R.drawable.letterhead11);
        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);
        // Requests storage access with request code 0 at start-up; the export itself writes under
        // getExternalFilesDir, as set up below.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        Intent intent = getIntent();
        C1 = intent.getStringExtra("c1");
        body.setText(C1);
        // Resolves to the app's external files directory plus "LetterHeadMaker/CreatedPdf"; mkdirs
        // below also creates the LetterHeadMaker level if it is missing.
        String path = getExternalFilesDir("LetterHeadMaker").getAbsolutePath() + File.separator + "CreatedPdf"; //Creates app specific folder

        storeFilePath = new File(path);
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }
    }

    /**
     * Takes a View so it can act as a click handler. The cursor is hidden first so the caret is
     * not part of the card snapshot; the dismiss listener turns it back on whether the dialog is
     * cancelled or closed after a successful save.
     */
    public void Createpdf(View view) {
        body.setCursorVisible(false);

        final Dialog dialog = new Dialog(Create10.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));
        EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView tv_save = dialog.findViewById(R.id.tv_save);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view1 -> dialog.dismiss());
        tv_save.setOnClickListener(view5 -> {
            // Surrounding spaces are removed before validation, so "  report  " is saved as
            // "report".
            String fileName = etFileName.getText().toString().trim();
            if (fileName.isEmpty()) {
                // Toast for empty field
                Toast.makeText(Create10.this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
            } else {
                // Because the pattern is anchored at both ends, find() only succeeds when the
                // whole name matches: "my_letter-1" passes, while "my letter" (space) or "a.b"
                // (dot) fail and the dialog stays open with the field error.
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9_-]+$");
                if (!pattern.matcher(fileName).find()) {
                    etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                } else {
                    // Both outputs share the base name, e.g. "invoice" gives
                    // CreatedPdf/invoice.pdf and CreatedPdf/invoice.png; FileOutputStream
                    // truncates an existing file, so reusing a name replaces the earlier export.
                    File file = new File(storeFilePath.getPath() + File.separator +
                            fileName + ".pdf");
                    File file_img = new File(storeFilePath.getPath() + File.separator + fileName + ".png");

                    PdfDocument document = new PdfDocument();
                    // The page is sized in the card's pixel dimensions, so one PDF unit equals one
                    // card pixel and the bitmap drawn at (0, 0) fills the page exactly.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);

                    Paint paint = new Paint();
                    // The drawing cache gives a bitmap of the card as currently rendered,
                    // including the background drawable and the typed body text.
                    card.buildDrawingCache();
                    card.setDrawingCacheEnabled(true);
                    Bitmap bm = Bitmap.createBitmap(card.getDrawingCache());
                    card.setDrawingCacheEnabled(false);

                    page.getCanvas().drawBitmap(bm, 0, 0, paint);
                    document.finishPage(page);

                    // The PDF is written before the PNG, so if the PNG step fails the PDF stays on
                    // disk and both the success and failure toasts appear; the dialog then stays
                    // open for another try, and the document is closed after either outcome.
                    try {
                        // after creating a file name we will write our PDF file to that location.
                        try (FileOutputStream pdfOut = new FileOutputStream(file)) {
                            document.writeTo(pdfOut);
                        }

                        // on below line we are displaying a toast message as PDF file saved..
                        Toast.makeText(Create10.this, "Template saved as PDF!", Toast.LENGTH_LONG).show();
                        // A PNG failure is passed on to the outer catch, so no history entry is
                        // made. The quality value 100 has no effect on lossless PNG.
                        try (FileOutputStream fos = new FileOutputStream(file_img)) {
                            // compress reports failure by returning false rather than throwing, so
                            // that result is turned into an IOException here to reach the outer
                            // handler.
                            if (!bm.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                throw new IOException("PNG not written");
                            }

                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                            // Rethrown after logging so the outer catch shows the failure toast
                            // and skips the database insert.
                            throw ioe;
                        }

                        // The history row stores "0" as fav_num, the PDF's absolute path as
                        // fav_name and the PNG's absolute path as strng_bitmap.
                        dbHelper dbHelper = new dbHelper(Create10.this);
                        HistoryModel model = new HistoryModel();

                        model.setFav_num("0");
                        model.setFav_name(file.getAbsolutePath());
                        model.setStrng_bitmap(file_img.getAbsolutePath());

                        dbHelper.insertFav(model);
                        dbHelper.close();
                        // Dismissing only after the insert means the dialog closes, and the cursor
                        // returns, only on a fully successful save.
                        dialog.dismiss();

                    } catch (Exception e) {
                        // on below line we are printing a stack trace if we get any exception.
                        e.printStackTrace();
                        // on below line we are displaying a toast message as fail to save PDF file.
                        Toast.makeText(Create10.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                    // after storing our pdf file.
                    document.close();

                }

            }
        });
        dialog.show();
    }

    /**
     * Runs on every resume, so ad setup is repeated each time the screen returns to the
     * foreground; any exception from the super call or ad setup is caught and dropped.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            String TAG_ERROR = String.valueOf(e);
        }
    }

    /**
     * Ads are hidden when REMOVE_ADS is stored as true or the device is offline; only when both
     * checks pass does setup continue to AdsProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(Create10.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * When GOOGLE_PLAY_STORE_USERS_ONLY is false the ad area is hidden; when it is true and the
     * type preference equals "5" (case-insensitive), nothing is loaded and the ad area's
     * visibility is left as it was.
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

    /*
     *  IF TYPE = "4" => NO BANNER AD IS LOADED HERE
     *  IF TYPE = "5" => NO ADS ARE LOADED HERE
     * */

    private void LoadAd() {
        // The interstitial is preloaded only while Show_Inter_Back is true, the same flag
        // onBackPressed checks before trying to show it, so loading and showing stay paired.
        try {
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

    /* LOAD ADMOB BANNER AD */
    private void LoadAdMobBannerAd() {
        // A stored "decide" of "0", or no stored value, selects Ad Manager with the "adx_banner"
        // unit; any other value selects AdMob with "ADMOB_banner". The interstitial code uses the
        // same switch.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clearing the container first stops repeated resumes from stacking one banner on top
            // of another.
            rel_ad_layout.removeAllViews();
            AdManagerAdView adManagerAdView = new AdManagerAdView(this);
            adManagerAdView.setAdSize(getAdSize());
            adManagerAdView.setAdUnitId(myPref.getPref("adx_banner", ""));
            adManagerAdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adManagerAdView, adParams);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);
        }
    }

    /**
     * Computes the adaptive banner width in dp from the window width in pixels. For example, 1080
     * px at density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        float adWidthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android R and later the current window bounds are used, which follow split-screen
            // and multi-window sizes; older versions fall back to the full display width.
            adWidthPixels = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        } else {
            adWidthPixels = widthPixels;
        }
        float density = displayMetrics.density;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * GONE rather than INVISIBLE, so the empty ad area takes no layout space.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /* LOAD ADMOB INTERSTITIAL AD */
    private void LoadAdMobInterstitialAd() {
        try {
            // Loading is asynchronous: the field is set only when the callback fires, so a back
            // press before the load finishes finds it null and leaves without an ad.
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new com.google.android.gms.ads.admanager.AdManagerAdRequest.Builder().build();
                com.google.android.gms.ads.admanager.AdManagerInterstitialAd.load(this,
                        myPref.getPref("adx_interstitial", ""),
                        admanager_interstitial_adRequest,
                        new com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull com.google.android.gms.ads.admanager.AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // A failed load leaves the field null, which
                                // ShowAdMobInterstitialAd treats as no ad ready.
                                admanager_interstitial = null;
                            }
                        });
            } else {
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

    /* SHOW ADMOB INTERSTITIAL ADs WHEN USER TRIGGERED */
    private void ShowAdMobInterstitialAd() {
        // An interstitial is shown only when one is loaded for the selected network and the whole
        // app process is at least STARTED, so nothing is shown while the app is in the background;
        // every other case just leaves the screen.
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

    /* DISPLAY ADMOB INTERSTITIAL ADS */
    private void DisplayInterstitialAd() {
        // BackScreen runs before show, so the activity is already finishing and is_show_open_ad
        // has been set to true; the flag is then set to false after the show call, and that is the
        // value left by this path.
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
                        // Cleared on display so the same ad object is never shown twice; a fresh
                        // one has to be loaded on a later resume.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admanager_interstitial.show(Create10.this);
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
            admob_interstitial.show(Create10.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is tried only when Show_Inter_Back is true,
        // GOOGLE_PLAY_STORE_USERS_ONLY is true and REMOVE_ADS is false; any other combination goes
        // straight to BackScreen.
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
     * Restores the app-open flag and flips the shared Show_Inter_Back flag before finishing: a
     * true value becomes false and a false value becomes true. If no other code changes the flag,
     * the next screen that reads it takes the opposite branch, so interstitials are tried on
     * alternating exits.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        if (EUGeneralHelper.Show_Inter_Back) {
            EUGeneralHelper.Show_Inter_Back = false;
        } else {
            EUGeneralHelper.Show_Inter_Back = true;
        }
        finish();
    }
}
