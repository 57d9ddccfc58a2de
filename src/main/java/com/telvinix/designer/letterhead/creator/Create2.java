/*
 * Shows a letterhead card whose editable body is prefilled from the "c1" intent extra. When the
 * user saves, it renders the card into a one-page PDF and a PNG in an app-specific CreatedPdf
 * folder, then records both paths in a history database. On every resume it uses stored flags and
 * connectivity to decide whether to show an adaptive banner and preload an interstitial, picking
 * Ad Manager or AdMob by the "decide" preference. Back navigation goes through onBackPressed,
 * which may show the preloaded interstitial before BackScreen finishes the activity. Within this
 * class, BackScreen flips the shared Show_Inter_Back flag on every exit, so the interstitial path
 * is taken only on alternate exits.
 */
package com.telvinix.designer.letterhead.creator;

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
import android.view.ViewGroup;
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

public class Create2 extends BaseActivity {
    File storeFilepathNname_img;
    File storeFilepathNname;
    CardView fab;
    EditText body;
    CardView card;
    ImageView back;
    String templateText;
    private String storeFilename;
    /**
     * Folder that receives both exported files. It is set in onCreate and read by the save
     * handler, so Createpdf depends on onCreate having run first.
     */
    private File storeFilePath;
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create2);
        // Shared static flag set true here. In this class it is cleared only right after an
        // interstitial is shown, and BackScreen sets it true again.
        EUGeneralHelper.is_show_open_ad = true;
        myPref = new MyPref(this);
        card = findViewById(R.id.card);
        body = findViewById(R.id.Etbody);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The letterhead artwork is the card's background, so the export, which snapshots the
        // card's drawing cache, includes it along with the body text.
        card.setBackgroundResource(R.drawable.letterhead3);

        fab = findViewById(R.id.dow);

        // The result of this request is not awaited. The folder used below comes from
        // getExternalFilesDir, which is the app's own external directory.
        ActivityCompat.requestPermissions(Create2.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        // If the extra is missing, getStringExtra returns null and setText(null) leaves the body
        // empty.
        templateText = getIntent().getStringExtra("c1");
        body.setText(templateText);
        final String folderPath = getExternalFilesDir("LetterHeadMaker").getAbsolutePath() + File.separator + "CreatedPdf";
        storeFilePath = new File(folderPath);
        // The return value of mkdirs is ignored. If the folder cannot be created, that shows up
        // later as a FileOutputStream error, which the save handler's catch reports as a toast.
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }
    }

    /**
     * Only opens the filename dialog. The export itself runs when Save is tapped, using the card's
     * size and content at that moment.
     */
    public void Createpdf(View view) {
        // The cursor is hidden here and comes back when the dialog closes.
        body.setCursorVisible(false);

        final Dialog dialog = new Dialog(Create2.this, R.style.TransparentBackground);

        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        // Because the dialog is cancelable, this listener restores the cursor however it closes:
        // Cancel, the back key, a tap outside, or a successful save.
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));
        final EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvSave.setOnClickListener(v -> {

            String filename = etFileName.getText().toString().trim();

            // The name is trimmed first, so input made only of spaces counts as empty.
            if (filename.isEmpty()) {
                Toast.makeText(Create2.this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Allows only letters, digits, underscore and hyphen. For example "Invoice_2" passes,
            // while "my file" (space) and "a.b" (dot) fail. The field error keeps the dialog open
            // for correction.
            if (!filename.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // Both files share the base name, so "Invoice_2" becomes Invoice_2.pdf and
            // Invoice_2.png in the same folder. FileOutputStream truncates, so files with that
            // name are overwritten.
            File storeFilepathNname = new File(storeFilePath.getPath() + File.separator + filename + ".pdf");
            File storeFilepathNname_img = new File(storeFilePath.getPath() + File.separator + filename + ".png");
            PdfDocument document = new PdfDocument();

            //adding a page
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();

            PdfDocument.Page page = document.startPage(pageInfo);

            Paint paint = new Paint();

            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            // The bitmap is copied before the cache is turned off, so the snapshot stays usable
            // after disabling. The same copy feeds both the PDF page and the PNG.
            Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);
            page.getCanvas().drawBitmap(bitmap, 0, 0, paint);

            // The page must be finished before writeTo; an open page cannot be written.
            document.finishPage(page);
            //Saving it to a file

            try {
                // The PDF is written first. If the PNG step then fails, the PDF stays on disk, no
                // history row is added and the dialog stays open.
                try (FileOutputStream pdfOut = new FileOutputStream(storeFilepathNname)) {
                    document.writeTo(pdfOut);
                }
                Toast.makeText(Create2.this, "Template saved as PDF!", Toast.LENGTH_LONG).show();
                // Create a file storing to storage as image
                try (FileOutputStream fos = new FileOutputStream(storeFilepathNname_img)) {
                    // compress reports failure by returning false. Turning that into an
                    // IOException sends it to the outer catch, which skips the history insert.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) { // Save with max quality (100)
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrown so the outer handler shows the generic failure toast instead of
                    // continuing to the database step.
                    throw e;
                }
                //saving to database
                dbHelper mydb = new dbHelper(Create2.this);
                HistoryModel favModel = new HistoryModel();
                favModel.setFav_num("0");
                favModel.setFav_name(storeFilepathNname.getAbsolutePath());
                favModel.setStrng_bitmap(storeFilepathNname_img.getAbsolutePath());
                mydb.insertFav(favModel);
                mydb.close();
                // The dialog closes only on success, so after a failure the user can retry, for
                // example with another name. Dismissing also triggers the cursor-restoring
                // listener.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Create2.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }
            // Closing the document
            document.close();
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        // Ads are re-evaluated on every resume, so a change to REMOVE_ADS or connectivity takes
        // effect the next time the screen comes back. Any exception from these steps is discarded.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * The banner area is hidden when ads were removed or the device is offline. Otherwise the
     * decision moves to AdsProcess.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        }
    }

    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true. A stored value of "5" skips
        // loading entirely and leaves the ad layout's visibility unchanged; a false flag hides the
        // layout.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            // The interstitial is preloaded only when Show_Inter_Back is true, the same condition
            // onBackPressed checks before trying to show it. A stored value of "4" skips the
            // banner only.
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

    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdManagerAdRequest admanager_banner_request;

    /**
     * If "decide" is "0" or missing, the Ad Manager view with the adx_banner unit is used; any
     * other value selects AdMob with ADMOB_banner. removeAllViews runs first, so repeated resumes
     * replace the banner instead of stacking them.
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
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, params);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, params);
        }
    }

    /**
     * Converts the window width from pixels to dp for the adaptive size. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392. On API 30 and up, the current
     * window bounds replace the display width, so a split-screen window gets a narrower banner.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            widthPixels = bounds.width();
        }
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Only hides the container; any banner already added stays inside it.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    AdRequest admob_interstitial_adRequest;
    InterstitialAd admob_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;
    AdManagerInterstitialAd admanager_interstitial;

    /**
     * Loading is asynchronous. A field holds an ad only after onAdLoaded, and is null after a
     * failure or before loading ends. A back press before the ad arrives therefore finishes
     * without an ad.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest, new AdManagerInterstitialAdLoadCallback() {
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
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest, new InterstitialAdLoadCallback() {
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
     * The ad is shown only if it has loaded and the whole app process is at least STARTED
     * according to ProcessLifecycleOwner. Otherwise the activity finishes directly.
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

    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                // The callback clears the field once the ad has shown, so the same ad object is
                // not shown twice.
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
            // BackScreen sets is_show_open_ad true and finishes the activity. The flag is then set
            // false after show, so it ends false whenever an interstitial is shown.
            BackScreen();
            admanager_interstitial.show(Create2.this);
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
            admob_interstitial.show(Create2.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * The interstitial is attempted only when Show_Inter_Back and GOOGLE_PLAY_STORE_USERS_ONLY are
     * both true and REMOVE_ADS is false. Every other combination exits straight through
     * BackScreen.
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
     * Every exit flips Show_Inter_Back. If it is true on one visit, the ad path may run and it
     * becomes false. The next visit then neither loads nor shows an interstitial, and exiting sets
     * it true again.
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
