/*
 * Shows a letterhead card whose editable body is prefilled from the "c1" intent extra, and saves a
 * snapshot of that card as a PDF and a PNG in an app-specific folder, recording both paths as a
 * history row. onCreate must run first because it creates the output folder that Createpdf writes
 * into. On each resume, stored flags and connectivity decide whether a banner is shown and an
 * interstitial is preloaded; the "decide" preference picks Ad Manager ("0" or unset) or AdMob
 * units. Back navigation may show the preloaded interstitial before finishing. The static
 * EUGeneralHelper flags are shared state: BackScreen toggles Show_Inter_Back, so preloading and
 * showing alternate across visits.
 */
package com.telvinix.designer.letterhead.creator;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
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

public class Create4 extends BaseActivity{

    File storeFilepathNname;
    File storeFilepathNname_img;
    ImageView back;
    /**
     * Folder for saved files, set in onCreate; Createpdf builds each output path under it.
     */
    private File storeFilePath;
    private String storeFilename;
    CardView fab,card;
    EditText body;
    String c1Extra;
  RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdManagerAdRequest admanager_banner_request,admanager_interstitial_adRequest;
    com.google.android.gms.ads.interstitial.InterstitialAd admob_interstitial;
    com.google.android.gms.ads.admanager.AdManagerInterstitialAd admanager_interstitial;
    com.google.android.gms.ads.AdRequest admob_interstitial_adRequest;
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create4);

        // Set true on entry; BackScreen also sets it true, and DisplayInterstitialAd sets it false
        // after a show.
        EUGeneralHelper.is_show_open_ad = true;
        myPref = new MyPref(this);


        card = findViewById(R.id.card);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        card.setBackgroundResource(R.drawable.letterhead5);

        fab = findViewById(R.id.dow);
        body = findViewById(R.id.Etbody);

        // Asks for both storage permissions with request code 0; the save path below uses the
        // app's own external files folder.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                0);

        Intent intent = getIntent();
        c1Extra = intent.getStringExtra("c1");
        // With no "c1" extra, getStringExtra gives null and the body starts empty.
        body.setText(c1Extra);

        // For example, this gives ".../LetterHeadMaker/CreatedPdf"; mkdirs creates any missing
        // parent folders, and nothing is done when the folder already exists.
        String appFolderPath = getExternalFilesDir("LetterHeadMaker").getAbsolutePath();
        storeFilePath = new File(appFolderPath + File.separator + "CreatedPdf");
        if (!storeFilePath.exists())
            storeFilePath.mkdirs();


    }

    /**
     * Opens a file-name dialog; on save it turns the card's current drawing into a one-page PDF
     * the same pixel size as the card, plus a PNG of the same bitmap, then inserts a history row
     * that holds both absolute paths.
     */
    public void Createpdf(View view) {

        // The cursor stays hidden while the dialog is open, and the dismiss listener below
        // restores it whether the dialog closes by cancel, back, or a successful save.
        body.setCursorVisible(false);


        Dialog dialog_ = new Dialog(this,R.style.TransparentBackground);
        dialog_.setContentView(R.layout.dialog_save);
        dialog_.setCancelable(true);
        dialog_.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etFileName = dialog_.findViewById(R.id.etFileName);
        TextView saveBtn = dialog_.findViewById(R.id.tv_save);
        TextView cancelBtn = dialog_.findViewById(R.id.tv_cancel);
        cancelBtn.setOnClickListener(v -> dialog_.dismiss());

        saveBtn.setOnClickListener(view1 -> {
            String fileName = etFileName.getText().toString().trim();
            if (fileName.isEmpty()) {
                Toast.makeText(this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only letters, digits, underscore and hyphen pass, so "my_letter-1" is accepted while
            // "my letter" (space) or "a.b" gets a field error and nothing is written.
            if (!fileName.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }
            // For the name "invoice" this gives ".../CreatedPdf/invoice.pdf" and
            // ".../CreatedPdf/invoice.png"; an existing file with that name is overwritten.
            String pdfPath = storeFilePath.getPath() + File.separator + fileName + ".pdf";
            String pngPath = storeFilePath.getPath() + File.separator + fileName + ".png";
            File myFile = new File(pdfPath);
            File myFile_png = new File(pngPath);
            PdfDocument pdfDocument = new PdfDocument();
            // The page size is taken from the card's laid-out width and height, so the card must
            // already be measured; page number is 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Paint paint = new Paint();
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);
            Canvas canvas = page.getCanvas();
            // Drawn at the origin, the bitmap fills the page exactly because both share the card's
            // dimensions.
            canvas.drawBitmap(bitmap, 0, 0, paint);
            pdfDocument.finishPage(page);

            try {
                // The PNG and the history row are written only after the PDF write succeeds. A PNG
                // failure goes on to the outer catch, so no history row is inserted.
                try (FileOutputStream pdfOut = new FileOutputStream(myFile)) {
                    pdfDocument.writeTo(pdfOut);
                }
                // This toast appears as soon as the PDF is written, even if the PNG step later
                // fails and the error toast follows.
                Toast.makeText(Create4.this, "Template saved as PDF!", Toast.LENGTH_LONG).show();
                try (FileOutputStream out = new FileOutputStream(myFile_png)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("PNG not written");
                    }
                    // PNG is a lossless format, the compression factor (100) is ignored
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                dbHelper dbHelper = new dbHelper(Create4.this);
                HistoryModel model = new HistoryModel();
                model.setFav_num("0");
                model.setFav_name(myFile.getAbsolutePath());
                model.setStrng_bitmap(myFile_png.getAbsolutePath());
                dbHelper.insertFav(model);
                dbHelper.close();
                // The dialog closes only on full success; after any failure it stays open so
                // another name can be tried.
                dialog_.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Create4.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }
            // Runs after the try/catch, so the document is closed whether or not the save
            // succeeded.
            pdfDocument.close();
        });
        dialog_.show();

    }

    @Override
    protected void onResume() {
        // An exception from either the super call or ad setup is caught and ignored here.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Ads are set up only when REMOVE_ADS is false and the device is online; in every other case
     * the ad layout is hidden.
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
    /**
     * With GOOGLE_PLAY_STORE_USERS_ONLY true, ads load unless the "Check_R0_N1_RN2_NR3" preference
     * equals "5", in which case the ad layout's visibility is left untouched; with the flag false
     * the layout is hidden.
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
     * The interstitial is preloaded only while Show_Inter_Back is true, the value that
     * onBackPressed checks later; the banner is skipped when the same preference equals "4".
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
     * Runs on every resume, so removeAllViews clears the previous banner before a new one is added
     * and banners do not stack.
     */
    private void LoadAdMobBannerAd() {

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder()
                    .build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();

            AdManagerAdView adManagerAdView = new AdManagerAdView(this);
            adManagerAdView.setAdSize(getAdSize());
            adManagerAdView.setAdUnitId(myPref.getPref("adx_banner", ""));
            adManagerAdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adManagerAdView, LayoutParams);
        } else {
            banner_adRequest = new AdRequest.Builder()
                    .build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();

            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, LayoutParams);
        }
    }

    /**
     * Converts the window width to dp for an adaptive banner; for example, 1080 px at density 2.75
     * gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // On Android R and later, the current window bounds replace the display width, so a
        // split-screen window gets a banner sized to its own width.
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
        // GONE also removes the layout's space, so the content below is not pushed by an empty ad
        // area.
        rel_ad_layout.setVisibility(View.GONE);
    }
    /**
     * Loading is asynchronous: the callback stores the ad in the matching field, or clears it on
     * failure, and ShowAdMobInterstitialAd reads that field later on back press.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {


                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {

                                admanager_interstitial = null;

                            }

                        });

            } else {
                admob_interstitial_adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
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
     * Shows the ad only when one has loaded for the selected network and the whole app process is
     * at least STARTED, meaning it is in the foreground; otherwise the screen simply finishes.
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
     * Attaches logging callbacks, calls BackScreen so the activity is already finishing, then
     * shows the ad over it.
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
            BackScreen();
            admanager_interstitial.show(this);

            // Overrides the true that BackScreen set just before, so after a shown interstitial
            // the flag ends up false.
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
            admob_interstitial.show(this);

            EUGeneralHelper.is_show_open_ad = false;
        }

    }

    /**
     * The interstitial path is taken only when Show_Inter_Back and GOOGLE_PLAY_STORE_USERS_ONLY
     * are both true and REMOVE_ADS is false; any other combination finishes directly.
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
     * Flips the static Show_Inter_Back on every exit: true becomes false, so the next visit
     * neither preloads nor shows an interstitial, and that visit's exit sets it back to true.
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
