/*
 * Hosts FeatureCleanFragment in AActivity and checks what it draws. The RAM and storage bars are
 * compared with figures set through the ActivityManager and StatFs shadows. Each tile must start
 * the screen it leads to, and without storage permission the junk-clean tile must first explain
 * why it needs it. host() commits the fragment at once and waits until both size texts are filled,
 * since the fragment sets them after it attaches. The shadows have to be set before host() is
 * called, so the fragment reads the test's figures.
 */
package com.jaldatra.toolkits.feature_clean

import android.Manifest
import android.app.ActivityManager
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.text.format.Formatter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jaldatra.base.AActivity
import com.talvetec.qqwe.waitUntil
import com.velvatra.duplicatefile.view.DuplicateFileActivity
import lanbetra.toolbox.full.MemoryUtils
import lanbetra.toolbox.full.appmanager.AppManagerActivity
import lanbetra.toolbox.full.boost.ABoost2
import lanbetra.toolbox.full.clean.AClean
import lanbetra.toolbox.full.cooler.CpuCoolerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class FeatureCleanFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The dashboard in the module's own host, once its bars are filled. */
    private fun host(): Pair<AActivity, FeatureCleanFragment> {
        val activity = Robolectric.buildActivity(AActivity::class.java).setup().get()
        val dashboard = FeatureCleanFragment()
        // commitNow attaches the fragment synchronously, so binding is already set when the wait
        // below reads it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, dashboard).commitNow()
        // waitUntil runs the main looper and lets real time pass, so text filled in by background
        // work can arrive.
        waitUntil { dashboard.binding!!.ramSizeDesc.text.isNotEmpty() && dashboard.binding!!.romSizeDesc.text.isNotEmpty() }
        return activity to dashboard
    }

    @Test
    fun theBarsShowTheDevicesMemoryAndStorage() {
        // 512 MiB free out of 4 × 512 = 2048 MiB.
        val free = 512L * 1024 * 1024
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = free; totalMem = 4 * free })
        // Path, total, free and available blocks: 1000, 250 and 250. With 4096-byte blocks that is
        // 1000 × 4096 bytes in all and 250 × 4096 free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250)
        val board = host().second.binding!!
        val desc = app.getString(R.string.ram_desc)
        // The expected RAM figures use MemoryUtils' own total, so they match however that helper
        // finds the total.
        val total = MemoryUtils.getTotalMemory(app)
        assertEquals(String.format(desc, Formatter.formatFileSize(app, free), Formatter.formatFileSize(app, total)), board.ramSizeDesc.text)
        // toInt truncates the percentage, as the progress bar's int would.
        assertEquals((100f * (total - free) / total).toInt(), board.ramSizePb.progress)
        assertEquals(String.format(desc, Formatter.formatFileSize(app, 250L * 4096), Formatter.formatFileSize(app, 1000L * 4096)), board.romSizeDesc.text)
        // (1000 − 250) / 1000 of storage is in use, which is 75.
        assertEquals(75, board.romSizePb.progress)
        assertTrue(board.cpuCoolTemperature.text.endsWith("℃"))
        // The joke shown must be one of the array's entries.
        assertTrue(board.joke.text.toString() in app.resources.getStringArray(R.array.joke))
    }

    @Test
    fun eachTileStartsItsScreen() {
        // With both storage permissions granted, the clean tiles open their screens directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (activity, dashboard) = host()
        val board = dashboard.binding!!
        for ((tile, screen) in listOf(
            board.restClean to AClean::class.java, board.romSizeCleanNow to AClean::class.java,
            board.ramSizeCleanNow to ABoost2::class.java, board.oneClickAcceleration to ABoost2::class.java,
            board.cpuCool to CpuCoolerActivity::class.java, board.duplicateFile to DuplicateFileActivity::class.java,
            board.applicationManage to AppManagerActivity::class.java
        )) {
            tile.performClick()
            // nextStartedActivity takes each tile's intent off the queue, so every click is
            // checked alone.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun withoutStoragePermissionJunkCleanFirstExplainsWhy() {
        // No permission is granted here, so the junk-clean tile shows a dialog instead of a
        // screen.
        val (activity, dashboard) = host()
        dashboard.binding!!.restClean.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.rest_clean_permission_info), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertNull(shadowOf(activity).nextStartedActivity)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work queued on the main looper by the button tap before the request is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(activity).lastRequestedPermission.requestCode)
    }
}
