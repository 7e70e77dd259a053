/*
 * Wraps runtime permission checks and requests for storage cleaning. requestStoragePermissions
 * returns true only when write-external-storage is already granted. Otherwise it returns false and
 * sends a request with code 1033, unless the caller passes true. The two has-checks test one
 * permission each. openUsageAccessSettings opens the system usage-access screen for this package
 * and prints any exception instead of throwing it.
 */
package com.talvetec.app.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 存储清理权限助手：统一请求、检查与跳转；
 */
object StorageHelper {
    /**
     * 当权限缺失时发起系统请求；
     */
    fun requestStoragePermissions(activity: Activity, hasPermissions: Boolean): Boolean {
        // True when WRITE_EXTERNAL_STORAGE is granted. The request
        // asks for four permissions.
        if (!hasStoragePermission(activity)) {
            // Passing true skips the request but still returns false, so the caller learns the
            // permission is missing without prompting again.
            if (!hasPermissions) {
                val permissions = ArrayList<String>()
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissions.add(Manifest.permission.KILL_BACKGROUND_PROCESSES)
                permissions.add(Manifest.permission.CLEAR_APP_CACHE)
                permissions.add(Manifest.permission.READ_PHONE_STATE)
                val array = permissions.toTypedArray()
                // The outcome arrives in the activity's onRequestPermissionsResult under code
                // 1033, so that handler must check for this same number.
                ActivityCompat.requestPermissions(activity, array, 1033)
            }
            return false
        }
        return true
    }

    /**
     * 空实现；
     */
    fun setStorageFlag(flag: Boolean) {}

    /**
     * 打开使用情况访问授权界面；
     */
    fun openUsageAccessSettings(activity: Activity) {
        try {
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            intent.setData(Uri.fromParts("package", activity.packageName, null as String?))
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否拥有存储相关权限；
     */
    fun hasStoragePermission(context: Context): Boolean = ContextCompat.checkSelfPermission(
        context,
        "android.permission.WRITE_EXTERNAL_STORAGE"
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * 是否拥有清理缓存权限；
     */
    fun hasClearCachePermission(context: Context): Boolean = ContextCompat.checkSelfPermission(
        context,
        "android.permission.CLEAR_APP_CACHE"
    ) == PackageManager.PERMISSION_GRANTED
}
