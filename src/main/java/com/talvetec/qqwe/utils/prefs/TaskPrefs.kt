/*
 * Reads and writes task and reward counters, a session string and a stored task-list string in the
 * "Clear" preferences. Each getter supplies its own default when the key is absent. The defaults
 * are 20 and 38 for the two incen counts, 3 box opens, check-in day 1 and 2 video views.
 */
package com.talvetec.qqwe.utils.prefs

object TaskPrefs : BasePrefs() {


    private const val KEY_TASK_LIST = "task_list"
    private const val KEY_SESSION = "session"

    private const val KEY_CONSTANT = "fewguyfguywvfuwegvf"

    fun getSession() = getString(KEY_SESSION, "")


    /**
     * Returns a compile-time constant rather than a value read from preferences.
     */
    fun getConstantKey(): String {
        return KEY_CONSTANT
    }

    fun getTotalCoin() = getInt("total_coin", 0)

    fun getIncenSwdCount() = getInt("incen_swdc", 20)

    fun getIncenFwdCount() = getInt("incen_fwdc", 38)

    fun getOpenBoxCount() = getInt("open_box_count", 3)

    fun setOpenBoxCount(count: Int) {
        putValue("open_box_count", count)
    }

    fun setOpenBoxTime(time: Long) {
        putValue("open_box_time", time)
    }

    fun getTaskList() = getString(KEY_TASK_LIST, "")

    fun getCheckinDay() = getInt("checkin_day", 1)

    fun getSeeVideoCount() = getInt("see_video_count", 2)

    fun setSeeVideoCount(count: Int) {
        putValue("see_video_count", count)
    }

    fun setSeeVideoTime(time: Long) {
        putValue("see_video_time", time)
    }

}
