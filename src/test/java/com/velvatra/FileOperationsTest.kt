/*
 * Drives the file browser, search, archive list, permission and share screens under Robolectric
 * against real files on disk, checking both what the screens show and what the files look like
 * afterwards. The top-level helpers idle the main looper and act on the newest AlertDialog, so
 * each dialog step has to come after the action that opens that dialog. Inside the class, browser
 * opens the browser on a folder and waits for its listing, names reads entry names from the list
 * adapter, and select turns on selection mode before adding more entries. The copy and move tests
 * follow a fixed order: select, press an operation, walk the folder picker, then confirm.
 */
package com.velvatra

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.jaldatra.toolkits.feature_clean.R
import com.velvatra.files.FileHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.Executor

/**
 * Idles the main looper first, so a dialog whose show was posted rather than run directly is
 * already registered as the latest one.
 */
fun latestDialog(): AlertDialog {
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
}

/**
 * Depth-first search that returns the view itself when it matches, otherwise the first match among
 * its children in child order, or null when nothing in the tree matches.
 */
fun <T : View> find(view: View, cls: Class<T>): T? = when {
    cls.isInstance(view) -> cls.cast(view)
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), cls) }
    else -> null
}

/** Types into the latest dialog's input and presses its positive button. */
fun answer(text: String) {
    // Only the first EditText found in the dialog's decor view gets the text, so this suits
    // dialogs with a single input.
    val dialog = latestDialog()
    find(dialog.window!!.decorView, EditText::class.java)!!.setText(text)
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
}

/**
 * Confirms whatever dialog is newest after idling, with no text entered.
 */
fun ok() = latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

/**
 * Lives under the JVM temp folder, so the simulated card is a real folder that files can be
 * written to and read back from.
 */
private val card = File(System.getProperty("java.io.tmpdir"), "sdcard-1234")

@RunWith(RobolectricTestRunner::class)
class FileOperationsTest {

    // The wait needs at least one entry in the folder, so callers give the root some content
    // before browsing it.
    private fun browser(root: File): Pair<FileManagerActivity, ListView> {
        val activity = start(FileManagerActivity::class.java, Intent().putExtra("fileUri", root.absolutePath))
        val list = activity.findViewById<ListView>(android.R.id.list)
        waitUntil { names(list).isNotEmpty() }
        return activity to list
    }

    // Stops before the footer views so that only real entries are cast to FileHolder.
    private fun names(list: ListView) = (0 until list.adapter.count - list.footerViewsCount)
        .map { (list.adapter.getItem(it) as FileHolder).name }

    // Selection mode is checked again on every name: the first name is picked by a long click,
    // which turns the mode on, and each later name is then added by a plain click.
    private fun select(list: ListView, vararg names: String) {
        for (name in names) {
            val position = names(list).indexOf(name)
            // The list's adapter is the header-and-footer wrapper, so the FileListAdapter
            // underneath has to be unwrapped to read its mode.
            if ((list.adapter as android.widget.HeaderViewListAdapter).wrappedAdapter.let { (it as FileListAdapter).isSelectionMode })
                list.performItemClick(list, position, 0)
            else list.onItemLongClickListener.onItemLongClick(list, list, position, 0)
        }
    }

    @Test
    fun createsAFolderAndCopiesAndMovesFilesIntoIt() {
        val root = deviceFiles("a.txt", "b.txt", "c.txt")
        val (activity, list) = browser(root)
        activity.findViewById<View>(R.id.action_iv).performClick()
        answer("Dest")
        // Creating the folder has to refresh the listing, so the test waits for Dest to appear
        // next to the three files.
        waitUntil { names(list) == listOf("Dest", "a.txt", "b.txt", "c.txt") }
        // The search index follows the new folder: a search by part of its name finds it.
        val search = start(com.velvatra.searchengine.view.FileSearchActivity::class.java,
            Intent().putExtra("query", "es").putExtra("search_root_path", root.absolutePath))
        val results = search.findViewById<RecyclerView>(R.id.recycle_view)
        // Only the text before the first space of each row is compared, which keeps the name and
        // drops the rest of the row.
        waitUntil { rows(results).map { it.substringBefore(" ") } == listOf("Dest") }
        // Thumbnails wait while the results scroll and load once they come to rest.
        results.smoothScrollBy(0, 50)
        assertTrue(thumbnailsPaused(results.adapter!!))
        // Stopping the scroll brings the list back to rest, and the next assertion expects
        // thumbnails to resume at that point.
        results.stopScroll()
        assertFalse(thumbnailsPaused(results.adapter!!))

        select(list, "a.txt")
        activity.findViewById<View>(R.id.operation_copy).performClick()
        // The picker lists only Dest at the top level while the root also holds three files, so it
        // shows folders only.
        val picker = find(latestDialog().window!!.decorView, ListView::class.java)!!
        waitUntil { picker.adapter.count == 1 && (picker.adapter.getItem(0) as FileHolder).name == "Dest" }
        picker.performItemClick(picker, 0, 0)
        // Clicking Dest opens it, and the empty folder leaves the picker with no rows to show.
        waitUntil { picker.adapter.count == 0 }
        ok()
        waitUntil { File(root, "Dest/a.txt").exists() }
        // A copy leaves the source file where it was.
        assertTrue(File(root, "a.txt").exists())

        // Waits for the operation bar to hide, so the next select starts outside selection mode
        // and begins with a long click.
        waitUntil { !activity.findViewById<View>(R.id.operation_view).isShown && names(list).size == 4 }
        select(list, "b.txt", "c.txt")
        activity.findViewById<View>(R.id.operation_move).performClick()
        val picker2 = find(latestDialog().window!!.decorView, ListView::class.java)!!
        waitUntil { picker2.adapter.count == 1 }
        picker2.performItemClick(picker2, 0, 0)
        waitUntil { picker2.adapter.count == 0 }
        ok()
        // After the move, b.txt and c.txt are gone from the root listing.
        waitUntil { names(list) == listOf("Dest", "a.txt") }
        // Dest now holds the copied a.txt and the two moved files.
        assertEquals(listOf("a.txt", "b.txt", "c.txt"), File(root, "Dest").list()!!.sorted())
    }

