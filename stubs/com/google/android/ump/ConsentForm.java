// Stand-in for the Google User Messaging Platform, which the registry doesn't serve: consent is
// never required here and no consent form is available.
package com.google.android.ump;

import android.app.Activity;

// Never loaded, so never instantiated.
public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {

        void onConsentFormDismissed(FormError formError);
    }
}
