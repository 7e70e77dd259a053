/*
 * Holds process-wide flags set through init, plus an install status string kept in AppPrefs. From
 * these it derives whether tracking is on.
 */
package com.jaldatra.base

import android.content.Context
import com.jaldatra.base.prefs.AppPrefs
import java.util.Locale

object BaseAppConfig {
    var isDebugEnabled = false
        private set
    private var testEnabled = false
    var appContext: Context? = null
        private set
    val isNonOrganicInstall: Boolean
        get() {
            val afStatus = afStatus
            // The comparison ignores case: "Organic" gives false, "non-organic" gives true, and an
            // empty status always gives false.
            return afStatus.isNotEmpty() && afStatus.lowercase(Locale.US) != "organic"
        }
    /**
     * Stored in AppPrefs under "af_status". A null read comes back as an empty string.
     */
    var afStatus: String
        get() = AppPrefs.getString("af_status", "") ?: ""
        set(value) {
            AppPrefs.putValue("af_status", value)
        }
    val isTrackingEnabled: Boolean
        get() = isNonOrganicInstall || testEnabled || isDebugEnabled

    var packageName: String = "com.jaldatra.base"
        private set

    /**
     * Until this runs, isDebugEnabled and the test flag are false and appContext is null, so
     * tracking depends only on the install status.
     */
    fun init(applicationContext: Context, debug: Boolean, test: Boolean) {
        appContext = applicationContext
        this.isDebugEnabled = debug
        this.testEnabled = test
        packageName = applicationContext.packageName
    }
}
