// Stand-in for the ad-mediation SDK's rewarded video: no ad network fills it, so none is ever
// available and a show call fails without a reward.
package com.mitavio.sdk.video;

import com.mitavio.sdk.utils.error.Error;

public class RewardedVideoAd {
    private static RewardedVideoListener listener;

    public static void setAdListener(RewardedVideoListener adListener) {
        listener = adListener;
    }

    public static boolean isReady() {
        return false;
    }

    public static void setExtId(String scene, String extId) {
    }

    public static void showAd() {
        showAd(null);
    }

    public static void showAd(String scene) {
        if (listener != null) {
            listener.onRewardedVideoAdShowFailed(null, new Error("no ad ready"));
        }
    }
}
