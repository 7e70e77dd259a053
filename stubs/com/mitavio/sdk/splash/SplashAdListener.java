// Stand-in for the ad-mediation SDK's splash listener.
package com.mitavio.sdk.splash;

public interface SplashAdListener {
    void onSplashAdLoad();

    void onSplashAdFailed(String error);

    void onSplashAdShowed();

    void onSplashAdShowFailed(String error);

    void onSplashAdClicked();

    void onSplashAdDismissed();

    void onSplashAdTick(long millisUntilFinished);
}
