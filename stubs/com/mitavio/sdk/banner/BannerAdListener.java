// Stand-in for the ad-mediation SDK's banner listener.
package com.mitavio.sdk.banner;

import android.view.View;

public interface BannerAdListener {
    void onAdReady(View view);

    void onAdClicked();

    void onAdFailed(String error);
}
