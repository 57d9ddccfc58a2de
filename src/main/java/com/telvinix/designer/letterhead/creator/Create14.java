/*
 * Shows a letterhead card whose body text is prefilled from the "c1" intent extra. On save, it
 * renders the card into a one-page PDF and a PNG under the app's external files directory and
 * records both paths in the history database. Each resume runs a chain of ad checks that uses
 * FastSave flags, connectivity and MyPref keys. That chain either hides the ad container or loads
 * a banner and an interstitial, from Ad Manager or AdMob depending on the "decide" preference.
 * Back presses may show the loaded interstitial. Every exit goes through BackScreen, which flips
 * the static EUGeneralHelper.Show_Inter_Back, so interstitials are loaded and shown only on
 * alternate exits.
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

/**
 * The card view is the only thing captured in the saved files; the ad fields further down hold
 * requests and loaded ads between the load and show steps.
 */
public class Create14 extends BaseActivity {
    ImageView back;
    CardView card, fab;
    /**
     * Holds the text passed in the "c1" extra, copied into the body field once in onCreate.
     */
    String C1;
    EditText body;
    /**
     * Target directory for both the PDF and the PNG, created in onCreate before any save can run.
     */
    private File storeFilePath;
    private String storeFilename;
    File storeFilepathNname, storeFilepathNname_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create14);

        EUGeneralHelper.is_show_open_ad = true;
        // Set here because every ad method reads MyPref, and onResume always runs after onCreate.
        myPref = new MyPref(this);

        card = findViewById(R.id.card);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The drawable set here becomes the letterhead artwork in the rendered bitmap, together
        // with the body text laid over it.
        card.setBackgroundResource(R.drawable.letterhead15);

        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);


        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        C1 = getIntent().getStringExtra("c1");
        body.setText(C1);

        // Resolves to <external files>/LetterHeadMaker/CreatedPdf; mkdirs also creates the
        // LetterHeadMaker parent if it is missing.
        String dirPath = getExternalFilesDir("LetterHeadMaker").getAbsolutePath() + File.separator + "CreatedPdf";
        storeFilePath = new File(dirPath);
        if (!storeFilePath.exists()){
            storeFilePath.mkdirs();
        }

    }


    /**
     * Hides the text cursor, then asks for a file name in a dialog; all rendering and writing
     * happen inside the save button's handler.
     */
    public void Createpdf(View view)
    {
        // The caret would otherwise be drawn into the drawing cache and appear in the PDF and PNG.
        body.setCursorVisible(false);



        Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        // Every way of closing the dialog (cancel, outside tap, back, or successful save) brings
        // the cursor back.
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etfilename = dialog.findViewById(R.id.etFileName);
        TextView tvsave = dialog.findViewById(R.id.tv_save);
        TextView tvcancel = dialog.findViewById(R.id.tv_cancel);

        tvcancel.setOnClickListener(v->{
            dialog.dismiss();
        });
        tvsave.setOnClickListener(v->{

            // Trimming means " report " becomes "report", and input made only of spaces is caught
            // by the empty check below.
            String filename = etfilename.getText().toString().trim();



            if (filename.isEmpty()) {
                Toast.makeText(this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }


            // "my-letter_2" passes; "my letter" or "a/b" fails, which also keeps the name from
            // leaving the target directory; an existing file with the same name is overwritten,
            // because FileOutputStream truncates it.
            if (!filename.matches("^[a-zA-Z0-9_-]+$")) {
                etfilename.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // Both files share the base name, e.g. "report" gives CreatedPdf/report.pdf and
            // CreatedPdf/report.png.
            File pdfFile = new File(storeFilePath.getPath() + File.separator + filename+".pdf");

            File imgFile = new File(storeFilePath.getPath() + File.separator + filename+".png");

            PdfDocument pdfDocument = new PdfDocument();
            // Page size equals the card's pixel size, so the bitmap drawn at 0,0 fills the page
            // exactly, at one pixel per PDF unit.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(),card.getHeight(), 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Paint paint = new Paint();
            // The cache is enabled, copied into a new Bitmap and disabled again; the copy is what
            // gets drawn here and later compressed to PNG.
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);
            page.getCanvas().drawBitmap(bitmap,0,0,paint);
            // The page must be finished before writeTo, or the document has no completed page to
            // write.
            pdfDocument.finishPage(page);
            try {
                // The PDF is fully written and closed before the PNG. A PNG write failure goes on
                // to the outer catch, so no history row is inserted.
                try (FileOutputStream pdfOut = new FileOutputStream(pdfFile)) {
                    pdfDocument.writeTo(pdfOut);
                }
                // This toast appears before the PNG is attempted, so a PNG failure still leaves
                // the PDF on disk and shows the error toast after it.
                Toast.makeText(this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                try (FileOutputStream out = new FileOutputStream(imgFile)) {
                    // compress reports failure by returning false, so it is turned into an
                    // IOException to take the same path as a stream error.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrowing after logging sends the failure to the outer catch, which shows
                    // the error toast.
                    throw e;
                }
                // The row stores "0" as fav_num, the PDF path as fav_name and the PNG path as
                // strng_bitmap.
                dbHelper db = new dbHelper(this);
                HistoryModel modal = new HistoryModel();
                modal.setFav_num("0");
                modal.setFav_name(pdfFile.getAbsolutePath());
                modal.setStrng_bitmap(imgFile.getAbsolutePath());
                db.insertFav(modal);
                db.close();
                // Only reached after both files and the row are written; on any failure the dialog
                // stays open so another name can be tried.
                dialog.dismiss();


            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();

            }
            // Runs after both success and a caught Exception, releasing the document whichever way
            // the save ended.
            pdfDocument.close();


        });
        dialog.show();


    }


    // ads code start here
    AdManagerAdRequest admanager_interstitial_adRequest;
    AdRequest admob_interstitial_adRequest;
    com.google.android.gms.ads.admanager.AdManagerInterstitialAd admanager_interstitial;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest;
    AdManagerAdRequest admanager_banner_request;
    MyPref myPref;
    RelativeLayout rel_ad_layout;


    /**
     * Runs every time the activity returns to the foreground, so the banner is rebuilt on each
     * resume.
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

    /**
     * The REMOVE_ADS flag or no connection hides the ad container; only an online device without
     * that flag goes on to AdsProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(Create14.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * With GOOGLE_PLAY_STORE_USERS_ONLY false the container is hidden; with it true and
     * "Check_R0_N1_RN2_NR3" equal to "5", nothing is done and the container keeps its current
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

    /**
     * The interstitial is loaded only on visits where Show_Inter_Back is true; the banner is
     * skipped when "Check_R0_N1_RN2_NR3" is "4".
     */
    private void LoadAd() {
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

    /**
     * "decide" equal to "0" (also the default) uses Ad Manager with the "adx_banner" unit; any
     * other value uses AdMob with "ADMOB_banner". removeAllViews keeps repeated resumes from
     * stacking banners.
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
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, relativeParams);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, relativeParams);
        }
    }

    /**
     * Converts the usable width to dp for an adaptive banner, e.g. 1080 px at density 2.75 gives
     * 392 dp; on API 30 and above the current window bounds are used, so a split-screen window
     * yields a narrower ad.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int adWidthPixels = displayMetrics.widthPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            adWidthPixels = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Used whenever ads must not appear, so the empty container takes no space.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Loading is asynchronous: the callback later stores the ad or null in the field, and the show
     * step checks that field at back-press time.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                com.google.android.gms.ads.admanager.AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
                                admanager_interstitial = adManagerInterstitialAd;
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
     * An ad is shown only if one has loaded and the process is at least STARTED; in every other
     * case the activity simply closes.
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
     * The onAdShowedFullScreenContent callback clears the field, so a shown ad is never shown
     * twice. BackScreen requests finish before show, and is_show_open_ad ends up false even though
     * BackScreen had just set it true.
     */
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
     * Only when Show_Inter_Back is true, GOOGLE_PLAY_STORE_USERS_ONLY is true and REMOVE_ADS is
     * false does the exit try an interstitial; every other combination closes directly.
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
     * Flipping the static flag makes interstitials alternate. If it is true on this exit, it
     * becomes false, so the next visit neither loads nor shows one, and that visit's exit flips it
     * back to true.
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
