// Stand-in for the Google Mobile Ads SDK, which the registry doesn't serve: ads are not rebuilt here,
// every load answers "no fill" and banner views show nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
