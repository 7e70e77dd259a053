// Stand-in for the ad-mediation SDK's entry point (the SDK is not served anywhere): init succeeds at
// once and marks the SDK ready, but no ad network is behind it, so no ad is ever filled or shown.
package com.mitavio.sdk;

import android.app.Activity;

public class OmAds {
    public enum AD_TYPE { REWARDED_VIDEO, INTERSTITIAL }

    private static boolean init;

    public static void init(Activity activity, String appKey, String channel, InitCallback callback, AD_TYPE... types) {
        init = true;
        callback.onSuccess();
    }

    public static boolean isInit() {
        return init;
    }
}
