/*
 * Keeps app-wide flags in the default BasePrefs store: a first-launch timestamp, the home and
 * task-finish ad switches, check-in values, and per-feature ad permissions. The four is*AdAllowed
 * checks read the task-finish switch first, so when it is off they return true whatever their own
 * key holds. Only when it is on does the stored flag, default false, decide.
 */
package com.dralarix.daniu.utils.prefs

import com.talvetec.qqwe.utils.prefs.BasePrefs

object AppConfig : BasePrefs() {

    fun checkFirstEnter(): Boolean {
        val firstEnter = getLong("first_enter", 0L)
        // Any positive stored time means an earlier call already ran. The first call writes the
        // current time and returns true, and later calls return false.
        if (firstEnter > 0) {
            return false
        }
        putValue("first_enter", System.currentTimeMillis())
        return true
    }

    /**
     * 首页广告开关
     */
    fun setAdHomeAdEnabled(enabled: Boolean) {
        putValue("ad_home_ad_enable", enabled)
    }

    fun isAdHomeAdEnabled(): Boolean {
        return getBoolean("ad_home_ad_enable", false)
    }

    /**
     * 任务完成广告开关
     */
    fun setAdFinishTaskEnabled(enabled: Boolean) {
        putValue("ad_finish_task_enable", enabled)
    }

    fun isAdFinishTaskEnabled(): Boolean {
        return getBoolean("ad_finish_task_enable", false)
    }

    /**
     * 是否显示金币; nothing turns the coins off.
     */
    val isShowCoins = true

    fun setCheckInId(checkInId: Long) {
        putValue("check_in_id", checkInId)
    }

    fun getCheckInId(): Long {
        return getLong("check_in_id", 0L)
    }

    fun setCheckInCda(checkInCda: String) {
        putValue("check_in_cda", checkInCda)
    }

    fun getCheckInCda(): String {
        return getString("check_in_cda", "")!!
    }

    /**
     * 任务完成广告展示配置
     */
    fun isVcAdAllowed(): Boolean {
        if (!isAdFinishTaskEnabled()) {
            return true
        }
        return getBoolean("vc_ad", false)
    }

    fun isPcdAdAllowed(): Boolean {
        if (!isAdFinishTaskEnabled()) {
            return true
        }
        return getBoolean("pcd_ad", false)
    }

    fun isMpaAdAllowed(): Boolean {
        if (!isAdFinishTaskEnabled()) {
            return true
        }
        return getBoolean("mpa_ad", false)
    }

    fun isNoAdAllowed(): Boolean {
        if (!isAdFinishTaskEnabled()) {
            return true
        }
        return getBoolean("no_ad", false)
    }
}
