/*
 * Turns byte counts into short, readable size strings using 1024-based units.
 */
package com.dralarix.daniu.utils

import java.text.DecimalFormat

object SizeFormatter {
    fun formatSize(size: Long): String {
        val df = DecimalFormat("###.0")
        // The division is on Longs, so each unit is a whole number: 1536 bytes gives "1.0KB", and
        // 3 GB plus a remainder gives "3.0GB".
        var fixedNumber = size / 1024 / 1024 / 1024
        if (fixedNumber >= 1) { //大于1G
            return df.format(fixedNumber) + "GB"
        }
        fixedNumber = size / 1024 / 1024
        if (fixedNumber >= 1) { //大于1M
            return df.format(fixedNumber) + "MB"
        }
        fixedNumber = size / 1024
        return if (fixedNumber >= 1) { //大于1K
            df.format(fixedNumber) + "KB"
        } else {
            "$size" + "B"
        }
    }


    fun formatMegabytes(size: Long): String {
        val df = DecimalFormat("###.0")
        // Under 1 MB this is 0, which the pattern formats as ".0".
        return df.format(size / 1024 / 1024)
    }
}
