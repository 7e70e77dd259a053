/*
 * Opens the whitelist screen with one fake installed app and waits until the list has rows. It
 * finds the row for that app and clicks it twice, checking the whitelist database after each
 * click: the first click adds the package and the second removes it. The database singleton is
 * reset first.
 */
package lanbetra.toolbox.full.whitelist

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.ListView
import com.jaldatra.toolkits.feature_clean.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AWhitelist2Test {

    @Test
    fun aTapAddsAnAppToTheWhitelistAndTheNextTakesItOff() {
        val app = RuntimeEnvironment.getApplication()
        // Nulls the singleton's static instance, so no whitelist left by an earlier test is read.
        WhitelistDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.test.w"
            applicationInfo = ApplicationInfo().apply { packageName = "com.test.w"; nonLocalizedLabel = "W" }
        })

        // A screen without onEvent methods: the title-bar base's EventBus 2 registration must not throw.
        val screen = Robolectric.buildActivity(AWhitelist2::class.java, Intent(app, AWhitelist2::class.java)).setup().get()
        val list = screen.findViewById<ListView>(R.id.processList)
        // Polls up to 300 rounds, each sleeping 10 ms and advancing the main looper 50 ms, until
        // the list has a row.
        for (i in 0 until 300) {
            if (list.adapter.count > 0) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // The row is found by package name, not assumed to be position 0. first throws if no row
        // matches.
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as WhitelistUserFragment.AppItem).packageName == "com.test.w" }
        // Clicks the row's position with no view and an id of 0.
        list.performItemClick(null, row, 0)
        assertTrue(WhitelistDatabase.getInstance(app).packages.contains("com.test.w"))
        list.performItemClick(null, row, 0)
        assertFalse(WhitelistDatabase.getInstance(app).packages.contains("com.test.w"))
    }
}
