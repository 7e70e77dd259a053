/*
 * Holds one user's session id, coin totals, nickname and check-in state; each field is mutable, so
 * holders can update it in place.
 */
package com.talvetec.qqwe.dto

data class UserData (
    /**
     * 本次会话的标识id
     */
    var session: String,
    var st: Long,
    /**
     * 金币总数
     */
    var total_coin: Int,

    /**
     * 当天金币总数
     */
    var daily_coin: Int,

    /**
     * 当前用户昵称
     */
    var nick_name: String,

    /**
     * 累计签到天数
     */
    var checkin_day: Int,

    /**
     * 是否已签到
     */
    var is_checkin_today: Int)
