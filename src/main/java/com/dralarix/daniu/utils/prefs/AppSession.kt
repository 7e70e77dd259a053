/*
 * Holds per-user session state as getter and setter pairs over BasePrefs keys: the session token,
 * check-in progress, daily counters with their timestamps, cached list strings, coin totals and
 * profile fields. Each getter passes its own default for an absent key. Time fields default to 0,
 * but several counters default to non-zero values, so an unset counter does not read as zero.
 * String getters pass an empty default and assert the result non-null with !!.
 */
package com.dralarix.daniu.utils.prefs

import com.talvetec.qqwe.utils.prefs.BasePrefs

object AppSession : BasePrefs() {
    fun setCheckInDrank(b: Int) {
        putValue("check_in_drank", b)
    }

    fun getCheckInDrank(): Int {
        // When nothing is stored, this reads 1, not 0.
        return getInt("check_in_drank", 1)
    }
    fun setSession(session: String) {
        putValue("session", session)
    }

    fun getSession(): String {
        return getString("session", "")!!
    }

    /**
     * When nothing is stored, the check-in day starts at 1.
     */
    fun getCheckinDay(): Int {
        return getInt("checkin_day", 1)
    }

    fun setCheckinDay(i: Int) {
        putValue("checkin_day", i)
    }

    fun isCheckinDay(): Boolean {
        return getBoolean("is_checkin_day", false)
    }

    fun setCheckinDayFlag(i: Int) {
        // Any non-zero value, negatives included, stores true; only 0 stores false.
        if (i == 0) {
            putValue("is_checkin_day", false)
        } else {
            putValue("is_checkin_day", true)
        }
    }

    fun setServiceTime(l: Long) {
        putValue("service_time", l)
    }

    fun getServiceTime(): Long {
        return getLong("service_time", 0L)
    }



    fun setSeeVideoTime(l: Long) {
        putValue("see_video_time", l)
    }

    fun getSeeVideoTime(): Long {
        return getLong("see_video_time", 0L)
    }



    /**
     * Unlike the paired time field, this count reads 2 until a value is written.
     */
    fun getSeeVideoCount(): Int {
        return getInt("see_video_count", 2)
    }

    fun setSeeVideoCount(i: Int) {
        putValue("see_video_count", i)
    }



    fun setOpenBoxTime(l: Long) {
        putValue("open_box_time", l)
    }

    fun getOpenBoxTime(): Long {
        return getLong("open_box_time", 0L)
    }

    /**
     * Reads 3 until setOpenBoxCount stores a value.
     */
    fun getOpenBoxCount(): Int {
        return getInt("open_box_count", 3)
    }

    fun setOpenBoxCount(i: Int) {
        putValue("open_box_count", i)
    }



    fun setBannerCountTime(l: Long) {
        putValue("banner_count_time", l)
    }

    fun getBannerCountTime(): Long {
        return getLong("banner_count_time", 0L)
    }

    fun setBannerCount(i: Int) {
        putValue("banner_count", i)
    }

    /**
     * Reads 6 until setBannerCount stores a value.
     */
    fun getBannerCount(): Int {
        return getInt("banner_count", 6)
    }





    fun setNotice(s: String) {
        putValue("notice", s)
    }

    fun getNotice(): String {
        return getString("notice", "")!!
    }

    fun setTaskList(s: String) {
        putValue("task_list", s)
    }

    fun getTaskList(): String {
        return getString("task_list", "")!!
    }

    fun setSecKillList(s: String) {
        putValue("sec_kill_list", s)
    }

    fun getSecKillList(): String {
        return getString("sec_kill_list", "")!!
    }

    fun setNGoodsList(s:String){
        putValue("n_goods_list", s)
    }
    fun getNGoodsList(): String {
        return getString("n_goods_list", "")!!
    }

    fun setGetCoinsList(s: String) {
        putValue("get_coins_list", s)
    }

    fun getGetCoinsList(): String {
        return getString("get_coins_list", "")!!
    }

    fun setLoginType(b: Boolean) {
        putValue("login_type", b)
    }

    fun getConstantKey(): String {
        return "YOUR_CONSTANT_KEY"
    }

    fun isLoginType(): Boolean {
        return getBoolean("login_type", false)
    }

    fun setTotalCoin(coin: Int) {
        putValue("total_coin", coin)
    }

    fun getTotalCoin(): Int {
        return getInt("total_coin", 0)
    }

    fun setAddress(address: String) {
        putValue("address", address)
    }

    fun getAddress(): String {
        return getString("address", "")!!
    }

    /**
     * No setter in this object writes incen_swdc or incen_fwdc, so these return 20 and 38 until
     * those keys are stored.
     */
    fun getIncenSwdc(): Int {
        return getInt("incen_swdc", 20)
    }

    fun getIncenFwdc(): Int {
        return getInt("incen_fwdc", 38)
    }

    fun setUserName(name: String) {
        putValue("user_name", name)
    }

    fun getUserName(): String {
        return getString("user_name", "")!!
    }

    fun setHistory(s: String) {
        putValue("history", s)
    }

    fun setWecuc(wecuc: Int) {
        putValue("wecuc", wecuc)
    }

    /**
     * Reads 1000 when the key has never been written.
     */
    fun getWecuc(): Int {
        return getInt("wecuc", 1000)
    }

    fun getTodayGold(): Int {
        return getInt("today_gold", 0)
    }

    fun setTodayGold(gold: Int) {
        putValue("today_gold", gold)
    }

}
