/*
 * Records when the open-app interstitial was shown and reports whether more than 1,200,000 ms (20
 * minutes) have passed since then.
 */
package com.dralarix.daniu.utils.prefs

import com.talvetec.qqwe.utils.prefs.BasePrefs
import kotlin.math.abs

object AdPrefs : BasePrefs("ad") {

    fun recordInterstitialShown() {
        putValue("setOpenAppInterstitialShowTime", System.currentTimeMillis())
    }

    fun isInterstitialDue(): Boolean {
        // A missing record reads as 0, so the first check is always due.
        val last = getLong("setOpenAppInterstitialShowTime", 0L)
        // 间隔超过 20 分钟
        return abs(last - System.currentTimeMillis()) > 1200000L
    }

}
