/*
 * Bundles a session string, coin counters and lists of Addr, History, Ngood, Notice, Skgood and
 * Task records into one mutable data class.
 */
package com.talvetec.qqwe.dto

/**
 * Every property is nullable and has no default, so each must be passed at construction and
 * null-checked on read.
 */
data class SessionData(
    var  addrs: List<Addr>?,
    var  box_count: Int?,
    var  checkin_get_coin: List<Int>?,
    var  daily_coin: Int?,
    var  dwidc: Int?,
    var  history: List<History>?,
    var  hpwu: List<String>?,
    var  incen_fwdc: Int?,
    var  incen_hidt: Int?,
    var  incen_swdc: Int?,
    var  inter_bhp: Int?,
    var  inter_noact: Int?,
    var  normal:List<Ngood>?,
    var  notice: List<Notice>?,
    var  session: String?,
    var  seckill: List<Skgood>?,
    var  st: Long?,
    var  task: List<Task>?,
    var  total_coin: Int?,
    var  wecuc: Int?,
    var drank:Int?,
    var checkin_day:Int?,
    var is_checkin_today:Int?,
    var hsa:Int?,
    var tsa:Int?
)
