/*
 * Holds one installed app's identity, icon, mutable byte counts and a selection flag.
 */
package com.talvetec.qqwe.dto

import android.graphics.drawable.Drawable

data class AppInfoBean(
    val appName: CharSequence,
    val packageName: String,
    val versionName: String,
    val versionCode: Long,
    var appIcon: Drawable? = null
) {
    /**
     * Fields declared in the body are outside the data-class equals, hashCode and copy, so two
     * beans with the same constructor values compare equal whatever their sizes or selection.
     */
    var cacheBytes: Long = 0//获取的缓存大小
    var internalCacheBytes: Long = 0//内部存储的缓存大小
    var dataBytes: Long = 0//数据大小
    var appBytes: Long = 0//app大小
    var selected: Boolean = true//默认都选中
    var sdCachePath: String? = null

    override fun toString(): String {
        return "AppInfoBean(appName=$appName, packageName='$packageName', versionName='$versionName', " +
                "versionCode=$versionCode, appIcon=$appIcon, cacheBytes=$cacheBytes, " +
                "internalCacheBytes=$internalCacheBytes, dataBytes=$dataBytes, appBytes=$appBytes, " +
                "sdCachePath=$sdCachePath)"
    }
}
