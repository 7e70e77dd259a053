// Stand-in for the ad SDK wrapper that opens the ad screens: it shows no ad.
package com.thunder.faster.clean.tqysdk

import android.app.Activity

class ShowAdsForIntent(activity: Activity) {
    fun startAdsMainActivity(showMain: Boolean) {}
}
