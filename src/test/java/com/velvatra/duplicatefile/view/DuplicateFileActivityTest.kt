/*
 * Builds two files with the same contents and different modification times, plus a third with
 * other contents, then opens the duplicate finder on them. The test finds the group holding the
 * older copy and checks that its two members are exactly the pair, with only the older one
 * preselected. It then drives the list's scroll state to check that thumbnails pause and resume,
 * deletes the selection through the bottom button and its confirm dialog, and expects the newer
 * copy and the unrelated file to remain while that group leaves the adapter.
 */
package com.velvatra.duplicatefile.view

import android.content.DialogInterface
import android.os.Environment
import android.view.View
import android.widget.AbsListView
import android.widget.ExpandableListView
import com.jaldatra.toolkits.feature_clean.R
import com.velvatra.core.FileManager
import com.velvatra.deviceFiles
import com.velvatra.start
import com.velvatra.thumbnailsPaused
import com.velvatra.waitUntil
import com.velvatra.duplicates.DuplicateFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DuplicateFileActivityTest {

    @Test
    fun equalFilesFormAGroupWhoseOlderCopyIsDeletedAndTheNewestKept() {
        val root = deviceFiles()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Same text as the next file but an older timestamp, 1,000,000 ms against 2,000,000 ms,
        // which is what makes it the copy to delete.
        val old = File(root, "Download/photo.jpg").apply { parentFile!!.mkdirs(); writeText("same bytes"); setLastModified(1_000_000L) }
        val new = File(root, "DCIM/photo copy.jpg").apply { parentFile!!.mkdirs(); writeText("same bytes"); setLastModified(2_000_000L) }
        // DCIM already exists because the line above created it, so no mkdirs is needed here; its
        // different contents keep it out of the pair.
        val other = File(root, "DCIM/other.jpg").apply { writeText("diff bytes") }
        FileManager.configure(false)

        val screen = start(DuplicateFileActivity::class.java)
        val list = screen.findViewById<ExpandableListView>(R.id.processList)
        // Waits both for groups and for the loading view to be gone, so that the assertions run on
        // a finished scan.
        waitUntil { screen.adapter.groupCount > 0 && screen.findViewById<View>(R.id.ln_loading).visibility == View.GONE }
        // single fails if the older copy shows up in no group or in more than one.
        val group = (0 until screen.adapter.groupCount).map { screen.adapter.getGroup(it) as com.velvatra.duplicates.DuplicateGroup }
            .single { g -> g.items.any { (it as DuplicateFile).path == old.path } }
        val files = group.items.map { it as DuplicateFile }
        assertEquals(setOf(old.path, new.path), files.map { it.path }.toSet())
        // Only the older copy starts out selected, so the newest one is kept by default.
        assertEquals(listOf(old.path), files.filter { it.selected }.map { it.path })
        assertTrue(list.isShown)
        // Thumbnails wait while the list scrolls and load once it comes to rest.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING)
        assertTrue(thumbnailsPaused(screen.adapter))
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        assertFalse(thumbnailsPaused(screen.adapter))

        screen.findViewById<View>(R.id.bottom_button_2).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The whole group leaves the adapter once its older member is deleted, since one file
        // alone no longer forms a duplicate group.
        waitUntil { !old.exists() && screen.adapter.groups.none { g -> g.key == group.key } }
        assertTrue(new.exists() && other.exists())
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
