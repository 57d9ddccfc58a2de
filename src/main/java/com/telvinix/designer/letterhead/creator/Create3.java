/*
 * Shows a letterhead card whose body text is prefilled from the "c1" intent extra, and saves that
 * card as a one-page PDF plus a PNG in the app's external files folder, recording both paths as a
 * history row. onCreate builds the screen and output folder, and Createpdf opens a naming dialog
 * whose save button does the capture and writes. onResume runs a chain of stored-flag checks that
 * either loads a banner and an interstitial or hides the ad container. Leaving the screen goes
 * through onBackPressed and BackScreen, which may show the loaded interstitial first and flip the
 * static EUGeneralHelper flags that decide whether the next exit tries an interstitial.
 */
package com.telvinix.designer.letterhead.creator;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class Create3 extends BaseActivity {

    EditText body;
    ImageView back;
    CardView card;
    CardView fab;

    /**
     * Text passed in under the "c1" extra; it is only used to seed the editable body in onCreate.
     */
    String c1Value;
    File storeFilepathNname,storeFilepathNname_img;


    private String storeFilename;
    /**
     * Output folder for both the PDF and PNG; it is set and created in onCreate, and Createpdf
     * builds every file path from it.
     */
    private File storeFilePath;

    MyPref myPref;
    /**
     * Ad container looked up again by each ad method before use, so a banner call or HideViews
     * works whichever runs first.
     */
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdManagerAdRequest admanager_banner_request;
    AdRequest admob_interstitial_adRequest;
    AdManagerAdRequest admanager_interstitial_adRequest;
    /**
     * Holds a loaded AdMob interstitial; it stays null until the load callback fires and is
     * cleared once the ad has shown.
     */
    InterstitialAd admob_interstitial;
    /**
     * Ad Manager counterpart of admob_interstitial, used instead of it when the "decide"
     * preference is "0".
     */
    AdManagerInterstitialAd admanager_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create3);

        // Set to true on entry; DisplayInterstitialAd sets it to false after showing an ad and
        // BackScreen sets it back to true.
        EUGeneralHelper.is_show_open_ad = true;
        myPref = new MyPref(this);


        card = findViewById(R.id.card);
        card.setBackgroundResource(R.drawable.letterhead4);

        fab = findViewById(R.id.dow);
        body = findViewById(R.id.Etbody);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);


        Intent iin = getIntent();
        c1Value = iin.getStringExtra("c1");

        body.setText(c1Value);


        // Resolves to <app external files>/LetterHeadMaker/CreatedPdf, and mkdirs creates both
        // levels if either is missing.
        File appFolder = getExternalFilesDir("LetterHeadMaker");
        String folderPath = appFolder.getAbsolutePath() + File.separator + "CreatedPdf";

        storeFilePath = new File(folderPath);

        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }
    }

    /**
     * Nothing is written until the user confirms a name in the dialog; the cursor is restored on
     * any dismissal, whether by cancel, back, outside touch or a successful save.
     */
    public void Createpdf(View view) {
        // Hiding the cursor keeps it out of the captured bitmap. It is turned back on when the
        // dialog closes.
        body.setCursorVisible(false);
        final Dialog dialog = new Dialog(Create3.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));

        final EditText etFileName = dialog.findViewById(R.id.etFileName);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView save = dialog.findViewById(R.id.tv_save);

        cancel.setOnClickListener(view1 -> dialog.dismiss());

        save.setOnClickListener(view12 -> {
            // Input is trimmed first, so "   " counts as empty and only gets a toast, while
            // "Report_01" passes the pattern and yields Report_01.pdf and Report_01.png. "my
            // letter" fails on the space and shows the error on the field instead.
            String Filename = etFileName.getText().toString().trim();
            if (Filename.isEmpty()) {
                Toast.makeText(Create3.this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (!Filename.matches("^[a-zA-Z0-9_-]+$")) {
                etFileName.setError("Filename contains special characters! Use only letters, numbers, _ or -");
                return;
            }

            // Both files share the base name, so saving the same name twice overwrites the earlier
            // pair because FileOutputStream truncates an existing file.
            File file = new File(storeFilePath.getPath()+File.separator+Filename+".pdf");
            File fileImage = new File(storeFilePath.getPath()+File.separator+Filename+".png");


            PdfDocument pdfDocument = new PdfDocument();
            // The page is sized in the card's current pixel size, so a 1080 by 1527 card gives a
            // 1080 by 1527 page and the bitmap drawn at 0,0 fills it exactly.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(),card.getHeight(),1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            android.graphics.Paint myPaint = new android.graphics.Paint();
            // The card's drawing cache is copied into bm, and caching is switched off again
            // afterwards; the same bm feeds both the PDF page and the PNG.
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);
            page.getCanvas().drawBitmap(bm, 0, 0, myPaint);
            pdfDocument.finishPage(page);
            // One try covers the PDF, the PNG and the database insert, so any failure lands in the
            // single catch below and the dialog stays open for another attempt.
            try {
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    pdfDocument.writeTo(fileOutputStream);
                }

                // This toast appears as soon as the PDF exists, so a later PNG failure shows it
                // followed by the "Something went wrong" toast.
                Toast.makeText(Create3.this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                // If writing the PNG fails, the error goes on to the outer catch. The PDF is kept,
                // and no history row is stored.
                try (FileOutputStream out = new FileOutputStream(fileImage)) {
                    // compress returns false rather than throwing when it cannot encode, so that
                    // case is turned into an IOException to take the same failure path; quality
                    // 100 has no effect because PNG is lossless.
                    if (!bm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("PNG not written");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                // The history row stores "0" as fav_num, the PDF path as fav_name and the PNG path
                // as strng_bitmap; it is written only after both files exist.
                dbHelper db = new dbHelper(Create3.this);
                HistoryModel model = new HistoryModel();
                model.setFav_num("0");
                model.setFav_name(file.getAbsolutePath());
                model.setStrng_bitmap(fileImage.getAbsolutePath());
                db.insertFav(model);
                db.close();
                // Dismissing only on full success also fires the listener that brings the cursor
                // back.
                dialog.dismiss();
            }
            catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Create3.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }

            // The catch swallows every failure, so this close runs after both the success and the
            // error paths.
            pdfDocument.close();

        });

        dialog.show();

    }


    /*Ads*/
    @Override
    protected void onResume() {
        // super.onResume sits inside the try, so any exception from it or the ad setup is
        // swallowed and the screen keeps running without ads.
        try {
            super.onResume();

            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Ads are hidden when REMOVE_ADS is true or the device is offline; only a device that is
     * online with ads not removed moves on to AdsProcess.
     */
    private void AdMobConsent() {
        boolean REMOVE_ADS = FastSave.getInstance().getBoolean("REMOVE_ADS",false);
        if(!REMOVE_ADS){
            if (EUGeneralClass.isOnline(Create3.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        }else{
            HideViews();
        }
    }

    /**
     * With GOOGLE_PLAY_STORE_USERS_ONLY false the container is hidden. With it true, a
     * "Check_R0_N1_RN2_NR3" value of "5" loads nothing and leaves the container as the layout sets
     * it, and any other value goes to LoadAd.
     */
    private void AdsProcess() {
        boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false);
        if(GOOGLE_PLAY_STORE_USERS_ONLY){
            if(!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("5")){
                LoadAd();
            }
        }else{
            HideViews();
        }
    }

    /**
     * An interstitial is requested only when Show_Inter_Back is true, and the banner is skipped
     * when "Check_R0_N1_RN2_NR3" is "4". So "4" gives at most an interstitial, while any other
     * value here gives a banner too.
     */
    private void LoadAd() {
        try {
            if(EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            if(!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("4")){
                LoadAdMobBannerAd();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
//Banner

    private void LoadAdMobBannerAd() {
        // A "decide" value of "0", which is also the default, uses an Ad Manager view with the
        // "adx_banner" unit id; anything else uses an AdMob view with "ADMOB_banner".
        // removeAllViews keeps repeated onResume calls from stacking banners.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request  = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdManagerAdView adView = new AdManagerAdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("adx_banner",""));
            adView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);

        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner",""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);
        }
    }
    /**
     * The anchored adaptive size needs the width in dp, so the pixel width is divided by density;
     * 1080 px at density 2.75 gives 392 dp. On API 30 and up the current window bounds replace the
     * display width, so split-screen windows get a narrower banner.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            adWidthPixels = windowMetrics.getBounds().width();
        }
        float density = displayMetrics.density;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Used by every no-ads branch; GONE also removes the container's space from the layout.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

//Interstitials

    private void LoadAdMobInterstitialAd() {
        // Loading is asynchronous, and only the callback fills the field. A back press before it
        // finishes finds null and simply leaves the screen.
        try {
            if(myPref.getPref("decide","0").equalsIgnoreCase("0"))
            {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("adx_interstitial",""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                // The admanager_interstitial reference stays null until
                                // an ad is loaded.
                                admanager_interstitial = interstitialAd;
                            }
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                admanager_interstitial = null;
                            }
                        });
            }
            else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this,myPref.getPref("ADMOB_interstitial",""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitial) {
                                admob_interstitial = interstitial;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                admob_interstitial = null;
                            }
                        });
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An ad is shown only when one is loaded for the active network and the app process is at
     * least STARTED, so no ad is shown while the app is in the background; every other case just
     * leaves through BackScreen.
     */
    private void ShowAdMobInterstitialAd() {
        if(myPref.getPref("decide","0").equalsIgnoreCase("0"))
        {
            if (admanager_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                    DisplayInterstitialAd();
                }else {
                    BackScreen();
                }
            }else {
                BackScreen();
            }
        } else {
            if (admob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                    DisplayInterstitialAd();
                }else {
                    BackScreen();
                }
            }else {
                BackScreen();
            }
        }
    }
    /**
     * The callbacks only log, apart from clearing the reference once the ad shows so the same
     * object is never shown twice.
     */
    private void DisplayInterstitialAd() {
        if(myPref.getPref("decide","0").equalsIgnoreCase("0"))
        {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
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
            // BackScreen requests finish before show is called, and it also sets is_show_open_ad
            // to true; the assignment after show therefore leaves it false.
            BackScreen();
            admanager_interstitial.show(Create3.this);
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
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

                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            // Same order as the Ad Manager branch: finish is requested first, then the AdMob ad is
            // shown, and the flag ends up false.
            BackScreen();
            admob_interstitial.show(Create3.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }
    @Override
    public void onBackPressed() {
        // An interstitial is attempted only when Show_Inter_Back, GOOGLE_PLAY_STORE_USERS_ONLY and
        // not REMOVE_ADS all hold; otherwise, or if no ad is loaded, the screen just closes.
        if(EUGeneralHelper.Show_Inter_Back)
        {
            boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false);
            if(GOOGLE_PLAY_STORE_USERS_ONLY){
                boolean REMOVE_ADS = FastSave.getInstance().getBoolean("REMOVE_ADS",false);
                if(!REMOVE_ADS){
                    ShowAdMobInterstitialAd();
                }else{
                    BackScreen();
                }
            }else{
                BackScreen();
            }
        }else{
            BackScreen();
        }
    }
    /**
     * Each exit through here flips the static Show_Inter_Back, so if it is true on this exit it is
     * false on the next, and interstitials are both loaded and tried on every other pass. Because
     * the flag is static, the alternation carries across separate openings of this screen.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        if(!EUGeneralHelper.Show_Inter_Back){
            EUGeneralHelper.Show_Inter_Back = true;
        }else{
            EUGeneralHelper.Show_Inter_Back = false;
        }
        finish();
    }
    //Interstital Ad Back end
}
