/*
 * Checks that ClipboardUtil.copyText puts the given text in the first item of the primary clip.
 * The test reads the clip back through the ClipboardManager that Robolectric supplies, and the !!
 * fails the test if no clip was set.
 */
package app.clipboard

import android.content.ClipboardManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClipboardUtilTest {
    @Test
    fun copiedTextIsOnTheClipboard() {
        val app = RuntimeEnvironment.getApplication()
        ClipboardUtil.copyText(app, "/sdcard/Download/report.pdf")
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("/sdcard/Download/report.pdf", clip.getItemAt(0).text.toString())
    }
}
