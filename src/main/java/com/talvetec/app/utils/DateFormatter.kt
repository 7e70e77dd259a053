/*
 * Turns a millisecond timestamp into a yyyy-MM-dd date string, building a fresh formatter on each
 * call.
 */
package com.talvetec.app.utils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 日期格式化助手：提供 yyyy-MM-dd 格式化
 */
object DateFormatter {

    fun formatDate(timestamp: Long): String = SimpleDateFormat("yyyy-MM-dd").format(Date(timestamp))

}
