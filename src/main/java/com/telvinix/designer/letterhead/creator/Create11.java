/*
 * Shows a letterhead card whose editable body is prefilled from the "c1" intent extra. On save, it
 * renders the card to one bitmap and writes that bitmap as a single-page PDF and as a PNG under
 * the app's external files directory, then records both paths in the history database. Each resume
 * reads stored flags to decide whether to hide the ad container or load a banner and an
 * interstitial from Ad Manager or AdMob, with the "decide" preference choosing between the two.
 * Back navigation may show the loaded interstitial and always ends in BackScreen, which finishes
 * the activity and flips the shared Show_Inter_Back flag.
 */
package com.telvinix.designer.letterhead.creator;

import static com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper.Show_Inter_Back;
import static com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper.is_show_open_ad;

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

public class Create11  extends BaseActivity{
    ImageView back;
    EditText body;
    CardView fab, card;
    String C1;
    File storeFilepathNname, storeFilepathNname_img;
    /**
     * Folder that receives both output files of every save; onCreate sets it before the save
     * button can be reached.
     */
    private File storeFilePath;
    private String storeFilename;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    /**
     * Holds the loaded AdMob interstitial; it is null until its load callback succeeds and is set
     * back to null on a load failure or once the ad has shown.
     */
    InterstitialAd admob_interstitial;
    /**
     * Ad Manager counterpart of admob_interstitial, with the same null rules; the "decide"
     * preference picks which of the two fields is read.
     */
    AdManagerInterstitialAd admanager_interstitial;
    AdRequest admob_interstitial_adRequest;
    AdManagerAdRequest admanager_interstitial_adRequest;
    AdManagerAdRequest admanager_banner_request;
    /**
     * Built in onCreate; every ad method reads its preferences, so they rely on onCreate having
     * run first.
     */
    MyPref myPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create11);
        EUGeneralHelper.is_show_open_ad =true;

        myPref = new MyPref(Create11.this);
        card = findViewById(R.id.card);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        card.setBackgroundResource(R.drawable.letterhead12);

        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);
        // The request runs asynchronously and its result is not awaited, so the rest of setup
        // continues at once.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        // When the extra is absent, getStringExtra returns null and the body shows empty text.
        C1 = getIntent().getStringExtra("c1");
        body.setText(C1);

        // Resolves to <external files dir>/LetterHeadMaker/CreatedPdf, inside the app's own
        // external storage area.
        String path = getExternalFilesDir("LetterHeadMaker").getAbsolutePath()
                + File.separator + "CreatedPdf";
        storeFilePath = new File(path);

        // mkdirs also creates any missing parent folders, so the first run builds the full path
        // and later runs skip this step.
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }

    }


    public void Createpdf(View view) {

        // Hiding the caret keeps it out of the captured bitmap; the dismiss listener below turns
        // it back on after both save and cancel.
        body.setCursorVisible(false);

        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        final EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(v -> dialog.dismiss());

        tvSave.setOnClickListener(v -> {

            String fileName = etFileName.getText().toString().trim();

            // The name is trimmed first, so "  Letter_01 " is saved as "Letter_01"; "my letter"
            // then fails the pattern because of the space, and the dialog stays open with the
            // error.
            if (fileName.isEmpty()) {
                Toast.makeText(this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            } else if (!fileName.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            } else {

                // Both files share one base name, so "Letter_01" gives Letter_01.pdf and
                // Letter_01.png, and a FileOutputStream replaces any older file of the same name.
                File file = new File(storeFilePath.getPath() + File.separator + fileName + ".pdf");
                File pngFile = new File(storeFilePath.getPath() + File.separator + fileName + ".png");

                PdfDocument documentpdf = new PdfDocument();

                // The page size copies the card's pixel size, so a 1080 by 1528 card gives a 1080
                // by 1528 page and the bitmap drawn at 0,0 fills it exactly.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
                PdfDocument.Page page = documentpdf.startPage(pageInfo);

                Paint paint = new Paint();

                // Render the letterhead card into a bitmap for the PDF page and PNG preview
                card.buildDrawingCache();
                card.setDrawingCacheEnabled(true);
                // createBitmap copies the cache, so the bitmap stays usable after the cache is
                // turned off on the next line.
                Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
                card.setDrawingCacheEnabled(false);

                page.getCanvas().drawBitmap(bitmap, 0, 0, paint);
                documentpdf.finishPage(page);

                try {
                    // The try-with-resources block closes the PDF stream before the PNG is
                    // written.
                    try (FileOutputStream pdfOut = new FileOutputStream(file)) {
                        documentpdf.writeTo(pdfOut);
                    }

                    // The toast follows only a successful PDF write. A PNG failure below is passed
                    // on to the outer catch and stops the history insert.
                    Toast.makeText(this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                    try (FileOutputStream out = new FileOutputStream(pngFile)) {
                        // PNG is lossless, so the quality value 100 has no effect; a false return
                        // becomes an IOException so it takes the same failure path as a write
                        // error.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            throw new IOException("PNG not written");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrowing sends the failure to the outer catch, which skips the history
                        // insert and the dismiss.
                        throw e;
                    }

                    // The history row stores "0" in fav_num, the PDF path in fav_name and the PNG
                    // path in strng_bitmap.
                    dbHelper db = new dbHelper(this);
                    HistoryModel historyModel = new HistoryModel();
                    historyModel.setFav_num("0");
                    historyModel.setFav_name(file.getAbsolutePath());
                    historyModel.setStrng_bitmap(pngFile.getAbsolutePath());

                    db.insertFav(historyModel);
                    db.close();

                    // The dialog is dismissed only after the full save succeeds; after a failure
                    // it stays open so another name can be tried.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
                // Runs after both success and caught failure, so the document is released either
                // way.
                documentpdf.close();
            }
        });

        dialog.show();
    }


     @Override
     protected void onResume() {
         // Exceptions from resume or ad setup are caught and dropped here, so a failing ad call
         // cannot stop the screen from resuming.
         try {
             super.onResume();
             AdMobConsent();
         }catch (Exception e){
             e.toString();
         }
     }

    private void AdMobConsent() {
        // REMOVE_ADS set to true, or no connection, hides the ad container; only the remaining
        // case goes on to AdsProcess.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
            if (EUGeneralClass.isOnline(Create11.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        }else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // When GOOGLE_PLAY_STORE_USERS_ONLY is false the container is hidden. When it is true and
        // the preference equals "5", the container is left as it is and nothing loads.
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
            // The interstitial is loaded only when Show_Inter_Back is true, the only case in which
            // the next back press may try to show it.
            if (Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadAdMobBannerAd() {
        // With "decide" at its default "0", the Ad Manager path uses the "adx_banner" unit; any
        // other value uses AdMob with "ADMOB_banner".
        if(myPref.getPref("decide","0").equalsIgnoreCase("0")){
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clearing the container first means repeated resumes replace the banner instead of
            // stacking several banners.
            rel_ad_layout.removeAllViews();

            AdManagerAdView adManagerAdView = new AdManagerAdView(this);
            adManagerAdView.setAdSize(getAdSize());
            adManagerAdView.setAdUnitId(myPref.getPref("adx_banner",""));
            adManagerAdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adManagerAdView, params);
        }else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();

            AdView admobView = new AdView(this);
            admobView.setAdSize(getAdSize());
            admobView.setAdUnitId(myPref.getPref("ADMOB_banner",""));
            admobView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(admobView, params);
        }

    }

    /**
     * Converts the usable width to dp; for example, 1080 px at density 2.75 gives 392 dp after
     * truncation. On Android R and later the window bounds are used, which can be narrower than
     * the display.
     */
    private AdSize getAdSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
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

    private void LoadAdMobInterstitialAd() {
        try {
            if(myPref.getPref("decide","0").equalsIgnoreCase("0")){
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                // The load is asynchronous and only the callback sets the field, so a back press
                // before it finishes finds null and simply leaves.
                AdManagerInterstitialAd.load(this,myPref.getPref("adx_interstitial",""),admanager_interstitial_adRequest, new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd adManagerInterstitialAd) {
                        admanager_interstitial = adManagerInterstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admanager_interstitial = null;
                    }
                });
            }else {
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
     * The ad is shown only when it has loaded and the whole process is at least STARTED; in every
     * other case the screen closes without an ad.
     */
    private void ShowAdMobInterstitialAd() {
        if(myPref.getPref("decide","0").equalsIgnoreCase("0")){
            if (admanager_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }else {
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
     * The callbacks only log, apart from clearing the field once the ad has shown. BackScreen runs
     * before show, so the flag is already flipped and the activity is already finishing when the
     * ad appears.
     */
    private void DisplayInterstitialAd() {
        if(myPref.getPref("decide","0").equalsIgnoreCase("0")){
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
            admanager_interstitial.show(Create11.this);
            // Setting the flag to false after show overrides the true value that BackScreen has
            // just written.
            is_show_open_ad =false;
        }else {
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
            admob_interstitial.show(Create11.this);
            is_show_open_ad =false;
        }
    }

    @Override
    public void onBackPressed() {


        // An interstitial is tried only when Show_Inter_Back and GOOGLE_PLAY_STORE_USERS_ONLY are
        // both true and REMOVE_ADS is false; every other combination closes the screen at once.
        if (Show_Inter_Back) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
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

    private void BackScreen() {
        // Setting this to true re-enables the open-app ad for the next screen;
        // DisplayInterstitialAd sets it back to false when an interstitial is shown.
        is_show_open_ad =true;
        // Alternate so the interstitial is offered on every other back navigation
        if (!Show_Inter_Back) {
            Show_Inter_Back = true;
        } else {
            Show_Inter_Back = false;
        }
        // The activity ends through finish rather than super.onBackPressed, and every back path,
        // with or without an ad, reaches this call.
        finish();
    }
}