    /** A phone with a removable SD card: the app's files folders on two volumes, the second on [card]. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    class SdCardContext : ShadowContextImpl() {
        /**
         * Returns the normal files folder first and a folder under the card second, and creates
         * the card folder so that it exists on disk.
         */
        @Implementation
        override fun getExternalFilesDirs(type: String?): Array<File> =
            arrayOf(getExternalFilesDir(type), File(card, "Android/data/com.thunder.faster.clean/files").apply { mkdirs() })
    }

    @Test
    @Config(shadows = [SdCardContext::class])
    fun withAnSdCardCopiesThroughThePickerAndTheBrowserKeepsTheCardFolder() {
        val root = deviceFiles("a.txt", "Dest/")
        val (activity, list) = browser(root)
        select(list, "a.txt")
        activity.findViewById<View>(R.id.operation_copy).performClick()
        val picker = find(latestDialog().window!!.decorView, ListView::class.java)!!
        // The picker's first level lists one entry per volume, the device root and then the card,
        // in the order the shadow returns them.
        assertEquals(listOf(root.name, card.name), (0 until picker.adapter.count).map { (picker.adapter.getItem(it) as FileHolder).name })
        picker.performItemClick(picker, 0, 0)
        // Opening the first volume loads its contents, so the test waits for Dest to show up
        // before clicking it.
        waitUntil { (0 until picker.adapter.count).any { (picker.adapter.getItem(it) as FileHolder).name == "Dest" } }
        picker.performItemClick(picker, (0 until picker.adapter.count).first { (picker.adapter.getItem(it) as FileHolder).name == "Dest" }, 0)
        // Once the picker is inside a folder, its confirm button is visible.
        assertTrue(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).isShown)
        ok()
        waitUntil { File(root, "Dest/a.txt").exists() }

        // x.txt is written first because browser waits for a listing that is not empty.
        val (browser, _) = browser(card.apply { File(this, "x.txt").writeText("x") })
        browser.findViewById<View>(R.id.action_iv).performClick()
        answer("New")
        // Creating a folder on the card brings up a second dialog after the name is entered, and
        // ok confirms it; that leads to a folder-tree request started for a result.
        ok()
        val tree = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/card%3A")
        // Answers that pending request with a tree URI and read and write grants, as a system
        // folder picker would.
        shadowOf(browser).receiveResult(shadowOf(browser).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
            Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
        // The granted tree is stored both in the app's own list and in the resolver's persisted
        // permissions.
        assertEquals(listOf(tree), app.util.PersistedUriUtil.getPersistedUris(browser).toList())
        assertEquals(listOf(tree), browser.contentResolver.persistedUriPermissions.map { it.uri })
    }

    @Test
    fun renamesRefusesATakenNameAndDeletesOneFromAList() {
        // The archive screen finds these two zip files under Download.
        val root = deviceFiles("Download/one.zip", "Download/two.zip")
        val activity = start(FileZipActivity::class.java)
        val zips = activity.findViewById<RecyclerView>(R.id.recycle_view)
        waitUntil { rows(zips).size == 2 }
        // A long click on a row selects it, and the rename and delete actions then work on that
        // row.
        zips.getChildAt(0).performLongClick()
        activity.findViewById<View>(R.id.operation_rename).performClick()
        answer("two.zip")
        // Renaming to a name another file already has fails with a toast, and the original file is
        // left in place.
        assertEquals("The name could not be changed", ShadowToast.getTextOfLatestToast())
        assertTrue(File(root, "Download/one.zip").exists())

        // The row is still selected after the failed rename, so the rename can be tried again
        // without picking it a second time.
        activity.findViewById<View>(R.id.operation_rename).performClick()
        answer("three.zip")
        assertTrue(File(root, "Download/three.zip").exists())
        waitUntil { rows(zips).map { it.substringBefore(" ") } == listOf("three.zip", "two.zip") }

        // The second row is now two.zip, because the renamed file is listed first.
        zips.getChildAt(1).performLongClick()
        activity.findViewById<View>(R.id.operation_delete).performClick()
        ok()
        waitUntil { !File(root, "Download/two.zip").exists() && rows(zips).size == 1 }
    }

    @Test
    fun reloadingTheArchivesInSelectionModeHidesTheSortMenu() {
        deviceFiles("Download/one.zip")
        val screen = org.robolectric.Robolectric.buildActivity(FileZipActivity::class.java).setup()
        val zips = screen.get().findViewById<RecyclerView>(R.id.recycle_view)
        waitUntil { rows(zips).size == 1 }
        zips.getChildAt(0).performLongClick()
        // Pausing and resuming reloads the archives while the long-clicked row keeps selection
        // mode on.
        screen.pause().resume()
        val loading = screen.get().findViewById<View>(R.id.ln_loading).visibility == View.VISIBLE
        // Passes when the loading view and the sort menu are not both visible at the same time.
        assertFalse(loading && screen.get().findViewById<View>(R.id.tv_menu).visibility == View.VISIBLE)
    }

    @Test
    fun keepsTheSdCardFolderThatTheUserPicked() {
        deviceFiles("a.zip")
        val activity = start(FileZipActivity::class.java)
        val tree = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A")
        // The picked tree goes straight to the fragment's result handler, without a system picker
        // in between.
        val fragment = activity.supportFragmentManager.fragments.first() as FileOperationFragment
        fragment.onActivityResult(21, android.app.Activity.RESULT_OK, Intent().setData(tree)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
        assertEquals(listOf(tree), app.util.PersistedUriUtil.getPersistedUris(activity).toList())
        assertEquals(listOf(tree), activity.contentResolver.persistedUriPermissions.map { it.uri })

        val ask = start(PermissionRequestActivity::class.java, Intent().putExtra("type", 2))
        // Denying the permission makes the grant button actually request it, and that request is
        // then checked below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ask.findViewById<View>(R.id.permission_grant_button).performClick()
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(ask).lastRequestedPermission.requestedPermissions.single())
        // A result value of 0 means granted, and on that result the screen is expected to finish.
        ask.onRequestPermissionsResult(1, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        assertTrue(ask.isFinishing)
    }

    @Test
    fun sharesTheCheckedFilesAsContentUris() {
        val root = deviceFiles("a.jpg", "b.txt")
        val (activity, list) = browser(root)
        select(list, "a.jpg", "b.txt")
        activity.findViewById<View>(R.id.operation_share).performClick()
        // Sharing starts a chooser, and the send intent is carried inside it as EXTRA_INTENT.
        val chooser = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // Each selected file becomes one content URI made from a fixed prefix and its absolute
        // path, in the order the files were selected.
        assertEquals(listOf("a.jpg", "b.txt").map { "content://com.velvatra" + File(root, it).absolutePath },
            send.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.map { it.toString() })
    }

    @Test
    fun deletesManyAndACancelledDeleteStops() {
        val root = deviceFiles("x/1.txt", "x/2.txt", "y.txt", "z.txt")
        val (activity, list) = browser(root)
        val queued = mutableListOf<Runnable>()
        // The executor only queues the work, so the delete task cannot start until the queued
        // runnables are run by hand.
        ShadowPausedAsyncTask.overrideExecutor(Executor { queued += it })
        select(list, "y.txt", "z.txt")
        activity.findViewById<View>(R.id.operation_delete).performClick()
        ok()
        // Presses the positive button of the dialog that is newest after the confirm, while the
        // delete is still queued and has not run.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The queued work runs only now, after that press, and both files are expected to survive
        // it.
        queued.forEach { it.run() }
        waitUntil { !latestDialog().isShowing }
        assertTrue(File(root, "y.txt").exists() && File(root, "z.txt").exists())

        // Restores an executor that runs each task on its own thread, so this delete really goes
        // ahead.
        ShadowPausedAsyncTask.overrideExecutor(Executor { Thread(it).start() })
        select(list, "x", "y.txt")
        activity.findViewById<View>(R.id.operation_delete).performClick()
        ok()
        waitUntil { names(list) == listOf("z.txt") }
        // The folder x is deleted together with the two files inside it.
        assertFalse(File(root, "x").exists())
    }
}
