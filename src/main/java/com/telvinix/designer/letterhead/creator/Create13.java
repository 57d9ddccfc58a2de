/*
 * Shows a letterhead card whose body text starts from the "c1" intent extra, saves the card as a
 * PDF and a PNG in an app-specific folder, records both paths in a history table, and runs banner
 * and back-button interstitial ads. onCreate prepares the views and the output folder, and
 * Createpdf opens a filename dialog whose Save action renders the card and writes the files.
 * onResume runs the ad gates AdMobConsent, AdsProcess and LoadAd, and the "decide" preference
 * picks Ad Manager or AdMob at each step. A back press goes through onBackPressed, which may show
 * a preloaded interstitial, and then BackScreen finishes the activity and flips the shared static
 * Show_Inter_Back flag.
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

public class Create13 extends BaseActivity {
    MyPref myPref;
    /**
     * Text from the "c1" extra, copied into the body field once in onCreate.
     */
    String C1;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    ImageView back;
    EditText body;
    CardView fab, card;
    AdRequest admob_interstitial_adRequest;
    /**
     * Set by the AdMob load callback and cleared on load failure or once shown, so null means
     * there is no interstitial to show on back.
     */
    InterstitialAd admob_interstitial;
    AdManagerAdRequest admanager_banner_request;
    AdManagerAdRequest admanager_interstitial_adRequest;
    /**
     * Ad Manager counterpart of admob_interstitial, used when "decide" is "0", with the same null
     * rules.
     */
    AdManagerInterstitialAd admanager_interstitial;
    /**
     * Folder created in onCreate; the save handler builds every output file path inside it.
     */
    private File storeFilePath;
    private String storeFilename;
    File storeFilepathNname;
    File storeFilepathNname_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create13);

        // BackScreen sets this shared flag back to true on exit, and DisplayInterstitialAd sets it
        // to false after showing an interstitial.
        EUGeneralHelper.is_show_open_ad = true;
        myPref = new MyPref(Create13.this);

        card = findViewById(R.id.card);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // The card is the view rendered into the saved files, so its background becomes part of
        // the output.
        card.setBackgroundResource(R.drawable.letterhead14);
        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);
        // Asks for both storage permissions with request code 0; the save path does not wait for
        // the answer.
        ActivityCompat.requestPermissions(Create13.this,
                new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE }
                , 0);

        Intent i = getIntent();
        C1 = i.getStringExtra("c1");
        // A missing extra gives null, which TextView shows as empty text.
        body.setText(C1);
