package com.telvinix.designer.letterhead.creator;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;

/**
 * The app's Application: prepares FastSave, points the ad configuration fetch at the address the
 * ad_config_url setting gives, and starts the app open ad manager.
 */
public class FireBaseInitializeApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
        EUGeneralHelper.file_url = getString(R.string.ad_config_url);
        new AppOpenManager(this);
    }
}
