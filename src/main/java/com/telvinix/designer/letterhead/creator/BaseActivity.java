/*
 * Each time the activity resumes, it downloads a remote text file on a background thread and then,
 * back on the UI thread, splits the file's first line into ad unit IDs and ad settings stored
 * through MyPref. The stored keys, such as adx_appopen, ADMOB_appopen, decide and
 * Check_R0_N1_RN2_NR3, are the ones AppOpenManager reads when it loads and shows app open ads.
 * getTextFromWeb performs the download and returns the lines, or null on any failure.
 * NoInternetDialog shows a modal dialog whose two buttons both just close it.
 */
package com.telvinix.designer.letterhead.creator;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;
import com.telvinix.designer.letterhead.creator.Util.MyPref;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recreated before the thread starts because the UI-thread callback writes through this
        // instance.
        myPref = new MyPref(BaseActivity.this);

        // The download runs off the main thread because Android rejects network calls made on it;
        // runOnUiThread then hands the parsed result back for the preference writes.
        new Thread(new Runnable(){
            public void run() {
                final List<String> addressList = getTextFromWeb(EUGeneralHelper.file_url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list means the download failed and an empty list means the file
                        // was empty. In both cases, and for a first line of fewer than seven
                        // "@"-separated fields, the stored prefs stay as they were. Only the
                        // first line is used.
                        if(addressList!=null && addressList.size()>0 && addressList.get(0).split("@", -1).length>=7) {
                            Log.d("debugis", ""+addressList.get(0));

                            //ADX@ADmob@Decide@INTER_APPOPEN@SPLASH_NSA@Check_R0_N1_RN2_NR3@SPLASH_BANNER

                            String[] collection = addressList.get(0).split("@", -1);
                            // The line holds at least seven "@"-separated fields in the order of
                            // the comment above; the limit -1 keeps empty trailing fields.
                            String AdX=collection[0];
                            // The first two fields are each a "::"-separated list of unit IDs. For
                            // example, "a::b::c::d::e::f::g" yields seven IDs, indexed 0 to 6
                            // below.
                            String[] AdX_IDs = AdX.split("::", -1);
                            Log.d("ADX", ""+AdX_IDs.toString());

                            String ADMOB=collection[1];
                            String[] ADMOB_IDs = ADMOB.split("::", -1);
                            Log.d("ADMOB", ""+ADMOB_IDs.toString());

                            // Stored as "decide"; AppOpenManager loads its ad from adx_appopen
                            // when this is "0" and from ADMOB_appopen otherwise.
                            String Decide=collection[2];
                            Log.d("Decide", Decide);

                            String INTER_APPOPEN=collection[3];
                            Log.d("INTER_APPOPEN", INTER_APPOPEN);


                            String SPLASH_NSA=collection[4];
                            Log.d("Splash_Exit_Ads", SPLASH_NSA);

                            // Stored as is. Its value selects the per-screen flags set below, and
                            // AppOpenManager skips foreground ads when it is "5".
                            String Check_R0_N1_RN2_NR3=collection[5];
                            Log.d("Check_R0_N1_RN2_NR3", Check_R0_N1_RN2_NR3);

                            String SPLASH_BANNER=collection[6];
                            Log.d("SPLASH_BANNER", SPLASH_BANNER);


                            // Seven "::"-separated entries are required, in the order written
                            // below; split keeps empty ones.
                            if(AdX_IDs.length!=0) {
                                // With fewer than seven entries, indexing throws
                                // ArrayIndexOutOfBoundsException on the UI thread, and the entries
                                // written before the failing index stay stored.
                                myPref.setPref("adx_banner", AdX_IDs[0]);
                                myPref.setPref("adx_interstitial", AdX_IDs[1]);
                                myPref.setPref("adx_native", AdX_IDs[2]);
                                myPref.setPref("adx_rewarded", AdX_IDs[3]);
                                myPref.setPref("adx_appopen", AdX_IDs[4]);
                                myPref.setPref("adx_rec_banner", AdX_IDs[5]);
                                myPref.setPref("ADX_banner_splash", AdX_IDs[6]);

                            }

                            if(ADMOB_IDs.length!=0) {
                                myPref.setPref("ADMOB_banner",ADMOB_IDs[0]);
                                myPref.setPref("ADMOB_interstitial",ADMOB_IDs[1]);
                                myPref.setPref("ADMOB_native",ADMOB_IDs[2]);
                                myPref.setPref("ADMOB_rewarded",ADMOB_IDs[3]);
                                myPref.setPref("ADMOB_appopen",ADMOB_IDs[4]);
                                myPref.setPref("ADMOB_rec_banner",ADMOB_IDs[5]);
                                myPref.setPref("ADMOB_banner_splash",ADMOB_IDs[6]);
                            }


                            // These plain fields overwrite whatever a previous resume stored,
                            // including with empty strings when a field is empty.
                            myPref.setPref("decide",Decide);
                            myPref.setPref("INTER_APPOPEN",INTER_APPOPEN);

                            myPref.setPref("Splash_Exit_Ads",SPLASH_NSA);
                            myPref.setPref("Check_R0_N1_RN2_NR3",Check_R0_N1_RN2_NR3);
                            myPref.setPref("SPLASH_BANNER",SPLASH_BANNER);


                            // Reads back the value just stored and maps it to five per-screen
                            // flags. "0" sets all five to "r", "1" sets all to "n", "2" sets only
                            // HomeActivity to "r", and "3" sets only HomeActivity to "n".
                            if(myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("0")){

                                myPref.setPref("HomeActivity","r");
                                myPref.setPref("HistoryActivity","r");
                                myPref.setPref("SelectTemp","r");
                                myPref.setPref("RateExitActivity","r");
                                myPref.setPref("ShowFavouriteList","r");

                            }
                            else if(myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("1")){

                                myPref.setPref("HomeActivity","n");
                                myPref.setPref("HistoryActivity","n");
                                myPref.setPref("SelectTemp","n");
                                myPref.setPref("RateExitActivity","n");
                                myPref.setPref("ShowFavouriteList","n");

                            }

                            else if(myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("2")){

                                myPref.setPref("HomeActivity","r");
                                myPref.setPref("HistoryActivity","n");
                                myPref.setPref("SelectTemp","n");
                                myPref.setPref("RateExitActivity","n");
                                myPref.setPref("ShowFavouriteList","n");

                            }

                            else if(myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("3")){

                                myPref.setPref("HomeActivity","n");
                                myPref.setPref("HistoryActivity","r");
                                myPref.setPref("SelectTemp","r");
                                myPref.setPref("RateExitActivity","r");
                                myPref.setPref("ShowFavouriteList","r");

                            }

                            else if(myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")){

                                // "4" clears all five flags to empty strings. Any other value,
                                // such as "5", leaves the flags from an earlier run untouched.
                                myPref.setPref("HomeActivity","");
                                myPref.setPref("HistoryActivity","");
                                myPref.setPref("SelectTemp","");
                                myPref.setPref("RateExitActivity","");
                                myPref.setPref("ShowFavouriteList","");

                            }

                        }

                    }
                });




            }
        }).start();

    }

    /**
     * Collects every line of the response in order, so a file of three lines gives a list of size
     * 3 and an empty file gives an empty list.
     */
    public List<String> getTextFromWeb(String urlFile) {
        List<String> someData = new ArrayList<String>();
        // Try-with-resources closes the stream whether reading succeeds or throws; the bytes are
        // decoded as UTF-8.
        try (InputStream is = new URL(urlFile).openConnection().getInputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String read;

            while ((read = reader.readLine()) != null) {

                someData.add(read );

            }

            return someData;

        } catch (Exception e) {
            e.printStackTrace();

            // Any exception, from a bad URL to a dropped connection, returns null, which the
            // caller tells apart from an empty file.
            return    null ;

        }
    }


    /**
     * Builds a fresh dialog on each call, so calling it twice stacks two dialogs.
     */
    public void NoInternetDialog() {
        final Dialog conform_dialog = new Dialog(BaseActivity.this,R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_nointernet);
        // Not cancelable, so back presses and outside taps leave it open; only the two buttons
        // close it.
        conform_dialog.setCancelable(false);

        final Button yes_btn = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button no_btn = conform_dialog.findViewById(R.id.dialog_conform_btn_no);


        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();

            }
        });

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
}
