// Stand-in for the Google Mobile Ads SDK, which the registry doesn't serve: ads are not rebuilt here,
// every load answers "no fill" and banner views show nothing.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest() {
    }

    public static class Builder {

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
