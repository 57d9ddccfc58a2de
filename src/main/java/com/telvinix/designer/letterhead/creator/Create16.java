/*
 * Shows a letterhead template card whose body text is prefilled from the "c1" intent extra, saves
 * the rendered card as a one-page PDF plus a PNG, and records both paths in the history database.
 * onCreate wires the views and creates the output folder, and Createpdf runs the save dialog,
 * validation, rendering and writes. Each onResume re-runs the ad chain AdMobConsent, AdsProcess,
 * LoadAd, which fills the banner container and may preload an interstitial. The "decide"
 * preference picks Ad Manager ("0") or AdMob for both ad kinds. On back press, the static
 * EUGeneralHelper flags Show_Inter_Back and is_show_open_ad decide whether an interstitial is
 * shown, and BackScreen toggles Show_Inter_Back before finishing.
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

public class Create16 extends BaseActivity {
    /**
     * Editable text inside the card; its cursor is hidden while the card is captured so it is not
     * baked into the saved image.
     */
    EditText body;
    /**
     * card is the view whose pixels become the PDF page and the PNG, so its laid-out size sets the
     * page size.
     */
    CardView card, fab;
    ImageView back;

    String intentText;

    MyPref myPref;

    // create a object of File
    File storeFilepathNname;
    File storeFilepathNname_img;
    // define storeFilePath of File
    private File storeFilePath;
    private String storeFilename;

    // For Ads(Adx)
    AdManagerAdRequest admanager_banner_request, admanager_interstitial_adRequest;
    /**
     * Loaded Ad Manager interstitial; stays null until the load callback fires, and is reset to
     * null on load failure or once the ad has been shown.
     */
    AdManagerInterstitialAd admanager_interstitial;

    // For Ads(AdMob)
    AdRequest banner_adRequest, admob_interstitial_adRequest;
    com.google.android.gms.ads.interstitial.InterstitialAd admob_interstitial;

    // Banner ad container
    RelativeLayout rel_ad_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create16);


        // Set true on entry; DisplayInterstitialAd sets it false after showing an interstitial,
        // and BackScreen sets it true again.
        EUGeneralHelper.is_show_open_ad = true;

        // For Interstitial Ads
        myPref = new MyPref(Create16.this);

        card = findViewById(R.id.card);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Fixed background image for this template; the body text is drawn over it.
        card.setBackgroundResource(R.drawable.letterhead17);
        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);

        // The request is asynchronous, so onCreate continues without waiting for the user's
        // answer.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        intentText = getIntent().getStringExtra("c1");
        body.setText(intentText);
        // create a object for save file
        String folderPath = getExternalFilesDir("LetterHeadMaker").getAbsolutePath() + File.separator + "CreatedPdf";
        storeFilePath = new File(folderPath);
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }

    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used. Saving happens
     * only when the dialog's save button passes validation.
     */
    public void Createpdf(View view) {
        // Hidden before the dialog opens; the dismiss listener restores it on every dismissal,
        // whether by save, cancel or the back key.
        body.setCursorVisible(false);

        Dialog dialog = new Dialog(Create16.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etFileName = dialog.findViewById(R.id.etFileName);

        TextView okBtn = dialog.findViewById(R.id.tv_save);
        TextView cancelBtn = dialog.findViewById(R.id.tv_cancel);

        // Cancel button action
        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        // Save button action
        okBtn.setOnClickListener(v -> {
            String name = etFileName.getText().toString().trim();

            if (name.isEmpty()) {
                Toast.makeText(Create16.this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Validation: only letters, numbers, underscore, hyphen
            if (!name.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // A file with the same name is overwritten, since FileOutputStream truncates an
            // existing file.
            File finalfile = new File(storeFilePath.getPath() + File.separator + name + ".pdf");
            File finalfile_img = new File(storeFilePath.getPath() + File.separator + name + ".png");

            PdfDocument document = new PdfDocument();
            // Page size in PDF points equals the card's size in pixels, for example a 1080x1527 px
            // card gives a 1080x1527 page. The card has been laid out by the time the user can tap
            // save.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Paint paint = new Paint();
            // The snapshot is copied while the cache is enabled; disabling it afterwards releases
            // the cache but not the copy.
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);

            // Drawn at the origin with the page's own size, so the bitmap fills the page one to
            // one.
            page.getCanvas().drawBitmap(bitmap, 0, 0, paint);
            document.finishPage(page);

            // If the PDF or the PNG write fails, control jumps to the outer catch: no history row
            // is added and the dialog stays open.
            try {
                // Save PDF
                try (FileOutputStream pdfOut = new FileOutputStream(finalfile)) {
                    document.writeTo(pdfOut);
                }
                // This toast appears as soon as the PDF is written, before the PNG step. If the
                // PNG step then fails, the error toast follows and the PDF stays on disk.
                Toast.makeText(Create16.this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                // Save PNG also
                try (FileOutputStream out = new FileOutputStream(finalfile_img)) {
                    // compress reports failure by returning false instead of throwing; turning
                    // that into an IOException routes it to the outer catch. The quality value has
                    // no effect for lossless PNG.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrown after logging so the outer catch shows the error toast and skips
                    // the database insert.
                    throw e;
                }

                // Save record into DB
                dbHelper dbHelper = new dbHelper(Create16.this);
                // The row stores only the absolute paths: the PDF in fav_name and the PNG in
                // strng_bitmap. The files themselves stay in storeFilePath.
                HistoryModel historyModel = new HistoryModel();
                historyModel.setFav_num("0");
                historyModel.setFav_name(finalfile.getAbsolutePath());
                historyModel.setStrng_bitmap(finalfile_img.getAbsolutePath());

                dbHelper.insertFav(historyModel);
                dbHelper.close();

                // Reached only on success, so a failed save leaves the dialog open for another
                // attempt.
                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Create16.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }
            // Runs after both success and failure. The validation returns above exit before any
            // document exists.
            document.close();
        });

        dialog.show();

    }

    /**
     * Ads are re-evaluated on every resume, so coming back online or returning from another screen
     * can reload them. Any exception here is swallowed.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();

            AdMobConsent();

        } catch (Exception e) {
            e.toString();

        }
    }


    // Load ads unless they were removed or the device is offline
    private void AdMobConsent() {
        // REMOVE_ADS defaults to false, so ads are considered unless that flag has been stored as
        // true.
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


    /**
     * Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true; otherwise the container is hidden.
     * If "Check_R0_N1_RN2_NR3" is "5", nothing loads and the container keeps its current
     * visibility.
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


    // LoadAd
    private void LoadAd() {
        // The interstitial is preloaded only while Show_Inter_Back is true, the same condition
        // onBackPressed needs before showing one. A "Check_R0_N1_RN2_NR3" value of "4" skips the
        // banner only.
        try {

            if (EUGeneralHelper.Show_Inter_Back) {
                // Admob_Interstitial
                LoadAdMobInterstitialAd();
            }

            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {

                LoadAdMobBannerAd();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Load Banner Ad
    private void LoadAdMobBannerAd() {

        // removeAllViews runs before addView, so repeated onResume calls replace the banner
        // instead of stacking a new one each time.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

            admanager_banner_request = new AdManagerAdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();

            // Admanager
            AdManagerAdView adView = new AdManagerAdView(this);
            adView.setAdSize(getAdSize());
            // Ad unit id comes from the "adx_banner" preference, empty if unset; the AdMob branch
            // reads "ADMOB_banner".
            adView.setAdUnitId(myPref.getPref("adx_banner", ""));

            adView.loadAd(admanager_banner_request);

            // Ad Layout params to set
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, layoutParams);


        } else {

            banner_adRequest = new AdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();

            // AdMob
            AdView admobadView = new AdView(this);
            admobadView.setAdSize(getAdSize());
            admobadView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));

            admobadView.loadAd(banner_adRequest);

            // Ad Layout param to set
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(admobadView, layoutParams);

        }
    }

    // Get Ad Size
    private AdSize getAdSize() {

        // Converts the width to dp for the adaptive banner. Example: 1080 px at density 2.75 gives
        // 392 dp, after truncation to int.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = 0;

        // On R and later the current window bounds are used, which can be narrower than the
        // display, for example in split screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            adWidth = (int) (bounds.width() / density);
        } else {
            adWidth = (int) (widthPixels / density);
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // HideViews
    private void HideViews() {
        // GONE also frees the container's layout space, not just its drawing.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }


    // Load Interstitial Ad
    private void LoadAdMobInterstitialAd() {

        // Results arrive asynchronously in the fields. A back press before loading finishes finds
        // a null field and exits without an ad.
        try {

            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) { // ADX

                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();

                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd mInterstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                admanager_interstitial = mInterstitialAd;

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                admanager_interstitial = null;
                            }
                        });

            } else { // AdMob

                admob_interstitial_adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                admob_interstitial = mInterstitialAd;

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                admob_interstitial = null;
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Show Interstitial Ad
    private void ShowAdMobInterstitialAd() {

        // Shows the ad only if one is loaded and the app process is at least STARTED, meaning in
        // the foreground. Every other case finishes directly through BackScreen.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) { // ADX

            if (admanager_interstitial != null) {

                // isAtLeast() CHECKS for is it in that state or more.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {

                    DisplayInterstitialAd();

                } else {

                    BackScreen();
                }

            } else {

                BackScreen();
            }

        } else { // AdMob

            if (admob_interstitial != null) {

                // isAtLeast() CHECKS for is it in that state or more.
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

    // DisplayInterstitialAd
    private void DisplayInterstitialAd() {

        // Reached only from ShowAdMobInterstitialAd after the non-null check. The callbacks only
        // log, and they clear the reference once the ad has shown so it is not shown twice.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) { // ADX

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

            // finish is requested before show, so the ad appears over an activity that is already
            // closing. Nothing waits for the dismiss callback.
            BackScreen();
            admanager_interstitial.show(Create16.this);
            // Overrides the true that BackScreen has just set, so the flag ends false after an
            // interstitial is shown.
            EUGeneralHelper.is_show_open_ad = false;

        } else { // AdMob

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
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }

            BackScreen();
            admob_interstitial.show(Create16.this);
            // Same ordering as the Ad Manager branch: finish first, then show, then clear
            // is_show_open_ad.
            EUGeneralHelper.is_show_open_ad = false;

        }
    }


    @Override
    public void onBackPressed() {

        // An interstitial is attempted only when all three hold: Show_Inter_Back is true,
        // GOOGLE_PLAY_STORE_USERS_ONLY is true, and REMOVE_ADS is false. The super call is not
        // made; BackScreen's finish closes the screen instead.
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
        // Every exit path ends here, including the paths that show an ad, so this flag is reset to
        // true each time before any override.
        EUGeneralHelper.is_show_open_ad = true;
        // Toggles the static flag so it persists after this activity ends. Example: starting true,
        // this exit takes the ad path and sets it false; the next time this screen opens, LoadAd
        // skips the interstitial and back press exits directly, setting it true again.
        if (!EUGeneralHelper.Show_Inter_Back) {
            EUGeneralHelper.Show_Inter_Back = true;

        } else {
            EUGeneralHelper.Show_Inter_Back = false;

        }

        finish();
    }


}
