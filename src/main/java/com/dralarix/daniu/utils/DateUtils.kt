/*
 * Turns epoch milliseconds into a yyyy-MM-dd string in the default time zone.
 */
package com.dralarix.daniu.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    fun formatDate(time : Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(Date(time))
    }
}
