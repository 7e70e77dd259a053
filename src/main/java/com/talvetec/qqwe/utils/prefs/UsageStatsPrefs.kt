/*
 * Keeps an integer count per path, stored under keys prefixed with "path_", and a usage-stats
 * enabled flag, which defaults to false.
 */
package com.talvetec.qqwe.utils.prefs

import com.talvetec.app.utils.StorageHelper

object UsageStatsPrefs : BasePrefs() {
    private const val PRE_KEY_USAGE_STATS = "setPackageUsageStatsEnable"

    fun setPathValue(path: String, count: Int) {
        putValue("path_$path", count)
    }

    fun getPathValue(path: String): Int {
        return getInt("path_$path", 0)
    }

    fun isPackageUsageStatsEnabled(): Boolean {
        return getBoolean(PRE_KEY_USAGE_STATS, false)
    }

    /**
     * Sets StorageHelper's flag first, then persists the same value under the preference key.
     */
    fun setPackageUsageStatsEnabled(enabled: Boolean) {
        StorageHelper.setStorageFlag(enabled)
        putValue(PRE_KEY_USAGE_STATS, enabled)
    }


}
