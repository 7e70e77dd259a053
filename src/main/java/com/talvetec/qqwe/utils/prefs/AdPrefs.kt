/*
 * Reads ad-related flags and a check-in string from the shared "Clear" preferences through
 * BasePrefs. When the finish-task flag is off, each per-type shouldShow check returns true without
 * reading its own key. Only when that flag is on does the stored key decide, and it defaults to
 * false.
 */
package com.talvetec.qqwe.utils.prefs

import com.jaldatra.base.BaseAppConfig

object AdPrefs : BasePrefs() {

    private const val KEY_CDA = "check_in_cda"
    fun getCheckInCda(): String {
        return getString(KEY_CDA, "")
    }

    fun shouldShowPcdAd(): Boolean {
        if (!isAdFinishTaskEnabled()) return true
        return getBoolean("pcd_ad", false)
    }

    fun shouldShowMpaAd(): Boolean {
        if (!isAdFinishTaskEnabled()) return true
        return getBoolean("mpa_ad", false)
    }

    fun shouldShowVcAd(): Boolean {
        if (!isAdFinishTaskEnabled()) return true
        return getBoolean("vc_ad", false)
    }

    fun shouldShowNoAd(): Boolean {
        if (!isAdFinishTaskEnabled()) return true
        return getBoolean("no_ad", false)
    }

    fun isAdHomeAdEnabled(): Boolean {
        // When BaseAppConfig.isDebugEnabled is true, the home ad is reported as enabled whatever
        // the stored value is.
        return getBoolean("ad_home_ad_enable", false) || BaseAppConfig.isDebugEnabled
    }

    fun isAdFinishTaskEnabled(): Boolean {
        return getBoolean("ad_finish_task_enable", false)
    }

}
