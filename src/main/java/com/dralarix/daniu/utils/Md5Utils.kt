package com.dralarix.daniu.utils

import java.security.MessageDigest

object Md5Utils {
    /**
     * The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits.
     */
    fun getStringMD5(text: String): String {
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
