/*
 * Describes one installed app by name, package and version, with size counters, a cache path and a
 * selection flag that are set after construction.
 */
package com.dralarix.daniu.dto

import android.graphics.drawable.Drawable

data class AppInfoBean(
        val appName: CharSequence,
        val packageName: String,
        val versionName: String,
        val versionCode: Long,
        var appIcon: Drawable? = null) {

    /**
     * Each byte counter starts at 0 and stays there until a caller assigns it.
     */
    var cacheBytes: Long = 0

    var internalCacheBytes: Long = 0

    var dataBytes: Long = 0

    var appBytes: Long = 0

    var sdCachePath: String? = null
    /**
     * Defaults to true for every new instance.
     */
    var selected: Boolean = true


    /**
     * Leaves selected out of the text form; appIcon prints through the Drawable's own toString.
     */
    override fun toString(): String {
        return "AppInfoBean(appName=$appName, packageName='$packageName', " +
                "versionName='$versionName', versionCode=$versionCode, " +
                "appIcon=$appIcon, cacheBytes=$cacheBytes, " +
                "internalCacheBytes=$internalCacheBytes, dataBytes=$dataBytes, " +
                "appBytes=$appBytes, sdCachePath=$sdCachePath)"
    }


}
