/*
 * Chooses a short or full date pattern by comparing the timestamp with the start of the current
 * local year.
 */
package com.talvetec.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间格式化助手：今年返回 MM-dd，其余返回 yyyy-MM-dd；
 */
object TimeFormatter {
    private val defaultFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    fun formatTime(timestamp: Long): String {
        val now = Date()
        val date = Date(timestamp)
        // Date.year counts from 1900 and this constructor takes the same offset, so this is local
        // midnight on January 1 of this year.
        return if (date.before(Date(now.year, 0, 1))) {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
        } else {
            SimpleDateFormat("MM-dd", Locale.getDefault()).format(date)
        }
    }

}
