// Stand-in for the ad-mediation SDK's splash ad: no ad network fills it, so every load fails and
// none is ever ready to show.
package com.mitavio.sdk.splash;

import android.view.ViewGroup;

public class SplashAd {
    private static SplashAdListener listener;

    public static void setSplashAdListener(SplashAdListener adListener) {
        listener = adListener;
    }

    public static void setLoadTimeout(long timeoutMillis) {
    }

    public static void loadAd() {
        if (listener != null) {
            listener.onSplashAdFailed("no fill");
        }
    }

    public static boolean isReady() {
        return false;
    }

    public static void showAd(ViewGroup container) {
    }
}
