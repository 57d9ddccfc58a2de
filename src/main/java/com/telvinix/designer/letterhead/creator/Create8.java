/*
 * Shows a letterhead card with a fixed background and an editable body prefilled from the "c1"
 * intent extra, and exports the card as a one-page PDF plus a PNG preview into an app-specific
 * folder, recording both paths in the history database. onCreate binds the views and creates the
 * output directory that Createpdf later writes into. Createpdf opens a filename dialog, and its
 * save button does the rendering, writing and database insert. onResume decides from stored flags
 * and connectivity whether to load a banner and an interstitial, and onBackPressed may show that
 * interstitial on the way out through BackScreen. The static EUGeneralHelper flags Show_Inter_Back
 * and is_show_open_ad are read and flipped here, so their values carry over between visits.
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
import android.view.WindowMetrics;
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

public class Create8 extends BaseActivity {
    /**
     * Text from the "c1" extra, copied into body once in onCreate.
     */
    String c1;
    File storeFilepathNname;
    File storeFilepathNname_img;
    CardView card;
    EditText body;
    CardView fab;
    private String storeFilename;
    /**
     * Output directory set in onCreate, so Createpdf relies on onCreate having run before it
     * builds file paths here.
     */
    private File storeFilePath;
    ImageView back;

    /**
     * Only one of the two interstitial references is used, picked by the "decide" preference; each
     * stays null until its load callback delivers an ad and goes back to null on failure or once
     * shown.
     */
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;
    /**
     * Looked up again with findViewById before each use, so any method here can run first.
     */
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdManagerAdRequest admanager_banner_request;
    MyPref myPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create8);


        // Set true on entry; DisplayInterstitialAd sets it false after showing an interstitial,
        // and BackScreen sets it true again.
        EUGeneralHelper.is_show_open_ad = true;


        myPref = new MyPref(this);

        card = findViewById(R.id.card);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // This drawable plus the body text is exactly what Createpdf captures into the PDF and
        // PNG.
        card.setBackgroundResource(R.drawable.letterhead9);
        body = findViewById(R.id.Etbody);

        fab = findViewById(R.id.dow);


        // Requests storage permissions with request code 0 each time the activity is created; the
        // export itself writes under getExternalFilesDir.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                0);


        c1 = getIntent().getStringExtra("c1");
        body.setText(c1);

        //get path of directory where pdf will be stored
        String dirPath = this.getExternalFilesDir("LetterHeadMaker").getAbsolutePath() + File.separator + "CreatedPdf";
        storeFilePath = new File(dirPath);
        // mkdirs also creates the missing LetterHeadMaker parent; its boolean result is not
        // checked.
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }


    }

    public void Createpdf(View v) {

        // Hides the cursor so it is not captured into the exported bitmap; the dismiss listener
        // restores it however the dialog closes (cancel, outside tap, back or a successful save).
        body.setCursorVisible(false);

        // A new dialog is built on every call, so nothing from a previous save attempt carries
        // over.
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        final EditText fileName = dialog.findViewById(R.id.etFileName);
        final TextView dialogTvSave = dialog.findViewById(R.id.tv_save);
        TextView dialogTvCancel = dialog.findViewById(R.id.tv_cancel);
        dialogTvCancel.setOnClickListener(v1 -> dialog.dismiss());


        dialogTvSave.setOnClickListener(v12 -> {
            // Trimmed before validation, so " my-file " becomes "my-file".
            String fileNameStr = fileName.getText().toString().trim();
            if (fileNameStr.isEmpty()) {
                Toast.makeText(Create8.this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
            } else if (!fileNameStr.matches("^[a-zA-Z0-9_-]+$")) {
                fileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
            } else {

                //storing pdf
                File file = new File(storeFilePath.getPath() + File.separator + fileNameStr + ".pdf");

                //storing png preview
                File file_img = new File(storeFilePath.getPath() + File.separator + fileNameStr + ".png");


                //1. storing pdf file
                PdfDocument pdfDocument = new PdfDocument();
                // The page is sized in the card's own pixels, so the bitmap drawn at 0,0 fills
                // page 1 exactly.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                        card.getWidth(), card.getHeight(), 1).create();
                PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                Paint paint = new Paint();
                // The drawing cache is built and read while enabled, then disabled again; the
                // resulting bitmap is drawn into the PDF page and later compressed into the PNG,
                // so both files show the same pixels.
                card.buildDrawingCache();
                card.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
                card.setDrawingCacheEnabled(false);

                Canvas canvas = page.getCanvas();
                canvas.drawBitmap(bitmap, 0, 0, paint);
                // The page must be finished before writeTo, because the document only writes
                // finished pages.
                pdfDocument.finishPage(page);

                // If writing the PDF fails, the PNG and the history entry are skipped and the
                // dialog stays open so the user can retry. A failed PNG skips the history entry the
                // same way.
                try {
                    // FileOutputStream truncates an existing file of the same name, so saving
                    // twice under one name overwrites the earlier PDF; try-with-resources closes
                    // the stream even if writeTo throws.
                    try (FileOutputStream pdfOut = new FileOutputStream(file)) {
                        pdfDocument.writeTo(pdfOut);
                    }
                    // This toast appears as soon as the PDF exists, even if the PNG step below
                    // then fails.
                    Toast.makeText(Create8.this, "Template saved as PDF!", Toast.LENGTH_LONG).show();


                    //2. storing png file
                    try (FileOutputStream out = new FileOutputStream(file_img)) {
                        // compress reports failure by returning false rather than throwing, so it
                        // is turned into an IOException to take the same failure path as a stream
                        // error.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            throw new IOException("PNG not written");
                        }
                        // PNG is a lossless format, the compression factor (100) is ignored
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrown after logging so the outer catch shows the error toast and
                        // skips the history entry.
                        throw e;
                    }


                    //3. storing history entry with paths of pdf and png
                    dbHelper db = new dbHelper(Create8.this);
                    HistoryModel data = new HistoryModel();

                    // The entry stores "0" as fav_num, the absolute PDF path as fav_name and the
                    // absolute PNG path as strng_bitmap.
                    data.setFav_num("0");
                    data.setFav_name(file.getAbsolutePath());
                    data.setStrng_bitmap(file_img.getAbsolutePath());
                    db.insertFav(data);
                    db.close();


                    //dismiss dialog
                    dialog.dismiss();
                } catch (Exception e) {
                    // Any exception from the three steps lands here; the dialog is not dismissed,
                    // so the user can change the name and retry.
                    e.printStackTrace();
                    Toast.makeText(Create8.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
                // Runs after both success and failure, since the catch above takes every
                // Exception.
                pdfDocument.close();
            }
        });

        dialog.show();


    }

    @Override
    protected void onResume() {
        // Exceptions from super.onResume and from the ad setup are caught and discarded, so a
        // failing ad call cannot crash the resume.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Ads load only when REMOVE_ADS is false and the device is online; otherwise the ad container
     * is hidden.
     */
    private void AdMobConsent() {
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
        // With GOOGLE_PLAY_STORE_USERS_ONLY false the container is hidden; with it true and
        // "Check_R0_N1_RN2_NR3" equal to "5", nothing loads and the container's visibility is left
        // unchanged.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            // The interstitial is preloaded only when Show_Inter_Back is true, the same flag that
            // onBackPressed checks before showing it.
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            // A "Check_R0_N1_RN2_NR3" value of "4" skips the banner while still allowing the
            // interstitial above.
            if (!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void LoadAdMobBannerAd() {
        // "decide" equal to "0" (also the default) selects the Ad Manager unit from "adx_banner";
        // any other value selects the AdMob unit from "ADMOB_banner". removeAllViews runs first so
        // repeated onResume calls replace the banner instead of stacking them.
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            final AdManagerAdView adView = new AdManagerAdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("adx_banner", ""));
            adView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, layoutParams);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            final AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, layoutParams);
        }
    }

    /**
     * Builds an anchored adaptive banner size from the screen width in dp, e.g. 1080 px at density
     * 2.625 gives (int) 411.43 = 411 dp.
     */
    private AdSize getAdSize() {

        // Use the window width on API 30+, otherwise the display width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;

        int adWidthPixels = displayMetrics.widthPixels;

        // On API 30 and later the current window bounds replace the display width, which differ in
        // multi-window mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            adWidthPixels = bounds.width();
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Loading is asynchronous: the reference is filled only in the callback, so a back press
     * before that finds it null and simply leaves.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                // The reference stays null until
                                // an ad is loaded.
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admanager_interstitial = null;
                            }
                        });
            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The reference stays null until
                                // an ad is loaded.
                                admob_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admob_interstitial = null;
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only when one is loaded and the whole app process is at least
     * STARTED, meaning in the foreground; every other case exits directly through BackScreen.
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
     * BackScreen runs first, so finish and the Show_Inter_Back toggle happen before show;
     * is_show_open_ad is set false after that, which overrides BackScreen's reset and leaves it
     * false once an interstitial has been shown.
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

                    // The reference is cleared once the ad appears, so a later
                    // ShowAdMobInterstitialAd call takes the null branch.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admanager_interstitial.show(Create8.this);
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
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admob_interstitial.show(Create8.this);
            EUGeneralHelper.is_show_open_ad = false;
        }

    }

    @Override
    public void onBackPressed() {
        // The interstitial is attempted only when Show_Inter_Back is true,
        // GOOGLE_PLAY_STORE_USERS_ONLY is true and REMOVE_ADS is false; every other combination
        // exits directly.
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
     * Toggles Show_Inter_Back on every exit, so the interstitial is offered at most every other
     * time: true tries an ad and becomes false, the next exit skips it and sets it back to true.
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
