/*
 * A Robolectric test of FileManagerMainActivity that sets the root's filesystem stats, checks the
 * used-space text and progress bar, and then clicks each entry in turn. After every click it
 * checks which activity was started, along with its fileUri extra where one is passed.
 */
package com.velvatra

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.jaldatra.toolkits.feature_clean.R
import com.velvatra.duplicatefile.view.DuplicateFileActivity
import com.velvatra.occupancy.StorageAnalysisActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class FileManagerMainActivityTest {

    /**
     * Takes the most recent start off the queue, so each click is checked against its own intent.
     */
    private fun opened(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun showsTheStorageRowsAndOpensItsEntries() {
        val root = deviceFiles("Download/a.txt")
        // 100 blocks in total, with 40 free and 40 available.
        ShadowStatFs.registerStats(root, 100, 40, 40)
        val home = start(FileManagerMainActivity::class.java)
        // Taking 4096-byte blocks in decimal kilobytes: 100 × 4096 = 409,600 B ≈ 410 kB in total,
        // and the 60 used blocks are 245,760 B ≈ 246 kB.
        assertEquals("Used: 246 kB/ 410 kB", home.findViewById<TextView>(R.id.tv_device_storage).text.toString())
        // Progress is the used share, 60 of 100 blocks.
        assertEquals(60, home.findViewById<ProgressBar>(R.id.size_progress_device).progress)
        assertEquals(View.GONE, home.findViewById<View>(R.id.rl_content_2).visibility)

        // The device row browses from the storage root, passed as fileUri.
        home.findViewById<View>(R.id.rl_content_1).performClick()
        opened().let {
            assertEquals(FileManagerActivity::class.java.name, it.component!!.className)
            assertEquals(root.absolutePath, it.getStringExtra("fileUri"))
        }
        home.findViewById<View>(R.id.function_item_1).performClick()
        assertEquals(FileImageDirActivity::class.java.name, opened().component!!.className)
        home.findViewById<View>(R.id.rl_big_file_1).performClick()
        opened().let {
            assertEquals(StorageAnalysisActivity::class.java.name, it.component!!.className)
            assertEquals(root.absolutePath, it.getStringExtra("fileUri"))
        }
        home.findViewById<View>(R.id.duplicate_files).performClick()
        assertEquals(DuplicateFileActivity::class.java.name, opened().component!!.className)
    }
}
