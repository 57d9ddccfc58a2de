/*
 * Lets the user edit letter text on a letterhead card and export that card as a one-page PDF plus
 * a PNG. Both files go into an app-specific folder, and their paths are stored as a row in the
 * history database. On each resume, stored flags decide whether a banner and an interstitial are
 * loaded, and the "decide" pref chooses Ad Manager or AdMob for both. Leaving the screen goes
 * through onBackPressed, which may show the preloaded interstitial before BackScreen finishes the
 * activity. The static flags is_show_open_ad and Show_Inter_Back in EUGeneralHelper are shared
 * state, and BackScreen flips Show_Inter_Back on each exit.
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

public class Create1 extends BaseActivity {
    /**
     * Requests built fresh on each load; which pair is used depends on the "decide" pref.
     */
    AdRequest banner_adRequest, admob_interstitial_adRequest;
    /**
     * Set by the AdMob load callback, cleared on load failure or once the ad has shown;
     * ShowAdMobInterstitialAd reads it on back press.
     */
    InterstitialAd admob_interstitial;
    AdManagerAdRequest admanager_banner_request, admanager_interstitial_adRequest;
    /**
     * Ad Manager counterpart of admob_interstitial, with the same set and clear rules.
     */
    AdManagerInterstitialAd admanager_interstitial;
    MyPref myPref;
    /**
     * Looked up again by id in every method that uses it rather than once in onCreate.
     */
    RelativeLayout rel_ad_layout;

    ImageView back;
    EditText body;
    CardView card, fab;
    /**
     * Text passed in through the "c1" intent extra and placed in the editable body.
     */
    String C1;
    File storeFilepathNname,storeFilepathNname_img;
    /**
     * Output folder created in onCreate; Createpdf builds both file paths from it, so onCreate
     * must have run first.
     */
    private File storeFilePath;
    private String storeFilename;



    /**
     * Sets up the editor, fills the body from the intent, and makes sure the output folder exists
     * before any save.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create1);
        // Marked true on entry; DisplayInterstitialAd sets it false when an interstitial is shown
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
        // This card's background and its child views are what Createpdf captures, so changing the
        // drawable changes the exported page.
        card.setBackgroundResource(R.drawable.letterhead2);
        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);


        // The request does not block; setup continues whatever the user answers, and the files are
        // written under the app's own external files directory.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);



        // A missing extra gives null here.
        C1 = getIntent().getStringExtra("c1");

        body.setText(C1);

        // Resolves to <app external files>/LetterHeadMaker/CreatedPdf.
        String folderPath = getExternalFilesDir("LetterHeadMaker").getAbsolutePath() + File.separator + "CreatedPdf";

        storeFilePath = new File(folderPath);
        // mkdirs also creates a missing LetterHeadMaker parent; its result is not checked.
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }



    }

    /**
     * Asks for a file name in a dialog, then renders the card to a PDF page and a PNG and records
     * both in history. Its View parameter lets it serve as a click handler.
     */
    public void Createpdf(View view) {

        // Hides the caret so it is not baked into the captured bitmap; the dismiss listener shows
        // it again however the dialog closes.
        body.setCursorVisible(false);

        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));
        EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(view1 -> dialog.dismiss());
        tvSave.setOnClickListener(view1 -> {

            String filename = etFileName.getText().toString().trim();
            // Checked after trimming, so a name of only spaces is rejected too; the dialog stays
            // open for another try.
            if (filename.isEmpty()) {
                Toast.makeText(Create1.this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            } else if (!filename.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }



            // PDF and PNG share the base name, e.g. "Invoice_2" gives Invoice_2.pdf and
            // Invoice_2.png; FileOutputStream truncates an existing file of that name.
            final File pdfFile = new File(storeFilePath.getPath() + File.separator + filename + ".pdf");

            final File img = new File(storeFilePath.getPath() + File.separator + filename + ".png");

            PdfDocument document = new PdfDocument();

            // Page size is the card's pixel size, so one pixel maps to one PDF point; a 1080 by
            // 1527 card gives a 1080 by 1527 page numbered 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();

            PdfDocument.Page page = document.startPage(pageInfo);
            Paint paint = new Paint();
            // The snapshot is taken while the drawing cache is enabled, and the cache is switched
            // off again right after.
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap mBitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);
            // Drawn unscaled at the origin; because the page matches the card size the bitmap
            // fills it exactly.
            page.getCanvas().drawBitmap(mBitmap, 0, 0,paint);

            // finishPage must come before writeTo, or the open page is not part of the document.
            document.finishPage(page);

            try {
                // The stream is closed even if writeTo throws; such a failure goes to the outer
                // catch, so nothing is recorded and the dialog stays open.
                try (FileOutputStream pdfOut = new FileOutputStream(pdfFile)) {
                    document.writeTo(pdfOut);
                }
                // Shown as soon as the PDF is on disk, even if the PNG step below then fails.
                Toast.makeText(Create1.this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                // A PNG failure is passed on to the outer catch, so no history row is inserted and
                // the dialog stays open.
                try (FileOutputStream fos = new FileOutputStream(img)) {
                    // compress reports failure by returning false rather than throwing, so it is
                    // turned into an exception here; PNG is lossless and the quality value 100 has
                    // no effect.
                    if (!mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                // History row: fav_num "0", fav_name the PDF path, strng_bitmap the PNG path.
                dbHelper db = new dbHelper(Create1.this);
                HistoryModel wModel = null;
                wModel = new HistoryModel();
                wModel.setFav_num("0");
                wModel.setFav_name(pdfFile.getAbsolutePath());
                wModel.setStrng_bitmap(img.getAbsolutePath());

                db.insertFav(wModel);


                db.close();
                // Dismissed only after both files and the row are written; the dismiss listener
                // then restores the caret.
                dialog.dismiss();


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Create1.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }

            // Runs after success and after a caught failure alike, because the catch does not
            // rethrow.
            document.close();


        });

        dialog.show();

    }


    /**
     * Ad state is rechecked on every resume, so changing a flag takes effect when the user comes
     * back; exceptions here are swallowed.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * REMOVE_ADS set, or no connection, hides the ad area; otherwise AdsProcess decides.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(Create1.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * With GOOGLE_PLAY_STORE_USERS_ONLY false the ad area is hidden; with it true and
     * Check_R0_N1_RN2_NR3 equal to "5" nothing is loaded and the area is left as it was.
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

    /**
     * The interstitial is preloaded only when Show_Inter_Back is set, matching the check in
     * onBackPressed; a Check_R0_N1_RN2_NR3 value of "4" skips only the banner.
     */
    private void LoadAd() {
        try {
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * "decide" equal to "0" (also the default when unset) uses Ad Manager with the adx_banner
     * unit; any other value uses AdMob with ADMOB_banner. removeAllViews keeps repeated resumes
     * from stacking banners.
     */
    private void LoadAdMobBannerAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            final AdManagerAdView mAdView = new AdManagerAdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("adx_banner", ""));
            mAdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams adParams = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, adParams);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            final AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, adParams);
        }
    }

    /**
     * Example: 1080 px wide at density 2.75 gives 392.7, truncated to 392 dp. From API 30 the
     * current window bounds are used, which differ from display metrics in split screen, while
     * density still comes from display metrics.
     */
    private AdSize getAdSize() {
        // Ad width in dp, taken from the current window width where available.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float widthPixels = outMetrics.widthPixels;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            widthPixels = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * GONE rather than INVISIBLE, so the layout reserves no space for the ad.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Loads asynchronously; the callbacks only store or clear the field. It branches on "decide"
     * exactly as ShowAdMobInterstitialAd does, so the show step reads the field this load filled.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""),
                        admanager_interstitial_adRequest, new AdManagerInterstitialAdLoadCallback() {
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
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest
                        , new InterstitialAdLoadCallback() {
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the ad only when one is loaded and the process is at least STARTED (in the
     * foreground); otherwise the screen just closes.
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

    /**
     * Callbacks only log, apart from clearing the reference once shown so the same ad is not shown
     * twice.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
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
            // BackScreen runs before show, so the activity is already finishing while the ad
            // appears over it.
            BackScreen();
            admanager_interstitial.show(Create1.this);
            // Overrides the true that BackScreen just set, since an interstitial is now on screen.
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
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admob_interstitial.show(Create1.this);
            // Same override as in the Ad Manager branch.
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * The toolbar back arrow also routes here. An interstitial is tried only when Show_Inter_Back
     * and GOOGLE_PLAY_STORE_USERS_ONLY are set and REMOVE_ADS is not; every other case closes
     * directly.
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
     * Flips Show_Inter_Back on each exit: after an exit with it true, the next visit neither
     * preloads nor shows an interstitial and then flips it back, so, as far as this class goes,
     * ads alternate between exits.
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
