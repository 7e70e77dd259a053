/*
 * Robolectric tests of the start path, from the consent dialog on the splash screen through the
 * storage permission request to the home screen. They also cover the leftover cleaner that the
 * home screen starts. Consent is stored in the "privacy" shared preferences under need_privacy,
 * and the splash screen reads it when it is created. Work that the splash screen delays runs only
 * when the main looper clock moves forward through idle.
 */
package com.talvetec.qqwe.module.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.talvetec.qqwe.resetCleanState
import com.talvetec.qqwe.waitUntil
import lanbetra.toolbox.full.clean.leftover.LeftoverPaths
import java.io.File
import com.thunder.faster.clean.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() = resetCleanState()

    /**
     * Advances the paused main looper's clock by the given milliseconds so that delayed posts run;
     * the default of 0 runs only tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun firstLaunchAgreesThenAsksForStorageAndOpensTheHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.privacy_dialog).visibility)

        splash.findViewById<View>(R.id.privacy_dialog_agree).performClick()
        // Agreeing writes need_privacy = false, so later starts skip the dialog.
        assertFalse(app.getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("need_privacy", true))
        assertEquals(View.GONE, splash.findViewById<View>(R.id.privacy_dialog).visibility)
        // Moves the clock 600 ms so the delayed permission request has been issued before it is
        // read.
        idle(600)
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(1033, request.requestCode)
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in request.requestedPermissions)

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Robolectric does not deliver permission results by itself, so the test grants the
        // permissions and then calls the callback with every result set to granted.
        splash.onRequestPermissionsResult(1033, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        assertEquals(app.getString(R.string.text_ocp), main.findViewById<TextView>(R.id.tv_ocp).text)
        // The home grade is expected to fall somewhere from 51 to 59, not at one fixed value.
        assertTrue(main.findViewById<TextView>(R.id.tv_home_grade).text.toString().toInt() in 51..59)
        // All nine home tiles must be on screen.
        for (tile in intArrayOf(R.id.rl_home_gc, R.id.rl_home_pa, R.id.rl_home_mpa, R.id.rl_home_pcd, R.id.rl_wcc, R.id.rl_wcf, R.id.rl_vc, R.id.rl_no, R.id.rl_rf)) {
            assertTrue(main.findViewById<View>(tile).isShown)
        }
    }

    @Test
    fun disagreeKeepsTheUserOnTheConsent() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.privacy_dialog_disagree).performClick()
        idle(600)
        // Disagreeing only shows a toast and leaves the dialog up; nothing is requested and
        // nothing is started.
        assertEquals(app.getString(R.string.please_agree), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.privacy_dialog).visibility)
        assertNull(shadowOf(splash).lastRequestedPermission)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aSecondStartSkipsTheConsent() {
        // commit writes synchronously, so the splash created on the next line already sees that
        // consent was given.
        app.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("need_privacy", false).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.privacy_dialog).visibility)
        idle(600)
        assertEquals(1033, shadowOf(splash).lastRequestedPermission.requestCode)

        // Once storage is granted, a start asks for nothing more and opens the home.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A fresh splash created after the grant asks for nothing and goes straight to
        // MainActivity.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(600)
        assertNull(shadowOf(again).lastRequestedPermission)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun theHomeStartsTheLeftoverCleanerThatDeletesAnUninstalledAppsFolders() {
        // Files under tencent/MicroMsg belong to com.tencent.mm, while Download/keep.txt belongs
        // to no package and must survive.
        val leftover = File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/a.dat").apply { parentFile!!.mkdirs(); writeText("x") }
        val other = File(Environment.getExternalStorageDirectory(), "Download/keep.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The broadcasts are sent only after the cleaner's data file exists, because removals that
        // arrive before that point could be missed.
        waitUntil { File(LeftoverPaths.dataPath).exists() }
        // Removing an unrelated package must leave the WeChat folder alone.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")))
        idle()
        assertTrue(leftover.exists())
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.tencent.mm")))
        idle()
        // Removing com.tencent.mm deletes the entire MicroMsg folder, not just the one file.
        assertFalse(leftover.parentFile!!.exists())
        assertTrue(other.exists())
    }
}
