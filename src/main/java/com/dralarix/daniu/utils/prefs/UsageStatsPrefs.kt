/*
 * Stores the usage-stats switch, passing each change to PermissionHelper before saving it, and
 * per-path Int values under "path_"-prefixed keys, e.g. "path_/a" for "/a".
 */
package com.dralarix.daniu.utils.prefs

import com.dralarix.daniu.utils.PermissionHelper

object UsageStatsPrefs : PrefsBase() {
    /**
     * 获取开关状态
     */
    fun isPackageUsageStatsEnabled(): Boolean {
        return getBoolean("setPackageUsageStatsEnable", false)
    }

    /**
     * 设置开关状态
     */
    fun setPackageUsageStatsEnabled(enabled: Boolean) {
        PermissionHelper.instance.setFlag(enabled)
        putValue("setPackageUsageStatsEnable", enabled)
    }
    fun setPathValue(path: String, value: Int) {
        // Storing 0 makes a path look never called, since 0 is also the read default.
        putValue("path_${path}", value)
    }

    fun getPathValue(path: String): Int {
        return getInt("path_${path}", 0)//为0说明从来没有调用过这
    }
}
