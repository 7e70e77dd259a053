/*
 * Checks that the file manager's setup indexes the simulated device, so that a search opened on
 * the root finds a file by part of its name. The fixture places one match in a normal folder and
 * one in a hidden folder, and only the first may come back.
 */
package com.velvatra.core

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.jaldatra.toolkits.feature_clean.R
import com.velvatra.deviceFiles
import com.velvatra.rows
import com.velvatra.searchengine.view.FileSearchActivity
import com.velvatra.start
import com.velvatra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileManagerTest {

    @Test
    fun theDashboardsSetUpIndexesTheDeviceSoThatSearchFindsAFileByPartOfItsName() {
        // Both the pdf and the txt contain report, but the txt sits in a folder whose name starts
        // with a dot.
        val root = deviceFiles("Documents/holiday-report.pdf", "Music/song.mp3", ".cache/report-copy.txt")
        FileManager.configure(false)
        val search = start(FileSearchActivity::class.java,
            Intent().putExtra("query", "report").putExtra("search_root_path", root.absolutePath))
        val results = search.findViewById<RecyclerView>(R.id.recycle_view)
        // Hidden folders stay out of the index.
        waitUntil { rows(results).isNotEmpty() }
        // The hidden file's absence is what shows that hidden folders are left out.
        assertEquals(listOf("holiday-report.pdf"), rows(results).map { it.substringBefore(" ") })
    }
}
