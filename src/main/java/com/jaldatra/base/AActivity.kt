/*
 * Base activity with runtime-permission helpers and two click handlers that take a View: one goes
 * back and one does nothing.
 */
package com.jaldatra.base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

open class AActivity : AppCompatActivity() {
    fun requestPermissionsOrRun(permissions: Array<String>, requestCode: Int, runnable: () -> Unit) {
        // Below API 23, permissions are granted at install time, so the action runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the first permission decides whether the action runs now. If it is denied,
            // every listed permission is requested and the action is not run here. An empty array
            // throws because index 0 is read.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                runnable()
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode)
            }
        } else {
            runnable()
        }
    }

    /**
     * Uses the same first-element check as requestPermissionsOrRun, and is always true below API
     * 23.
     */
    fun hasPermissions(permissions: Array<String>) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED
        } else
            true

    /**
     * False once the activity is finishing or destroyed, when it must not start another screen.
     */
    fun isAvailable() = !isFinishing && !isDestroyed

    fun hasStoragePermission() =
        hasPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The View parameter is ignored, so this can be wired wherever a (View) handler is expected.
     */
    fun onBackPressed(view: View) = onBackPressed()

    fun emptyClick(view: View) {
    }
}
