package com.talvetec.app.utils

import java.text.DecimalFormat

/**
 * 文件大小格式工具：字节转易读或 MB
 */
object SizeFormatter {

    fun formatSize(bytes: Long): String {
        val df = DecimalFormat("###.0")
        val gb = 1024L * 1024L * 1024L
        val mb = 1024L * 1024L
        val kb = 1024L
        return when {
            // Division is in floating point before formatting, so 1.5 GB (1610612736) prints "1.5GB".
            // Anything at or above 1 KB never reaches the "B" branch.
            bytes / gb >= 1 -> df.format(bytes.toDouble() / gb) + "GB"
            bytes / mb >= 1 -> df.format(bytes.toDouble() / mb) + "MB"
            bytes / kb >= 1 -> df.format(bytes.toDouble() / kb) + "KB"
            else -> bytes.toString() + "B"
        }
    }

    fun formatMegabytes(bytes: Long): String {
        val df = DecimalFormat("###.0")
        val mb = 1024L * 1024L
        // Below 1 MB this has no leading zero (e.g. ".5"), because the pattern has no required integer digit.
        return df.format(bytes.toDouble() / mb)
    }

}
