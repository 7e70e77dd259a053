/*
 * Checks that the storage analysis screen lists each entry with its size and share of the folder,
 * walks into a subfolder and back, and deletes a checked entry. Its rows helper joins the text of
 * each visible list row into one string, which is how sizes and percentages are compared. Sizes
 * count in thousands of bytes, and folders add 4096 bytes of their own.
 */
package com.velvatra.occupancy

import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.jaldatra.toolkits.feature_clean.R
import com.velvatra.deviceFiles
import com.velvatra.start
import com.velvatra.texts
import com.velvatra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorageAnalysisActivityTest {

    /**
     * Reads only the row views currently laid out and drops rows whose text is empty.
     */
    private fun rows(list: ListView) = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
        .filter { it.isNotEmpty() }

    @Test
    fun showsEachEntrysSizeAndShareAndWalksIntoAFolderAndBack() {
        val dir = File(deviceFiles(), "Analysis")
        File(dir, "Movies").mkdirs()
        // The movie file is 3000 bytes and notes.txt is 1000, so Movies totals 4096 + 3000 = 7096
        // against 8096 for both entries.
        File(dir, "Movies/film.bin").writeBytes(ByteArray(3000))
        File(dir, "notes.txt").writeBytes(ByteArray(1000))

        val screen = start(StorageAnalysisActivity::class.java, Intent().putExtra("fileUri", dir.path))
        val list = screen.findViewById<ListView>(android.R.id.list)
        waitUntil { rows(list).size == 2 }
        // A folder counts its own 4096 bytes: 7096 of 8096 bytes is 87.65 %.
        assertEquals(listOf("Movies 1 items 7.10 kB 87.65%", "notes.txt 1.00 kB 12.35%"), rows(list))
        // The folder shown counts its own 4096 bytes too.
        assertEquals("12.19 kB", screen.findViewById<TextView>(R.id.tv_current_info).text.toString())

        // Opening Movies lists film.bin alone, so it is 3000 of 3000 bytes, or 100.0%.
        list.performItemClick(list.getChildAt(0), 0, 0)
        waitUntil { rows(list).size == 1 }
        assertEquals(listOf("film.bin 3.00 kB 100.0%"), rows(list))
        // The first back goes up to the parent folder, and only the second back finishes the
        // screen.
        screen.onBackPressed()
        waitUntil { rows(list).size == 2 }
        assertFalse(screen.isFinishing)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun deletesTheCheckedEntryAndListsWhatIsLeft() {
        val dir = File(deviceFiles(), "Analysis")
        dir.mkdirs()
        File(dir, "old.zip").writeBytes(ByteArray(3000))
        File(dir, "keep.txt").writeBytes(ByteArray(1000))
        val screen = start(StorageAnalysisActivity::class.java, Intent().putExtra("fileUri", dir.path))
        val list = screen.findViewById<ListView>(android.R.id.list)
        waitUntil { rows(list).size == 2 }
        // The test expects the first row to be old.zip, the larger entry, even though keep.txt
        // comes first by name.
        list.onItemLongClickListener.onItemLongClick(list, list.getChildAt(0), 0, 0)
        screen.findViewById<Button>(R.id.bottom_button_2).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { rows(list).size == 1 }
        // With old.zip gone, keep.txt makes up the whole folder.
        assertEquals(listOf("keep.txt 1.00 kB 100.0%"), rows(list))
        assertFalse(File(dir, "old.zip").exists())
    }
}
