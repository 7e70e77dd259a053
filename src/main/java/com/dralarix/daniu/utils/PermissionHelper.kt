/*
 * Wraps ContextCompat permission checks and ActivityCompat requests, and opens the usage-access
 * settings screen. checkAndRequestPermissions returns only the current storage result. The outcome
 * of any request it starts arrives later through the activity's result callback.
 */
package com.dralarix.daniu.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {

    fun hasStoragePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    fun hasClearCachePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CLEAR_APP_CACHE) == PackageManager.PERMISSION_GRANTED
    }

    fun setFlag(flag: Boolean) {
    }

    fun checkAndRequestPermissions(activity: Activity, requesting: Boolean): Boolean {
        // Storage must be granted; clear-cache is reserved for system apps and is not required.
        val hasGranted = hasStoragePermission(activity)
        // The requesting flag lets the caller suppress another prompt while one is in progress.
        // The return value is taken before the user answers, so it stays false on the call that
        // opens the dialog even if access is then granted.
        if (!hasGranted && !requesting) {
            val perms = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.KILL_BACKGROUND_PROCESSES,
                Manifest.permission.CLEAR_APP_CACHE,
                Manifest.permission.READ_PHONE_STATE
            )
            // Requests four permissions although only storage is checked; results arrive in
            // onRequestPermissionsResult with request code 0x409 (1033).
            ActivityCompat.requestPermissions(activity, perms, 0x409)
        }
        return hasGranted
    }

    fun openUsageSettings(activity: Activity) {
        try {
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            // The package Uri points the settings screen at this app, and an exception from
            // startActivity is caught and printed.
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
