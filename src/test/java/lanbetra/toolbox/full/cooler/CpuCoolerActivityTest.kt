/*
 * Tests the CPU cooler screen twice, each time after nulling the static instance fields of three
 * singletons so that no state from another test is left. The first test runs the screen with one
 * fake running app and waits for it to be listed. It then presses the button and checks that the
 * app is ended in the background, the list is emptied and the result page opens with type 4. It
 * also checks that the package is written to the cooling_time table. The second test calls
 * resetTimeUp first and expects the screen to jump straight to the result page without ever
 * setting an adapter on its list.
 */
package lanbetra.toolbox.full.cooler

import com.talvetec.qqwe.waitUntil
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ListView
import com.jaldatra.toolkits.feature_clean.R
import lanbetra.toolbox.full.ResultActivity
import lanbetra.toolbox.full.boost.CoolingManager
import lanbetra.toolbox.full.clean.CoolingController
import lanbetra.toolbox.full.clean.CoolingDbHelper
import lanbetra.toolbox.full.whitelist.WhitelistDatabase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CpuCoolerActivityTest {
    /**
     * JUnit makes a new test instance per test method, so each test reads the application
     * Robolectric set up for that test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test. Every listed class must declare a static field named instance, or
     * getDeclaredField throws.
     */
    @Before
    fun freshSingletons() {
        for (cls in listOf(CoolingController::class.java, CoolingManager::class.java, WhitelistDatabase::class.java)) {
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun endsCoolingOnTheRunningAppsAndOpensTheResultPage() {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.test.warm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.test.warm"; nonLocalizedLabel = "Warm" }
        })
        // A single running process, pid 321, so the list is expected to reach exactly one row.
        shadowOf(am).setProcesses(listOf(RunningAppProcessInfo("com.test.warm", 321, arrayOf("com.test.warm"))))

        val cooler = Robolectric.buildActivity(CpuCoolerActivity::class.java, Intent(app, CpuCoolerActivity::class.java)).setup().get()
        val list = cooler.findViewById<ListView>(R.id.processList)
        // Waits for exactly one row, not just any row.
        waitUntil { list.adapter.count == 1 }
        cooler.findViewById<View>(R.id.button).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals("com.test.warm", shadowOf(am).backgroundPackage)
        // After the tap the list is expected to have no rows left.
        assertEquals(0, list.adapter.count)
        val result = shadowOf(app).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertEquals(4, result.getIntExtra("key_result_type", -1))
        // Opens the table through a new helper on the same application. The sequence yields the
        // first column of each row until moveToNext returns false, and use closes the cursor
        // afterwards.
        CoolingDbHelper(app).readableDatabase.rawQuery("SELECT pkg FROM cooling_time", null).use {
            assertEquals(listOf("com.test.warm"), generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList())
        }
    }

    @Test
    fun withinTheCoolDownWindowGoesStraightToTheResultPage() {
        // resetTimeUp is called before the screen starts. The assertions below expect a result
        // intent of type 4 right after setup, with no scan.
        CoolingController.getInstance(app).resetTimeUp()
        val cooler = Robolectric.buildActivity(CpuCoolerActivity::class.java, Intent(app, CpuCoolerActivity::class.java)).setup().get()
        val result = shadowOf(app).nextStartedActivity
        assertEquals(4, result.getIntExtra("key_result_type", -1))
        // A null adapter shows that the list was never populated in this case.
        assertEquals(null, cooler.findViewById<ListView>(R.id.processList).adapter)
    }

}
