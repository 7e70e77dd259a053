/*
 * Builds a fake external storage tree with five junk files, an empty folder and two files that
 * must stay, then runs the clean screen. It checks that only the junk files and the empty folder
 * are deleted and that the result intent carries a total of 5000 bytes. It then builds the result
 * page from that intent and checks its title, and checks that the clean screen is finishing while
 * the result page is not.
 */
package lanbetra.toolbox.full.clean

import com.talvetec.qqwe.waitUntil
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jaldatra.toolkits.feature_clean.R
import lanbetra.toolbox.full.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ACleanTest {

    @Test
    fun scansCleansJunkAndOpensTheResultPage() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric reports runtime permissions as denied until granted, so both storage
        // permissions are granted before the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The classifier reads whole paths: the host's temp folder ("/tmp/...") would count as a cache folder.
        val root = java.nio.file.Files.createTempDirectory(java.nio.file.Paths.get(System.getProperty("user.home")), "sdcard").toFile()
        // Environment.getExternalStorageDirectory now returns the temporary root, so the scan only
        // sees the files made here.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        // Five junk files of 1000 bytes each give 5 × 1000 = 5000, the total asserted below. The
        // 500-byte song and notes files are not junk, so they add nothing.
        val junk = listOf("Android/data/com.test.app/cache/junk.tmp", "DCIM/.thumbnails/t1.jpg",
            "Download/old.apk", "LOST.DIR/0042", "Download/part.tmp").map { File(root, it).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1000)) } }
        val empty = File(root, "emptydir").apply { mkdirs() }
        val song = File(root, "Music/song.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(500)) }
        // "cached" is not the word "cache": the file is no junk.
        val notes = File(root, "Documents/cached.txt").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(500)) }

        val activity = Robolectric.buildActivity(AClean::class.java, Intent(app, AClean::class.java)).setup().get()
        val clean = activity.findViewById<View>(R.id.clean)
        // The test only taps once the button is enabled, and only asserts once some activity start
        // is queued.
        waitUntil { clean.isEnabled }
        clean.performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }

        // Deleted means each junk file and the empty folder are gone, while the music file and the
        // "cached" document both still exist.
        assertTrue(junk.none { it.exists() } && !empty.exists() && song.exists() && notes.exists())
        val result = shadowOf(app).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertEquals(5000L, result.getLongExtra("key_result_total_size", -1))
        // The page is built from the captured intent, so the title it shows comes from that
        // intent's extras.
        val page = Robolectric.buildActivity(ResultActivity::class.java, result).setup().get()
        // Runs any work posted to the main looper before the title is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.clean), page.findViewById<TextView>(R.id.title_tv).text.toString())
        assertTrue(activity.isFinishing)
        assertFalse(page.isFinishing)
        root.deleteRecursively()
    }

}
