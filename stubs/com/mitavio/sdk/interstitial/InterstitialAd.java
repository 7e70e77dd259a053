// Stand-in for the ad-mediation SDK's interstitial: no ad network fills it, so none is ever ready
// and a show call fails.
package com.mitavio.sdk.interstitial;

import com.mitavio.sdk.utils.error.Error;

public class InterstitialAd {
    private static InterstitialAdListener listener;

    public static void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public static boolean isReady() {
        return false;
    }

    public static void showAd() {
        if (listener != null) {
            listener.onInterstitialAdShowFailed(null, new Error("no ad ready"));
        }
    }
}
