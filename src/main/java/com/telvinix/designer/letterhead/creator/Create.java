/*
 * Lets the user edit a letter body over a letterhead card and export the card's rendered image as
 * a one-page PDF plus a PNG, then records both file paths through dbHelper. onCreate fills the
 * text from the "c1" intent extra and makes sure the output folder exists. Createpdf runs the save
 * dialog and does the export. onResume drives the ad chain: the REMOVE_ADS flag, an online check,
 * the GOOGLE_PLAY_STORE_USERS_ONLY flag and stored prefs decide whether a banner and an
 * interstitial load. The "decide" pref picks Ad Manager or AdMob classes. Every back path ends in
 * BackScreen, which toggles the static Show_Inter_Back flag shared with other screens and
 * finishes.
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

public class Create extends BaseActivity {


    /**
     * card is the view whose drawing is exported, and its laid-out pixel size becomes the PDF page
     * size.
     */
    CardView card,fab;
    EditText body;

    ImageView back;
    String c1Text;
    File storeFilepathNname;
    File storeFilepathNname_img;
    /**
     * Output directory set in onCreate; Createpdf builds both the .pdf and the .png paths under
     * it.
     */
    private File storeFilePath;
    private String storeFilename;


    //Ads
    AdRequest admob_interstitial_adRequest, banner_adRequest;
    AdManagerAdRequest admanager_banner_request, admanager_interstitial_adRequest;
    RelativeLayout rel_ad_layout;
    InterstitialAd admob_interstitial;
    /**
     * Each interstitial field is set by its load callback and becomes null when loading fails or
     * once the ad has shown; ShowAdMobInterstitialAd checks it before use.
     */
    AdManagerInterstitialAd admanager_interstitial;
    MyPref myPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
        // Static flag also written by BackScreen (true) and by DisplayInterstitialAd (false after
        // an interstitial is shown).
        EUGeneralHelper.is_show_open_ad = true;
        myPref = new MyPref(Create.this);

        card = findViewById(R.id.card);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        card.setBackgroundResource(R.drawable.letterhead1);

        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);


        // The export does not wait for the answer to this request.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        // The text comes from the extra named "c1".
        c1Text=getIntent().getStringExtra("c1");

        body.setText(c1Text);

        String appName="LetterHeadMaker";
        // Resulting folder is <app external files dir>/LetterHeadMaker/CreatedPdf.
        String folderPath = getExternalFilesDir(appName).getAbsolutePath() + File.separator + "CreatedPdf";

        storeFilePath = new File(folderPath);
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }
    }


    /**
     * Takes a View so it can serve as a click handler. The cursor is hidden so the caret does not
     * appear in the captured image, and the dismiss listener restores it whether the dialog is
     * cancelled or closed after a save.
     */
    public void Createpdf(View v) {
        body.setCursorVisible(false);
        final Dialog dialog = new Dialog(Create.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_save = dialog.findViewById(R.id.tv_save);

        tv_cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

        tv_save.setOnClickListener(view -> {
            // The name is trimmed and must contain only letters, digits, _ or -. For example, "my
            // letter" is rejected because of the space, while "my_letter-2" gives my_letter-2.pdf
            // and my_letter-2.png. An existing file with the same name is overwritten, since
            // FileOutputStream truncates it.
            String Filename = etFileName.getText().toString().trim();
            if (Filename.isEmpty()) {
                Toast.makeText(Create.this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
            } else if (!Filename.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
            } else {
                final File finalfile = new File(storeFilePath.getPath() + File.separator + Filename + ".pdf");
                final File finalfile_img = new File(storeFilePath.getPath() + File.separator + Filename + ".png");

                PdfDocument document = new PdfDocument();
                // Page size equals the card's current pixel width and height, and the page number
                // is 1.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                Paint paint = new Paint();
                // The drawing cache is built and enabled before the bitmap is taken and disabled
                // afterwards. The same bitmap is drawn at the page origin and later saved as the
                // PNG.
                card.buildDrawingCache();
                card.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
                card.setDrawingCacheEnabled(false);
                page.getCanvas().drawBitmap(bitmap, 0, 0, paint);
                // The page must be finished before writeTo, or the document cannot be written.
                document.finishPage(page);
                try {
                    // The PDF is written and announced before the PNG. If the PNG then fails, the
                    // PDF stays on disk, no database record is made, the error toast shows and the
                    // dialog stays open.
                    try (FileOutputStream pdfOut = new FileOutputStream(finalfile)) {
                        document.writeTo(pdfOut);
                    }
                    Toast.makeText(this, "Template saved as PDF!", Toast.LENGTH_LONG).show();
                    try (FileOutputStream out = new FileOutputStream(finalfile_img)) {
                        // compress reports failure by returning false, so that case is turned into
                        // an IOException and takes the same error path as a write failure.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            throw new IOException("PNG not written");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }

                    // The record is stored only after both files are written, with fav_num "0" and
                    // the absolute paths of the PDF and the PNG.
                    dbHelper db = new dbHelper(Create.this);
                    HistoryModel data = new HistoryModel();

                    data.setFav_num("0");
                    data.setFav_name(finalfile.getAbsolutePath());
                    data.setStrng_bitmap(finalfile_img.getAbsolutePath());

                    db.insertFav(data);
                    db.close();
                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
                // Placed after the try/catch so the document is closed on success and on a caught
                // failure.
                document.close();
            }
        });

        dialog.show();
    }


    @Override
    protected void onResume() {
        // Runs on every resume, so the ad state is worked out again each time the screen returns.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }

    }


    /**
     * If REMOVE_ADS is set or the device is offline, the banner container is hidden and no ad
     * loads.
     */
    private void AdMobConsent() {
        boolean GoogleADs = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        if (!GoogleADs) {
            boolean isOnline = EUGeneralClass.isOnline(Create.this);
            if (isOnline) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }


    /**
     * When GOOGLE_PLAY_STORE_USERS_ONLY is false, the container is hidden. When the
     * "Check_R0_N1_RN2_NR3" pref equals "5", nothing loads and the container's visibility is left
     * as it is.
     */
    private void AdsProcess() {
        boolean show_ads = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);

        if (show_ads) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }


    /**
     * The interstitial is preloaded only while Show_Inter_Back is true, that is, when the next
     * back press may show it. The banner is skipped when "Check_R0_N1_RN2_NR3" equals "4".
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
     * With "decide" at "0" (the default), an Ad Manager banner uses the "adx_banner" unit. Any
     * other value uses an AdMob banner with "ADMOB_banner". The container is emptied first, so
     * repeated resumes do not stack banners.
     */
    private void LoadAdMobBannerAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdManagerAdView mAdView = new AdManagerAdView(Create.this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("adx_banner", ""));
            mAdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, params);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView mAdView = new AdView(Create.this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, params);
        }
    }


    /**
     * Converts the width in pixels to dp for the adaptive banner. For example, 1080 px at density
     * 2.75 gives 392.7, which truncates to 392. On API 30 and above, the current window bounds
     * width replaces the display metrics width.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            widthPixels = this.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        float density = displayMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Create.this, adWidth);
    }


    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }


    /**
     * Loading is asynchronous and only the callback fills the field. A back press before loading
     * completes finds it null and simply leaves.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(Create.this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest, new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd MInterstitialAd) {
                        admanager_interstitial = MInterstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        admanager_interstitial = null;
                    }
                });
            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(Create.this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd MInterstitialAd) {
                        admob_interstitial = MInterstitialAd;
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
     * Shows the ad only when one is loaded and the process lifecycle is at least STARTED; in every
     * other case the screen just closes.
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
     * BackScreen runs before show, so the finish request and the flag toggle happen first.
     * is_show_open_ad is then set false after show, overriding the true that BackScreen set.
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
                        // Clearing the field after showing stops this ad object from being shown
                        // again. A new one is loaded only by LoadAd on a later resume.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admanager_interstitial.show(Create.this);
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
            admob_interstitial.show(Create.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }


    @Override
    public void onBackPressed() {
        // An interstitial is tried only when Show_Inter_Back, GOOGLE_PLAY_STORE_USERS_ONLY and a
        // false REMOVE_ADS all agree; every other branch leaves directly through BackScreen.
        if (EUGeneralHelper.Show_Inter_Back) {
            boolean show_ads = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
            if (show_ads) {
                boolean GoogleADs = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                if (!GoogleADs) {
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
     * Show_Inter_Back is static, so the toggle carries over to the next screen instance. Starting
     * from true, a back press may show an ad and sets the flag false. On the next visit the
     * interstitial is not preloaded and back leaves directly, setting the flag true again.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        // Alternate so the interstitial is shown only on every other back navigation
        if (EUGeneralHelper.Show_Inter_Back == false) {
            EUGeneralHelper.Show_Inter_Back = true;
        } else {
            EUGeneralHelper.Show_Inter_Back = false;
        }
        finish();
    }
}
