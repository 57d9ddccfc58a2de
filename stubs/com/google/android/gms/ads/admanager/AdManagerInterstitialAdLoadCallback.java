// Stand-in for the Google Mobile Ads SDK, which the registry doesn't serve: ads are not rebuilt here,
// every load answers "no fill" and banner views show nothing.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {

    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
