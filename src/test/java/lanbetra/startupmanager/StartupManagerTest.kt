/*
 * Tests the startup manager against packages installed into the Robolectric package manager, each
 * backed by a copy of a test APK that declares a boot receiver. The user and system pages list
 * those apps, a tap records the app as switched off in KillListDatabase, and a new scan on resume
 * has to keep that state. Several tests read the private scanTask field by reflection and wait for
 * a new task object to finish after pause and resume, which proves a fresh scan ran.
 */
package lanbetra.startupmanager

import com.talvetec.qqwe.waitUntil
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jaldatra.toolkits.feature_clean.R
import de.greenrobot.event.EventBus
import lanbetra.startupmanager.event.ItemToggleEvent
import lanbetra.startupmanager.event.RunningAppMonitor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartupManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Installs a package whose APK (built by aapt) declares a receiver of BOOT_COMPLETED. */
    private fun installBootApp(name: String, system: Boolean = false) {
        val apk = File(app.filesDir, "$name.apk")
        javaClass.getResourceAsStream("boot.apk")!!.use { input -> apk.outputStream().use { input.copyTo(it) } }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply {
                packageName = name; nonLocalizedLabel = name; sourceDir = apk.path; publicSourceDir = apk.path
                // Only the system flag decides whether the app belongs on the system tab or the
                // user tab.
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
    }

    private fun start() = Robolectric.buildActivity(StartupManager::class.java, Intent(app, StartupManager::class.java)).setup()

    /**
     * The list's adapter is a header wrapper, so the rows are read from the adapter it wraps.
     */
    private fun rows(page: Fragment) =
        (page.requireView().findViewById<ListView>(R.id.processList).adapter as HeaderViewListAdapter).wrappedAdapter

    private fun packages(page: Fragment) = rows(page).let { rows -> (0 until rows.count).map { (rows.getItem(it) as StartupItem).packageName } }

    @Test
    fun listsTheBootAppAndRecordsItSwitchedOff() {
        // Clears the database singleton by reflection, so the kill list starts empty in this test.
        KillListDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        installBootApp("com.test.boot")
        val controller = start()
        // Matches the exact class only, so an instance of a subclass would not be picked here.
        val page = controller.get().supportFragmentManager.fragments.first { it.javaClass == UserFragment::class.java }
        val list = page.requireView().findViewById<ListView>(R.id.processList)
        waitUntil { rows(page).count > 0 }
        assertEquals(listOf("com.test.boot"), packages(page))

        // A tap on the row switches the app off, and the database and the row's label are then
        // expected to change.
        list.performItemClick(list.getChildAt(0), 0, 0)
        waitUntil { KillListDatabase.getInstance(app).packageNames == listOf("com.test.boot") }
        waitUntil { list.getChildAt(0).findViewById<TextView>(R.id.switch_tv).text == app.getString(R.string.disabled) }

        // The scan when the page shows again keeps it switched off.
        val scan = UserFragment::class.java.getDeclaredField("scanTask").apply { isAccessible = true }
        val first = scan.get(page)
        controller.pause().resume()
        // The new task must be a different object from the first one and must have finished,
        // otherwise the row check could read the old scan.
        waitUntil { scan.get(page) !== first && (scan.get(page) as task.async.core.BackgroundTask<*, *, *>).getStatus() == task.async.core.BackgroundTask.TaskStatus.FINISHED }
        waitUntil { list.childCount > 0 }
        assertEquals(app.getString(R.string.disabled), list.getChildAt(0).findViewById<TextView>(R.id.switch_tv).text)
    }

    @Test
    fun aSwitchThatRootCannotMakeLeavesTheAppAsItWas() {
        installBootApp("com.test.boot")
        val page = start().get().supportFragmentManager.fragments.first { it.javaClass == UserFragment::class.java }
        waitUntil { rows(page).count > 0 }
        // Reads the item from the adapter so that the event below carries the very object the list
        // shows.
        val item = rows(page).getItem(0) as StartupItem
        // As a tap in root mode asks it: the item flipped to off, then the switch posted. This
        // machine gives the switch no root shell that runs pm.
        item.enabled = false
        RunningAppMonitor.getInstance()
        EventBus.getDefault().post(ItemToggleEvent().apply { this.item = item })
        // The item is expected to be switched back on when the switch cannot be carried out.
        waitUntil { item.enabled }
    }

    @Test
    fun theSystemTabListsTheSystemAppsAndTheUserTabTheOthers() {
        installBootApp("com.test.boot")
        installBootApp("com.test.sysboot", system = true)
        val manager = start().get()
        // Moves the pager to its second page before the fragments are read.
        manager.findViewById<ViewPager>(R.id.pager).currentItem = 1
        val pages = manager.supportFragmentManager.fragments
        val user = pages.first { it.javaClass == UserFragment::class.java }
        // Uses is instead of the exact-class match used for the user page.
        val system = pages.first { it is SystemFragment }
        waitUntil { rows(user).count > 0 && rows(system).count > 0 }
        assertEquals(listOf("com.test.boot"), packages(user))
        assertEquals(listOf("com.test.sysboot"), packages(system))
    }

    @Test
    fun showingThePageAgainListsTheAppsAgain() {
        installBootApp("com.test.boot")
        val controller = start()
        val page = controller.get().supportFragmentManager.fragments.first { it.javaClass == UserFragment::class.java }
        val scan = UserFragment::class.java.getDeclaredField("scanTask").apply { isAccessible = true }
        waitUntil { rows(page).count > 0 }
        val first = scan.get(page)
        controller.pause().resume()
        // Same wait as in the first test: a new scan object that has finished before the list is
        // read.
        waitUntil { scan.get(page) !== first && (scan.get(page) as task.async.core.BackgroundTask<*, *, *>).getStatus() == task.async.core.BackgroundTask.TaskStatus.FINISHED }
        assertEquals(listOf("com.test.boot"), packages(page))
    }

}
