/*
 * Taps the tiles on MainActivity and follows each one through CleanActivity to
 * CleanCompleteActivity, checking the result text, the home score and the clean times kept in
 * prefs. @Before clears the clean state and grants storage permission, so each tile opens its
 * screen without asking. tap() waits for the home's start-up scan and drops the intents started
 * meanwhile, so the next started screen is the tile's own. Other tests build CleanActivity
 * directly, with the clean_type and now_grade extras, and end it early or recreate it. They check
 * that nothing throws and no result screen is started.
 */
package com.talvetec.qqwe.module.clean

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import clean.model.CleanType
import clean.model.ScanState
import com.talvetec.app.utils.CleanManager
import com.talvetec.qqwe.module.adapter.RfAdapter
import com.talvetec.qqwe.module.main.MainActivity
import com.talvetec.qqwe.resetCleanState
import com.talvetec.qqwe.start
import com.talvetec.qqwe.waitForNext
import com.talvetec.qqwe.waitUntil
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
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
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CleanTilesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sd = Environment.getExternalStorageDirectory()

    @Before
    fun grant() {
        resetCleanState()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** The home, once its start-up scan has settled, with the tile tapped: the clean screen it opens. */
    private fun tap(tile: Int): CleanActivity {
        // Set to NORMAL so the wait below sees this home's scan finish, not a FINISHED state left
        // by an earlier one.
        CleanManager.appScanState = ScanState.NORMAL
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { CleanManager.appScanState == ScanState.FINISHED }
        // Drops the intents the home started while loading, so waitForNext returns the tile's
        // intent.
        shadowOf(app).clearNextStartedActivities()
        home.findViewById<View>(tile).performClick()
        return start(home.waitForNext())
    }

    private fun result(intent: Intent): String {
        // The result page must be the screen that was started.
        assertEquals(CleanCompleteActivity::class.java.name, intent.component!!.className)
        return start<CleanCompleteActivity>(intent).findViewById<TextView>(R.id.tv_clean_complete).text.toString()
    }

    @Test
    fun oneClickOptimisationRaisesTheScoreTo100() {
        val clean = tap(R.id.tv_ocp)
        assertEquals(app.getString(R.string.text_ocp), clean.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(app.getString(R.string.already_best), result(clean.waitForNext()))
        // The clean screen finishes once it has started its result.
        assertTrue(clean.isFinishing)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The condition is already true, so this runs one 20 ms slice of the looper and returns.
        waitUntil { true }
        // After the optimisation the new home shows a score of 100.
        assertEquals("100", home.findViewById<TextView>(R.id.tv_home_grade).text)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_oco).visibility)
    }

    @Test
    fun accelerationCountsDownFromTheStorageInUse() {
        // 80 GB in all, 20 GB free: 61440 MB in use show as 614, counted down by tens.
        ShadowStatFs.registerStats(sd, 20_971_520, 5_242_880, 5_242_880)
        val clean = tap(R.id.rl_home_pa)
        val shown = clean.findViewById<TextView>(R.id.pa_cache_size).text.toString()
        // Counting down by tens from 614 leaves only values ending in 4, from 614 down to 4.
        assertTrue(shown, shown.toInt() in 1..614 && shown.endsWith("4"))
        assertEquals(app.getString(R.string.clean_finished), result(clean.waitForNext()))
        // The finished acceleration records its clean time, which the second tap below relies on.
        assertTrue(CleanTimePrefs.getPaCleanTime() > 0)
        // Within ten minutes the tile goes straight to the result page.
        assertEquals(app.getString(R.string.clean_finished), result(tap(R.id.rl_home_pa).waitForNext()))
    }

    @Test
    fun theAnimatedChecksEndOnTheirResultPages() {
        assertEquals(app.getString(R.string.not_found_mpa), result(tap(R.id.rl_home_mpa).waitForNext()))
        assertEquals(app.getString(R.string.cooling_best), result(tap(R.id.rl_home_pcd).waitForNext()))
        assertEquals(app.getString(R.string.no_optimize_achieve), result(tap(R.id.rl_no).waitForNext()))
        // The video clean waits for its clean button before it moves on.
        val video = tap(R.id.rl_vc)
        video.findViewById<View>(R.id.tv_one_clean).performClick()
        assertEquals(app.getString(R.string.clean_finished), result(video.waitForNext()))
    }

    @Test
    fun leavingAnAnimatedCheckMidwayStopsItQuietly() {
        val errors = mutableListOf<Throwable>()
        // Exceptions left uncaught on the test thread are collected here; the handler is removed
        // again below.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> errors += e }
        // Storage in use gives the acceleration a count of 614, long enough to leave during it.
        ShadowStatFs.registerStats(sd, 20_971_520, 5_242_880, 5_242_880)
        for (type in listOf(CleanType.NO, CleanType.MPA, CleanType.OCP, CleanType.PA)) {
            // Each of the four types is built with a grade of 60 and destroyed straight after
            // setup, while its check is still running.
            Robolectric.buildActivity(CleanActivity::class.java, Intent(app, CleanActivity::class.java)
                .putExtra("clean_type", type).putExtra("now_grade", 60)).setup().pause().stop().destroy()
        }
        // 200 rounds of 20 ms, about 4 s of looper time and real time, for any work still queued
        // to run.
        repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), errors)
        // A stopped check starts no result page.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aFullScoreIsOptimisedAndTheChecksOutliveARecreatedScreen() {
        // At a grade of 100 optimisation goes straight to its result page.
        val full = Robolectric.buildActivity(CleanActivity::class.java, Intent(app, CleanActivity::class.java)
            .putExtra("clean_type", CleanType.OCP).putExtra("now_grade", 100)).setup().get()
        assertEquals(app.getString(R.string.already_best), result(full.waitForNext()))
        for (type in listOf(CleanType.OCP, CleanType.MPA)) {
            // Built without now_grade, recreated and then destroyed; the test passes only if
            // nothing throws.
            Robolectric.buildActivity(CleanActivity::class.java, Intent(app, CleanActivity::class.java)
                .putExtra("clean_type", type)).setup().recreate().pause().stop().destroy()
        }
    }

    @Test
    fun recentFilesAreListedAndTheChosenOneIsDeleted() {
        // The files are written before the tile is tapped, so the scan can list them.
        val doc = File(sd, "Download/report.pdf").apply { parentFile!!.mkdirs(); writeText("pdf") }
        val song = File(sd, "Music/song.mp3").apply { parentFile!!.mkdirs(); writeText("mp3") }
        val clean = tap(R.id.rl_rf)
        val list = clean.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rf_recycler)
        // Reads the listed paths, or none while the adapter is not yet set.
        val paths = { (list.adapter as RfAdapter?)?.data?.map { it.path } ?: emptyList() }
        waitUntil { paths().containsAll(listOf(doc.path, song.path)) }
        clean.findViewById<View>(R.id.tv_edit).performClick()
        val row = paths().indexOf(song.path)
        // Scrolling binds the chosen row, which is waited for before it is read.
        list.scrollToPosition(row)
        waitUntil { list.findViewHolderForAdapterPosition(row) != null }
        val item = list.findViewHolderForAdapterPosition(row)!!.itemView
        assertEquals("song.mp3", item.findViewById<TextView>(R.id.tv_file_name).text)
        item.findViewById<View>(R.id.checkbox_edit).performClick()
        clean.findViewById<View>(R.id.tv_remove).performClick()
        assertFalse(song.exists())
        // Only the checked file is deleted; the other stays.
        assertTrue(doc.exists())
        assertEquals(app.getString(R.string.string_remove_succed), result(clean.waitForNext()))
    }
}
