/*
 * Wraps one private SharedPreferences file named by PREF_NAME. It offers typed get and set
 * overloads for string sets, ints, strings and booleans, plus a clear. Each instance opens the
 * file and a single editor in its constructor and reuses that editor for every write. Each setter
 * commits synchronously, so the value is written when the call returns. The public constants are
 * key names for callers to pass in.
 */
package com.telvinix.designer.letterhead.creator.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MyPref {

    private static final String PREF_NAME = "DESIGNER_LETTERHEAD_CREATOR";

    public static final String Check_R0_N1_RN2_NR3 = "Check_R0_N1_RN2_NR3";
    public static final String DECIDE = "decide";
    public static final String ADMOB_INTERSTITIAL = "ADMOB_interstitial";
    public static final String ADMOB_BANNER = "ADMOB_banner";
    public static final String ADMOB_NATIVE = "ADMOB_native";
    public static final String ADMOB_APPOPEN = "ADMOB_appopen";
    public static final String ADMOB_RECTANGLE_BANNER = "ADMOB_rec_banner";
    public static final String ADMOB_REWARDED = "ADMOB_rewarded";

    public static final String ADMOB_BANNER_SPLASH = "ADMOB_banner_splash";
    public static final String ADX_BANNER_SPLASH = "ADX_banner_splash";

    public static final String ADX_INTERSTITIAL = "adx_interstitial";
    public static final String ADX_BANNER = "adx_banner";
    public static final String ADX_NATIVE = "adx_native";
    public static final String ADX_APPOPEN = "adx_appopen";
    public static final String ADX_RECTANGLE_BANNER = "adx_rec_banner";
    public static final String ADX_REWARDED = "adx_rewarded";

    public static final String INTER_APPOPEN = "INTER_APPOPEN";
    public static final String SPLASH_BANNER = "SPLASH_BANNER";

    public static final String Splash_Exit_Ads = "Splash_Exit_Ads";
    public static final String SelectTemp = "SelectTemp";
    public static final String ShowFavouriteList = "ShowFavouriteList";
    public static final String HomeActivity = "HomeActivity";
    public static final String HistoryActivity = "HistoryActivity";
    public static final String RateExitActivity = "RateExitActivity";

    /**
     * One editor serves all setters on this instance. Every commit flushes whatever edits are
     * pending on it.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    Context mContext;

    public MyPref(Context context) {
        mContext = context;

        pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setPref(String key, Set<String> value) {
        editor.putStringSet(key, value);
        // commit blocks until the write finishes. Its boolean success result is discarded here and
        // in the other setters.
        editor.commit();
    }

    public Set<String> getPref(String key, Set<String> defValue) {
        // Gives defValue when the key is absent. Reading a key that was stored with a different
        // type throws ClassCastException.
        return pref.getStringSet(key, defValue);
    }

    public void setPref(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Boxes the primitive result, so the value is never null.
     */
    public Integer getPref(String key, int defValue) {
        return pref.getInt(key, defValue);
    }

    public void setPref(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getPref(String key, String defValue) {
        return pref.getString(key, defValue);
    }


    public void setPref(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getPref(String key, boolean defValue) {
        return pref.getBoolean(key, defValue);
    }

    /**
     * Removes every key in this preferences file, not only the keys named by the constants above.
     */
    public void clearPref() {
        editor.clear();
        editor.commit();
    }

}
