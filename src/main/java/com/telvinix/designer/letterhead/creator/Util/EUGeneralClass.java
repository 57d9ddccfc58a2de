/*
 * Static helpers called from activities: they paint the status and navigation bars black, share a
 * store link for the app, open the developer page, check network state and show a rate dialog.
 * Store links are built by appending the activity's package name to the rate_url prefix in
 * EUGeneralHelper. ShareApp and MoreApps first save the passed activity in the static mContext
 * field and then use that field. isOnline also keeps its result in is_online.
 */
package com.telvinix.designer.letterhead.creator.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.telvinix.designer.letterhead.creator.R;

public class EUGeneralClass {

    /**
     * Holds the result of the most recent isOnline call. It stays false until isOnline runs for
     * the first time.
     */
    public static boolean is_online;
    private static String TAG = "TestClass: ";
    private static Activity mContext;

    /**
     * Takes both bar colours from the same black colour resource.
     */
    public static void BottomNavigationColor(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.black));
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.black));
    }


    /**
     * The shared text is the app name plus " :", a newline, then rate_url followed by the package
     * name. Any exception, such as no share target, is caught and printed instead of crashing the
     * caller.
     */
    public static void ShareApp(Activity mContext) {
        try {
            EUGeneralClass.mContext = mContext;
            String app_name = EUGeneralClass.mContext.getResources().getString(R.string.app_name) + " :";
            String app_rate_link = EUGeneralHelper.rate_url + EUGeneralClass.mContext.getPackageName();
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, app_name + "\n" + app_rate_link);
            EUGeneralClass.mContext.startActivity(Intent.createChooser(i, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void MoreApps(Activity mContext) {
        try {
            EUGeneralClass.mContext = mContext;
            Intent i = new Intent(Intent.ACTION_VIEW);
            // If no app can handle the view intent, startActivity throws, and the catch below
            // absorbs it.
            i.setData(Uri.parse(EUGeneralHelper.more_url));
            EUGeneralClass.mContext.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected-or-connecting,
     * available and connected. A null active network gives false.
     */
    public static boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            is_online = true;
            return true;
        } else {
            is_online = false;
            return false;
        }
    }


    /**
     * Builds an untitled dialog with the transparent style and the rate layout. "Yes" opens the
     * store page for this package. Both buttons dismiss the dialog.
     */
    public static void ConformRateDialog(Activity mContext) {
        Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_ok = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(EUGeneralHelper.rate_url + mContext.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    // Reached only if startActivity did not throw, so the flag is set only when
                    // the store page actually opened.
                    EUGeneralHelper.is_show_open_ad = true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog closes even when no app could open the
                // store link.
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();

    }

}