// Get the app-specific directory
        storeFilePath = new File(getExternalFilesDir("LetterHeadMaker").getAbsolutePath() + File.separator + "CreatedPdf");
        // The mkdirs result is ignored, so a failure to create the folder only appears later, when
        // writing a file throws in the save handler.
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }
    }

    /**
     * Takes a View so it can act as a click handler; nothing is written until Save in the dialog
     * passes validation.
     */
    public void Createpdf(View view) {
        // Hides the caret while the dialog is open; the dismiss listener turns it back on after
        // save, cancel or a tap outside.
        body.setCursorVisible(false);

        Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(v -> dialog.dismiss());

        tvSave.setOnClickListener(v -> {
            String fileName = etFileName.getText().toString().trim();
            // An empty or all-space name shows a toast and leaves the dialog open.
            if (fileName.isEmpty()) {
                Toast.makeText(this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // "Invoice_2" passes, while "my file" (space) and "a.b" (dot) fail, so no separator or
            // extension can end up in the name.
            if (!fileName.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // The name "invoice" gives invoice.pdf and invoice.png in the same folder; reusing a
            // name overwrites both files.
            File storeFilepathNname = new File(storeFilePath.getPath() + File.separator + fileName + ".pdf");
            File storeFilepathNname_img = new File(storeFilePath.getPath() + File.separator + fileName + ".png");

            PdfDocument pdfDocument = new PdfDocument();
            // Page size is the card's size in pixels taken as PDF points, so a 1080×1500 px card
            // gives a 1080×1500 pt page numbered 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Paint paint = new Paint();

            // Takes a bitmap from the card's drawing cache before caching is turned off again; the
            // same bitmap feeds both the PDF page and the PNG.
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);

            // Drawn at the origin with a default Paint; because the page matches the card size,
            // the bitmap fills the page exactly.
            page.getCanvas().drawBitmap(bitmap, 0, 0, paint);
            // The page must be finished before writeTo, or the document has no completed page to
            // write.
            pdfDocument.finishPage(page);

            try {
                // The stream is closed by the inner try before the success toast, so the PDF is
                // complete on disk when the user is told.
                try (FileOutputStream fileOutputStream = new FileOutputStream(storeFilepathNname)) {
                    pdfDocument.writeTo(fileOutputStream);
                }
                Toast.makeText(Create13.this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                // A PNG failure is passed on to the outer catch, so the PDF stays but no history
                // row is inserted.
                try (FileOutputStream fos = new FileOutputStream(storeFilepathNname_img)) {
                    // PNG is lossless, so the quality value 100 has no effect; a false return
                    // becomes an IOException so it takes the same path as a write error.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrown after logging so the outer catch shows the error toast and skips
                    // the history insert.
                    throw e;
                }

                // Reached only after both files are written; the row keeps "0" as fav_num, the PDF
                // path as fav_name and the PNG path as strng_bitmap.
                dbHelper dbHelper = new dbHelper(Create13.this);
                HistoryModel model = new HistoryModel();
                model.setFav_num("0");
                model.setFav_name(storeFilepathNname.getAbsolutePath());
                model.setStrng_bitmap(storeFilepathNname_img.getAbsolutePath());
                dbHelper.insertFav(model);
                dbHelper.close();

                // The dialog closes only on success; after a failure it stays open with the typed
                // name so the user can try again.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Create13.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }

            // Reached after both the success path and a caught failure, releasing the document
            // either way.
            pdfDocument.close();
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the activity, so the ad gates are checked again each time; any
        // exception is caught and its text discarded.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Ads go ahead only when REMOVE_ADS is false and the device is online; otherwise the ad
     * container is hidden.
     */
    private void AdMobConsent() {

//        Skip ads when they have been removed
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS",
                false)) {
//           Following AdsProcess will check for other possibilities
            if (EUGeneralClass.isOnline(Create13.this)) {
                AdsProcess();
            } else {

                HideViews();
            }

        } else {
//          Following code will hide all ads
            HideViews();
        }
    }

    private void AdsProcess() {
//        Condition to check if app has to show the ads or not

        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",
                false)) {
            // When the flag is on but this preference equals "5" in any letter case, nothing loads
            // and the ad layout is neither shown nor hidden here.
            if (!myPref.getPref("Check_R0_N1_RN2_NR3",
                    "").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {

            // With GOOGLE_PLAY_STORE_USERS_ONLY false, no ads load at all.
            HideViews();
        }
    }

    private void LoadAd() {
        try {
    //      Condition for showing the Pop up interstitial Ad when user clicks on the back button
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
        //      Conditions for showing the Banner Ad
            if (!myPref.getPref("Check_R0_N1_RN2_NR3",
                    "").equalsIgnoreCase("4")) {

                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void LoadAdMobBannerAd() {
        // "0", the default, selects an Ad Manager banner using the adx_banner unit; any other
        // value selects an AdMob banner using ADMOB_banner.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clearing the container first stops banners from stacking when onResume runs several
            // times.
            rel_ad_layout.removeAllViews();
            AdManagerAdView adManagerAdView = new AdManagerAdView(Create13.this);
            adManagerAdView.setAdSize(getAdSize());

            adManagerAdView.setAdUnitId(myPref.getPref("adx_banner", ""));

            // Start loading the ad in the background.
            adManagerAdView.loadAd(admanager_banner_request);

            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adManagerAdView, localLayoutParams);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();

            AdView admob_banner_view = new AdView(Create13.this);
            admob_banner_view.setAdSize(getAdSize());

            admob_banner_view.setAdUnitId(myPref.getPref("ADMOB_banner", ""));

            admob_banner_view.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(admob_banner_view, localLayoutParams);
        }
    }

    /**
     * Returns an anchored adaptive banner size for the current width in dp, such as 1080 px at
     * density 2.75 giving (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int currentOrientationBannerAdWidth;
        // From API 30 the current window bounds are used, which follow split-screen size; older
        // versions use the display width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int width;
            final WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();

            final android.graphics.Rect bounds = windowMetrics.getBounds();

            width = bounds.width();

            currentOrientationBannerAdWidth = (int) (width / density);
        } else {
            currentOrientationBannerAdWidth = (int) (adWidthPixels / density);
        }

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, currentOrientationBannerAdWidth);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden container takes up no space in the layout.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Loading is asynchronous, so the fields are filled later by the callbacks; a failed load
     * leaves null and the back press simply exits.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(
                        Create13.this,
                        myPref.getPref("adx_interstitial", ""),
                        admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admanager_interstitial = null;
                            }
                        });
            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(
                        Create13.this,
                        myPref.getPref("ADMOB_interstitial", ""),
                        admob_interstitial_adRequest,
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

    /**
     * Shows an interstitial only if one has loaded and the app process is at least STARTED, so no
     * ad is shown while the app is in the background; every other case just exits.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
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
        } else {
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
     * The shown callbacks null the field, so one loaded ad is shown at most once.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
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
            BackScreen();
            admanager_interstitial.show(Create13.this);
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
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
            // Same order as the Ad Manager branch: finish is scheduled, the ad is shown, and then
            // the flag is set to false.
            BackScreen();
            admob_interstitial.show(Create13.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * Never calls super; every branch ends in BackScreen, directly or through the interstitial
     * path, and BackScreen calls finish().
     */
    @Override
    public void onBackPressed() {
            // The interstitial path is taken only when the alternating flag is set,
            // Play-Store-only mode is on and ads have not been removed.
            if (EUGeneralHelper.Show_Inter_Back) {
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",
                        false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS",
                            false)) {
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
     * Flips the shared flag on each exit: true becomes false, so the next exit skips the
     * interstitial and sets it back to true. An ad is therefore offered on every other back press.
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
