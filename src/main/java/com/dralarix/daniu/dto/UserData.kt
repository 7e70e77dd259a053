/*
 * Holds a user's session, coin counts, nickname and check-in state.
 */
package com.dralarix.daniu.dto

data class UserData(
    var session: String,
    var st: Long,
    var total_coin: Int,
    var daily_coin: Int,
    var nick_name: String,
    var checkin_day: Int,
    var is_checkin_today: Int
)
