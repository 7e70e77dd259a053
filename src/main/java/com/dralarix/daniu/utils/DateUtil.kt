/*
 * Formats epoch milliseconds with SimpleDateFormat in the default locale and compares two instants
 * by calendar day. formatDate, formatDateShort and isSameDayMillis each build a new formatter per
 * call.
 */
package com.dralarix.daniu.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    
    private val DEFAULT_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    
    fun formatDate(time: Long, pattern: String?): String {
        val date = Date(time)
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        return format.format(date)
    }
    
    fun formatDateShort(time: Long): String {
        val format: String
        val nowDate = Date()
        val targetDate = Date(time)

        // Date(nowDate.year, 0, 1) is local midnight on January 1 of the current year. A time in
        // December of last year gets the full "yyyy-MM-dd" form, while one in March of this year
        // gets only "MM-dd".
        if (targetDate.before(Date(nowDate.year, 0, 1))) {
            format = "yyyy-MM-dd"
        } else {
            format = "MM-dd"
        }
        return SimpleDateFormat(format, Locale.getDefault()).format(targetDate)
    }
    
    fun formatTime(time: Long): String {
        return formatDate(time, "HH:mm:ss")
    }
    
    fun isSameDayMillis(date1: Long, date2: Long): Boolean {
        try {
            val cal1 = Calendar.getInstance()
            val cal2 = Calendar.getInstance()
    
            @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
            @SuppressLint("SimpleDateFormat") val dateFormat2 = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
    
            // Formatting then reparsing drops milliseconds and works in the default time zone, so
            // the day comparison is in local time. Any parse failure is caught and yields false.
            val datex1 = dateFormat.format(date1)
            val datex2 = dateFormat2.format(date2)
    
            val start = dateFormat.parse(datex1)
            val end = dateFormat2.parse(datex2)
    
            cal1.setTime(start)
            cal2.setTime(end)
    
            return isSameDay(cal1, cal2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    
    /**
     * A null argument gives false. Era, year and day-of-year must all match, so the same date in
     * two different years is not the same day.
     */
    fun isSameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        if (cal1 == null || cal2 == null) {
            return false
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR))
    }
}
