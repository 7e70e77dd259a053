/*
 * Reads the installed package's version name and version code as strings, leaving empty strings
 * for whatever could not be read.
 */
package com.jaldatra.base

import android.content.Context
import android.os.Build

object AppInfo {
    @JvmStatic
    fun getVersionInfo(context: Context): Pair<String, String> {
        // Failures keep these defaults: a failed package lookup yields ("", ""), and a failure
        // reading only the code yields the name with "".
        var versionName = ""
        var versionCode = ""
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pInfo.versionName
            try {
                // API 28 and later use longVersionCode; older versions use the int versionCode.
                versionCode =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode.toString() else pInfo.versionCode.toString()
            } catch (e: Exception) { }

        } catch (e: Exception) {}
        return Pair(versionName, versionCode)
    }
}
