/*
 * Lets the user edit letterhead text over a fixed background card, then saves the card as a
 * one-page PDF plus a PNG preview and records both paths as a history row through dbHelper.
 * onCreate fills the editor from the "c1" intent extra and makes sure the output folder exists.
 * Createpdf asks for a file name in a dialog and then does the export. On each resume, stored
 * flags decide whether an Ad Manager or AdMob banner and interstitial are loaded or the ad area is
 * hidden. Every back press ends in BackScreen, which finishes the activity and flips the static
 * Show_Inter_Back flag, so an interstitial is offered only on every other back press.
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

public class Create9 extends BaseActivity {

    ImageView back;
    EditText body;
    CardView fab;
    CardView card;
    /**
     * Output paths of the latest save, rebuilt on each save from storeFilePath and the typed name;
     * the PDF and the PNG share one base name.
     */
    File storeFilepathNname;
    File storeFilepathNname_img;
    /**
     * Starting body text from the "c1" extra; it is null when the extra is absent.
     */
    String C1;
    private String storeFilename;
    /**
     * Folder "CreatedPdf" under the app's "LetterHeadMaker" external files directory; every saved
     * PDF and PNG goes straight into it.
     */
    private File storeFilePath;
    /**
     * Source of the string settings the ad code reads: "decide" picks Ad Manager ("0", also the
     * default) or AdMob, and "Check_R0_N1_RN2_NR3" equal to "5" or "4" skips all loading or only
     * the banner.
     */
    MyPref myPref;
    /**
     * Looked up again with findViewById each time it is used, so it does not depend on which
     * method ran first.
     */
    RelativeLayout rel_ad_layout;

    AdRequest banner_adRequest;
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;
    /**
     * Each interstitial field stays null until its load callback delivers an ad, and goes back to
     * null on a failed load or once the ad is shown.
     */
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;
    AdManagerAdRequest admanager_banner_request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create9);
        // Static flag shared through EUGeneralHelper; this class sets it true here and in
        // BackScreen, and false right after an interstitial is shown.
        EUGeneralHelper.is_show_open_ad = true;
        myPref =new MyPref(this);

        card = findViewById(R.id.card);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The card is the view rasterized on save, so whatever it draws, this background included,
        // ends up in the PDF and PNG.
        card.setBackgroundResource(R.drawable.letterhead10);
        body = findViewById(R.id.Etbody);
        fab = findViewById(R.id.dow);

        // permission
        ActivityCompat.requestPermissions(Create9.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
                , 0);

        // getStringExtra returns null when the caller passed no "c1" extra.
        C1 = getIntent().getStringExtra("c1");
        body.setText(C1);

        // app-specific external folder for the created PDFs
        storeFilePath = new File(getExternalFilesDir("LetterHeadMaker").getAbsolutePath() + File.separator + "CreatedPdf");

        // mkdirs also creates missing parent folders; its result is not checked, so a failed
        // create only shows up later as a write error caught in Createpdf.
        if (!storeFilePath.exists()) {
            storeFilePath.mkdirs();
        }
    }

    public void Createpdf(View v) {
        // The caret is hidden while the dialog is up so it is not drawn into the captured card;
        // the dismiss listener shows it again however the dialog closes.
        body.setCursorVisible(false);

        Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_save);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> body.setCursorVisible(true));
        EditText file_name = dialog.findViewById(R.id.etFileName);
        TextView tv_save = dialog.findViewById(R.id.tv_save);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(view -> dialog.dismiss());

        // The name is trimmed and must match letters, digits, underscore or hyphen; for example
        // "my letter" is refused for its space, while "my_letter" yields my_letter.pdf and
        // my_letter.png. A rejected name leaves the dialog open for another try.
        tv_save.setOnClickListener(view -> {
            String str_file_name = file_name.getText().toString().trim();

            if (str_file_name.isEmpty()) {
                Toast.makeText(this, "Filename cannot be empty!", Toast.LENGTH_SHORT).show();
            } else if (!str_file_name.matches("^[a-zA-Z0-9_-]+$")) {
                file_name.setError("Filename contains special characters! Use only letters, numbers, _ or -");
            } else {

                // FileOutputStream overwrites an existing file, so reusing a name replaces the
                // earlier PDF and PNG.
                storeFilepathNname = new File(storeFilePath.getPath() + File.separator + str_file_name + ".pdf");
                storeFilepathNname_img = new File(storeFilePath.getPath() + File.separator + str_file_name + ".png");

                PdfDocument doc = new PdfDocument();
                // The page is the card's pixel size, so one card pixel maps to one PDF point, and
                // the bitmap drawn at 0,0 fills the page exactly. This relies on the card already
                // being laid out with a non-zero size.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();
                PdfDocument.Page page = doc.startPage(pageInfo);
                Paint paint = new Paint();
                // The drawing cache is enabled only long enough to take the bitmap, which is then
                // reused for both the PDF page and the PNG.
                card.buildDrawingCache();
                card.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(card.getDrawingCache());
                card.setDrawingCacheEnabled(false);

                page.getCanvas().drawBitmap(bitmap, 0, 0, paint);
                doc.finishPage(page);

                try {
                    try (FileOutputStream pdfOut = new FileOutputStream(storeFilepathNname)) {
                        doc.writeTo(pdfOut);
                    }
                    Toast.makeText(this, "Template saved as PDF!", Toast.LENGTH_LONG).show();

                    // A PNG write failure goes on to the outer catch, so the PDF is kept but the
                    // history row and closing the dialog are skipped. A PDF failure skips all three
                    // and leaves the dialog open.
                    try (FileOutputStream out = new FileOutputStream(storeFilepathNname_img)) {
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            throw new IOException("PNG not written");
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }

                    // Each successful save adds one row: the PDF path goes into fav_name, the PNG
                    // path into strng_bitmap, and fav_num "0" marks it as not a favourite.
                    // FavAdapter reads these three fields.
                    dbHelper dbHelper = new dbHelper(this);
                    HistoryModel model = new HistoryModel();
                    model.setFav_num("0");
                    model.setFav_name(storeFilepathNname.getAbsolutePath());
                    model.setStrng_bitmap(storeFilepathNname_img.getAbsolutePath());
                    dbHelper.insertFav(model);
                    dbHelper.close();

                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
                // Runs after both success and a caught failure, so the PdfDocument is released
                // either way.
                doc.close();
            }


        });
        // Nothing is written until Save is tapped; Cancel or a back press only dismisses the
        // dialog.
        dialog.show();
    }

    @Override
    protected void onResume () {
        // Ad setup runs on every resume, and any exception it throws is swallowed here so
        // returning to the screen does not crash.
        try {
            super.onResume();
            AdMobConsent();

        } catch (Exception e){
            e.toString();
        }
    }

    /**
     * Ads are considered only when "REMOVE_ADS" is false and the device is online; otherwise the
     * ad area is hidden.
     */
    private void AdMobConsent() {
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();

            } else HideViews();

        } else HideViews();
    }

    /**
     * Ads also need "GOOGLE_PLAY_STORE_USERS_ONLY" to be true. When the check value is "5",
     * nothing loads and the ad area keeps its current visibility.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("5")) LoadAd();
        } else HideViews();
    }

    /**
     * The interstitial is loaded only while Show_Inter_Back is true, which is when the next back
     * press will try to show it. The banner is skipped when the check value is "4".
     */
    private void LoadAd() {
        try {
            if (EUGeneralHelper.Show_Inter_Back) LoadAdMobInterstitialAd();

            if (!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("4")) LoadAdMobBannerAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches build the banner the same way and differ only in the view class and the
     * unit-id key ("adx_banner" or "ADMOB_banner"). removeAllViews keeps repeated resumes from
     * stacking banners.
     */
    private void LoadAdMobBannerAd() {
        // Adaptive Banner Ads
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            final AdManagerAdView adView = new AdManagerAdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("adx_banner",""));
            adView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, params);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            final AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner",""));
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, params);
        }
    }                                                                // LOAD BANNER ADX & ADMOB

    /**
     * The banner width in dp is the window width in pixels divided by density; for example 1080 px
     * at density 2.75 gives 392 dp. From Android R on, the current window bounds are used, so a
     * split-screen window gets a narrower banner than the full display.
     */
    private AdSize getAdSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;

        int adWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            adWidth = (int) (getWindowManager().getCurrentWindowMetrics().getBounds().width() / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        } else {
            adWidth = (int) (adWidthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
    }

    /**
     * Setting the ad area to GONE removes it from the layout, so it takes no space.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Loading is asynchronous: the field is filled only in the callback, and until then
     * ShowAdMobInterstitialAd sees null and closes the screen straight away.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this,myPref.getPref("adx_interstitial","")
                        , admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                                // The admanager_interstitial reference will be null until
                                // an ad is loaded.
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                admanager_interstitial = null;
                            }
                        });
            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this,myPref.getPref("ADMOB_interstitial",""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The admob_interstitial reference will be null until
                                // an ad is loaded.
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
     * An interstitial is shown only if one is loaded and the app process is at least STARTED,
     * meaning in the foreground; in every other case the screen just closes.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();

                } else  BackScreen();

            } else  BackScreen();

        } else {
            if (admob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();

                } else  BackScreen();

            } else  BackScreen();
        }
    }

    /**
     * BackScreen runs before show in both branches, so the activity is already finishing when the
     * ad appears, and is_show_open_ad ends up false even though BackScreen just set it true. The
     * callback clears the field once the ad is shown so the same ad is not shown twice.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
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
                        // Make sure to set your admanager_interstitial to null so that you don't show it twice.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }  BackScreen();
            admanager_interstitial.show(this);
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
                        // Make sure to set your admob_interstitial to null so that you don't show it twice.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }  BackScreen();
            admob_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * The interstitial path needs Show_Inter_Back true, Play Store users only, and ads not
     * removed; any other combination closes the screen at once.
     */
    @Override
    public void onBackPressed() {
        if (EUGeneralHelper.Show_Inter_Back) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowAdMobInterstitialAd();
                } else  BackScreen();

            } else BackScreen();

        } else BackScreen();
    }

    /**
     * Show_Inter_Back alternates on every close: true becomes false after this back press, and
     * false becomes true for the next one, so LoadAd and onBackPressed offer an interstitial every
     * second time.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        if (!EUGeneralHelper.Show_Inter_Back) EUGeneralHelper.Show_Inter_Back = true;
            else EUGeneralHelper.Show_Inter_Back = false;

        finish();
    }
}
