/*
 * Runs the boost screen under Robolectric with two fake running apps, one of them whitelisted, and
 * checks that only the other app is listed. It also checks that the menu icon opens the whitelist
 * screen. Last, it taps boost and checks that the listed package is ended in the background and
 * the result page opens with type 1. The whitelist singleton is reset first, and the started
 * activities are read in the order they were queued.
 */
package lanbetra.toolbox.full.boost

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.ListView
import com.jaldatra.toolkits.feature_clean.R
import lanbetra.toolbox.full.ResultActivity
import lanbetra.toolbox.full.whitelist.AWhitelist2
import lanbetra.toolbox.full.whitelist.WhitelistDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ABoost2Test {

    @Test
    fun endsTheRunningAppsThatAreNotWhitelisted() {
        val app = RuntimeEnvironment.getApplication()
        // Sets the private static instance field to null, so no whitelist left by an earlier test
        // in the same JVM carries over.
        WhitelistDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Each package is installed with its own name as label and reported as a running process
        // with pid 100 + index, that is 100 and 101.
        shadowOf(am).setProcesses(listOf("com.test.run", "com.test.keep").mapIndexed { i, pkg ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = pkg }
            })
            RunningAppProcessInfo(pkg, 100 + i, arrayOf(pkg))
        })
        // Only com.test.keep is whitelisted, so com.test.run is the one row the list should show.
        WhitelistDatabase.getInstance(app).addPackage("keep", "com.test.keep")

        val boost = Robolectric.buildActivity(ABoost2::class.java, Intent(app, ABoost2::class.java)).setup().get()
        val list = boost.findViewById<ListView>(R.id.processList)
        // The list fills off the main thread. Up to 300 rounds, each sleeps 10 ms of real time for
        // the background work and advances the main looper 50 ms to deliver its result, stopping
        // at the first row.
        for (i in 0 until 300) {
            if (list.adapter.count > 0) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertEquals(listOf("com.test.run"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as ProcessItem).packageName })
        val menu = boost.findViewById<android.view.View>(R.id.menu_iv)
        assertEquals(android.view.View.VISIBLE, menu.visibility)
        menu.performClick()
        // nextStartedActivity takes the intent off the queue, so the read after the boost tap sees
        // the result page and not this one.
        assertEquals(AWhitelist2::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        boost.findViewById<android.view.View>(R.id.boost).performClick()
        // The shadow ActivityManager records the package last passed to killBackgroundProcesses.
        assertEquals("com.test.run", shadowOf(am).backgroundPackage)
        val result = shadowOf(app).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertEquals(1, result.getIntExtra("key_result_type", -1))
    }
}
