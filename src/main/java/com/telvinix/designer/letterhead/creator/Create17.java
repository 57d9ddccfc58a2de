/*
 * Shows a letterhead card whose body text is prefilled from the "c1" intent extra, and saves that
 * card as a one-page PDF plus a PNG snapshot, recording both paths in the history database. The ad
 * code runs on every resume and reads stored flags to choose the ad network and decide whether to
 * show a banner or preload an interstitial. On back press, a loaded interstitial may be shown.
 * BackScreen flips the static Show_Inter_Back flag on each exit, so the ad chance alternates
 * between exits. The save folder is created in onCreate and must exist before Createpdf writes to
 * it.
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

public class Create17 extends BaseActivity {

    CardView card,fab;
    EditText body;

    ImageView back;
    String C1;

    /**
     * Folder for saved PDFs and PNGs, set in onCreate and read by every save.
     */
    private File storeFilePath;
    File storeFilepathNname;
    File storeFilepathNname_img;
    private String storeFilename;

    RelativeLayout rel_ad_layout;
    /**
     * Filled asynchronously by the load callbacks and cleared once an ad has been shown, so null
     * means there is nothing to show yet.
     */
    InterstitialAd admob_interstitial;
    com.google.android.gms.ads.AdRequest admob_interstitial_adRequest, banner_adRequest;
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest,admanager_banner_request;
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create17);
        // Static flag that other screens can read; it is set true here and again on exit, and only
        // DisplayInterstitialAd sets it false.
        EUGeneralHelper.is_show_open_ad=true;

        myPref=new MyPref(Create17.this);
        card = findViewById(R.id.card);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow goes through the same ad and flag logic as the system
                // back key.
                onBackPressed();
            }
        });

        card.setBackgroundResource(R.drawable.design4);
        body = findViewById(R.id.Etbody);
        fab=findViewById(R.id.dow);

        // Request code 0; the save path below is app-specific external storage.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                0);

        Intent intent = getIntent();
        C1 = intent.getStringExtra("c1");
        body.setText(C1);

        // App-specific external folder "LetterHeadMaker/CreatedPdf"; mkdirs runs only when it is
        // missing, so later saves can open files in it directly.
        String storeDirPath = getExternalFilesDir("LetterHeadMaker").getAbsolutePath() + File.separator + "CreatedPdf";
        storeFilePath = new File(storeDirPath);
        if (!storeFilePath.exists())
            storeFilePath.mkdirs();

    }

    public void Createpdf(View view) {

        // Hides the text cursor so it is not captured in the snapshot; the dismiss listener turns
        // it back on whether the user saves or cancels.
        body.setCursorVisible(false);
        Dialog savedialog = new Dialog(Create17.this, R.style.TransparentBackground);
        savedialog.setContentView(R.layout.dialog_save);
        savedialog.setCancelable(true);
        savedialog.setOnDismissListener(d -> body.setCursorVisible(true));

        EditText etFileName = savedialog.findViewById(R.id.etFileName);
        TextView tv_save = savedialog.findViewById(R.id.tv_save);
        TextView tv_cancel = savedialog.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(view1 -> {
            savedialog.dismiss();
        });

        tv_save.setOnClickListener(view1 -> {
            String fname = etFileName.getText().toString().trim();

            if (fname.isEmpty()) {
                Toast.makeText(Create17.this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Allows only ASCII letters, digits, underscore and hyphen: "my-letter_1" passes,
            // while "my letter" (space) or "a.b" fails and leaves the dialog open with an inline
            // error.
            if (!fname.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // An existing file with the same name is overwritten, because FileOutputStream
            // truncates it, and the history gets one more row for the same paths.
            File myFile = new File(storeFilePath.getPath() + File.separator + fname + ".pdf");
            File myFile_img = new File(storeFilePath.getPath() + File.separator + fname + ".png");
            PdfDocument document = new PdfDocument();

            // The page size is the card's current pixel size, so the card must already be laid
            // out; the bitmap is drawn at the origin and fills the page one to one.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Paint paint = new Paint();
            // Snapshot of the card as currently rendered, background and edited text included; the
            // same bitmap feeds both the PDF page and the PNG.
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap drawingCache = card.getDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(drawingCache);
            card.setDrawingCacheEnabled(false);
            page.getCanvas().drawBitmap(bitmap, 0, 0, paint);
            document.finishPage(page);
            // On any failure the dialog stays open with a "Something went wrong" toast, so the
            // user can retry with another name.
            try {
                try (FileOutputStream pdfOut = new FileOutputStream(myFile)) {
                    document.writeTo(pdfOut);
                }
                // This toast appears before the PNG is written, so a PNG failure shows it and then
                // the error toast too.
                Toast.makeText(Create17.this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                // A PNG failure is passed on to the outer catch, so the PDF gets no history row
                // pointing at a PNG that was not written.
                try (FileOutputStream out = new FileOutputStream(myFile_img)) {
                    // PNG is a lossless format, the compression factor (100) is ignored
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        // compress reports failure by returning false rather than throwing, so it
                        // is turned into an IOException to reach the outer handler.
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                // The history row is written only after both files are written; fav_name holds the
                // PDF path and strng_bitmap the PNG path.
                dbHelper helper = new dbHelper(Create17.this);
                HistoryModel model = new HistoryModel();
                model.setFav_num("0");
                model.setFav_name(myFile.getAbsolutePath());
                model.setStrng_bitmap(myFile_img.getAbsolutePath());
                helper.insertFav(model);
                helper.close();
                savedialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Create17.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }

            // Runs after success and after failure alike, so the PdfDocument's resources are
            // released on every save attempt.
            document.close();

        });

        savedialog.show();
    }

    @Override
    protected void onResume() {
        // Exceptions from the super call or the ad setup are swallowed; the toString result is
        // discarded.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Ads go ahead only when REMOVE_ADS is false and the device is online; otherwise the ad
     * container is hidden.
     */
    private void AdMobConsent() {
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!remove_ads) {
            if (EUGeneralClass.isOnline(Create17.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true; otherwise the container is
        // hidden.
        boolean play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (play_store_user) {
            //show ads
            String show_hide_ads_ = myPref.getPref("Check_R0_N1_RN2_NR3","");
            // A stored value of "5" skips both banner and interstitial loading, but unlike the
            // other cases it leaves the container's visibility unchanged.
            if (!show_hide_ads_.equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            // The interstitial is preloaded only when this exit is due to offer one, as decided by
            // BackScreen's toggle.
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            String show_hide_ads_ = myPref.getPref("Check_R0_N1_RN2_NR3","");
            // A stored value of "4" skips the banner only, so the interstitial can still load.
            if (!show_hide_ads_.equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadAdMobBannerAd() {

        // "decide" equal to "0" (also the default) picks Ad Manager with the "adx_banner" unit;
        // any other value picks AdMob with "ADMOB_banner".
        String ad_network_flag = myPref.getPref("decide","0");
        if (ad_network_flag.equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated onResume calls from stacking banners, because each
            // resume builds a new ad view.
            rel_ad_layout.removeAllViews();
            AdManagerAdView mAdView = new AdManagerAdView(Create17.this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("adx_banner",""));
            mAdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, rl);
        } else {
            banner_adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView mAdView = new AdView(Create17.this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("ADMOB_banner",""));
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, rl);
        }
    }

    /**
     * Returns an anchored adaptive banner sized to the full screen width in dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and up the current window bounds are used, which follow multi-window size.
            // Example: 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
            adWidth = (int) (getWindowManager().getCurrentWindowMetrics().getBounds().width() / density);
        } else {
            adWidth = (int) (widthPixels / density);
        }
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Collapses the ad container so it takes no layout space.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Loading is asynchronous, so a back press before onAdLoaded finds the field null and simply
     * exits.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            String ad_network_flag = myPref.getPref("decide","0");
            if (ad_network_flag.equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial",""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial= interstitialAd;
                            }
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admanager_interstitial = null;
                            }
                        });
            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this,myPref.getPref("ADMOB_interstitial",""), admob_interstitial_adRequest,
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
     * An ad is shown only if one has loaded and the app process is at least STARTED, so no ad is
     * launched while the app is in the background; every other case just leaves the screen.
     */
    private void ShowAdMobInterstitialAd() {
        String ad_network_flag = myPref.getPref("decide","0");
        if (ad_network_flag.equalsIgnoreCase("0")) {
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
     * The callers check for a loaded ad first, and the "decide" value is read again here to pick
     * the same network.
     */
    private void DisplayInterstitialAd() {
        String ad_network_flag = myPref.getPref("decide","0");
        if (ad_network_flag.equalsIgnoreCase("0")) {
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
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            // BackScreen finishes the activity and sets is_show_open_ad to true. The ad is shown
            // over the closing screen, and the next line sets the flag back to false, so the later
            // assignment wins.
            BackScreen();
            admanager_interstitial.show(Create17.this);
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
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admob_interstitial.show(Create17.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * The interstitial path runs only when all three hold: Show_Inter_Back is true,
     * GOOGLE_PLAY_STORE_USERS_ONLY is true and REMOVE_ADS is false. Any other combination exits
     * directly.
     */
    @Override
    public void onBackPressed() {
        if (EUGeneralHelper.Show_Inter_Back) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                if (remove_ads) {
                    BackScreen();
                } else {
                    ShowAdMobInterstitialAd();
                }
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Every exit path ends here. The static Show_Inter_Back flips each time it runs: with true,
     * the exit may offer an ad and sets the flag false, so the next exit offers none and sets it
     * true again.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad=true;
        if (!EUGeneralHelper.Show_Inter_Back) {
            EUGeneralHelper.Show_Inter_Back = true;
        } else {
            EUGeneralHelper.Show_Inter_Back = false;
        }
        finish();
    }
}
