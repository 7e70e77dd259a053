// Stand-in for the ad-mediation SDK's banner: no ad network fills it, so every load fails.
package com.mitavio.sdk.banner;

import android.app.Activity;

public class BannerAd {
    private final BannerAdListener listener;

    public BannerAd(Activity activity, String placementId, BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdFailed("no fill");
    }

    public void destroy() {
    }
}
