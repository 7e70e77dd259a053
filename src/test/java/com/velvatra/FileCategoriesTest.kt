/*
 * Robolectric tests of the file category screens (images, music, videos, documents, APKs, archives
 * and recent files), plus shared helpers that other tests in the package use. deviceFiles places
 * files on external storage, start builds a screen, waitUntil runs the looper while the background
 * loaders fill the lists, and rows reads back what is shown. startNext follows whatever intent a
 * click started. Each test checks grouping, counts, sort order, and where a click leads.
 */
package com.velvatra

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvirex.imagegallery.library.activities.FullScreenImageGalleryActivity
import com.jaldatra.toolkits.feature_clean.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** The texts of each row the list shows (the spacer row has none). */
fun rows(list: RecyclerView): List<String> = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
    .filter { it.isNotEmpty() }

/**
 * Only shown, non-empty TextViews count, collected depth-first in child order.
 */
fun texts(view: View): List<String> = when (view) {
    is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * The intent's class is set to the activity under test, and setup takes the screen through create,
 * start and resume.
 */
fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
    Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

/** The activity that the app started last, built from its intent. */
fun startNext(): Activity {
    // nextStartedActivity removes the intent from the queue, so each started activity is followed
    // only once.
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    return start(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
}

/** A viewer app for every file, so that opening a file reaches another app. */
fun installViewer() {
    // A made-up activity whose VIEW filter accepts every MIME type, so an open-file intent has an
    // app that can handle it.
    val viewer = ComponentName("com.example.viewer", "com.example.viewer.View")
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.addActivityIfNotPresent(viewer)
    pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply { addDataType("*/*") })
}

@RunWith(RobolectricTestRunner::class)
class FileCategoriesTest {

    @Test
    fun imageFoldersOpenTheirImagesAndTheViewer() {
        // notes.txt is not an image, so only two folders appear: Camera with 2 images and Pictures
        // with 1.
        deviceFiles("DCIM/Camera/p1.jpg", "DCIM/Camera/p2.png", "Pictures/q.jpg", "notes.txt")
        val dirs = start(FileImageDirActivity::class.java).findViewById<RecyclerView>(R.id.recycle_view)
        waitUntil { rows(dirs).sorted() == listOf("Camera (2)", "Pictures (1)") }
        dirs.getChildAt(rows(dirs).indexOf("Camera (2)")).performClick()
        val images = startNext().findViewById<RecyclerView>(R.id.recycle_view)
        // The opened folder's adapter must report 3 items.
        waitUntil { images.adapter != null && images.adapter!!.itemCount == 3 }
        images.getChildAt(0).performClick()
        val viewer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FullScreenImageGalleryActivity::class.java.name, viewer.component!!.className)
        // The gallery receives the folder's image paths; they are sorted here because their order
        // is not fixed.
        assertEquals(listOf("p1.jpg", "p2.png"), viewer.getStringArrayExtra("KEY_IMAGES")!!.map { File(it).name }.sorted())
    }

    @Test
    fun musicFoldersListTheirSongsWhichOpenInAnotherApp() {
        // clip.mp4 is not audio, so only the Music and Podcasts folders are listed.
        deviceFiles("Music/a.mp3", "Music/b.ogg", "Podcasts/c.mp3", "clip.mp4")
        installViewer()
        val dirs = start(FileAudioDirActivity::class.java).findViewById<RecyclerView>(R.id.recycle_view)
        waitUntil { rows(dirs).size == 2 }
        dirs.getChildAt(rows(dirs).indexOfFirst { it.startsWith("Music") }).performClick()
        val songs = startNext().findViewById<RecyclerView>(R.id.recycle_view)
        // The first word of each row is the file name; a.mp3 is expected before b.ogg.
        waitUntil { rows(songs).map { it.substringBefore(" ") } == listOf("a.mp3", "b.ogg") }
        songs.getChildAt(0).performClick()
        val open = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // Tapping a song sends a VIEW intent for that file to the installed viewer.
        assertEquals("a.mp3", File(open.data!!.path!!).name)
    }

    @Test
    fun videosSortByTimeAndTheOrderIsKept() {
        val root = deviceFiles("Movies/old.mp4", "DCIM/new.3gp", "song.mp3")
        // old.mp4 is given a much older modification time than new.3gp, which keeps the time it
        // was written.
        File(root, "Movies/old.mp4").setLastModified(1_000_000_000_000)
        val videos = start(FileVideoActivity::class.java).findViewById<RecyclerView>(R.id.recycle_view)
        // The default order puts the newer video first.
        waitUntil { rows(videos).map { it.substringBefore(" ") } == listOf("new.3gp", "old.mp4") }
        (videos.rootView.findViewById<View>(R.id.tv_menu)).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The sort choice is clicked in the dialog's own ListView, or else in the first ListView
        // found inside its content.
        shadowOf(dialog.listView ?: (dialog.window!!.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
            .let { findList(it) }).performItemClick(1)
        val again = start(FileVideoActivity::class.java).findViewById<RecyclerView>(R.id.recycle_view)
        // A fresh screen keeps the same order, and the chosen sort (index 1) is stored under
        // key_file_videos_sort.
        waitUntil { rows(again).map { it.substringBefore(" ") } == listOf("new.3gp", "old.mp4") }
        assertEquals(1, com.velvatra.audio.AudioStore.getInt(RuntimeEnvironment.getApplication(), "key_file_videos_sort"))
    }

    /**
     * Depth-first search for the first ListView; runCatching turns a branch with no ListView into
     * null, because firstNotNullOf throws when it finds nothing.
     */
    private fun findList(group: ViewGroup): android.widget.ListView = (0 until group.childCount).map { group.getChildAt(it) }
        .firstNotNullOf { it as? android.widget.ListView ?: (it as? ViewGroup)?.let { g -> runCatching { findList(g) }.getOrNull() } }

    @Test
    fun documentKindsCountTheirFilesAndListThem() {
        // e.xlsx at the root still counts, so the expected counts are Word 2, Spreadsheets 1, Text
        // 1 and PDF 1.
        deviceFiles("Documents/a.docx", "Documents/b.doc", "Download/c.pdf", "Download/d.txt", "e.xlsx")
        val kinds = start(FileDocumentActivity::class.java).findViewById<RecyclerView>(R.id.recycle_view)
        waitUntil { rows(kinds).size == 4 }
        assertEquals(listOf("Word documents 2", "Spreadsheets 1", "Text files 1", "PDF files 1"),
            rows(kinds).map { it.replace(Regex(" items?"), "") })
        // The first kind, Word documents, opens a list holding only its two files.
        kinds.getChildAt(0).performClick()
        val words = startNext().findViewById<RecyclerView>(R.id.recycle_view)
        waitUntil { rows(words).map { it.substringBefore(" ") }.sorted() == listOf("a.docx", "b.doc") }
    }

    @Test
    fun apksArchivesAndRecentFilesAreListed() {
        val root = deviceFiles("Download/app.apk", "Download/pack.zip", "backup.7z", "old.txt", "photo.jpg")
        // old.txt gets an old timestamp, so the recent list drops it, while the four newly written
        // files remain.
        File(root, "old.txt").setLastModified(1_000_000_000_000)
        val apks = start(FileApkActivity::class.java).findViewById<RecyclerView>(R.id.recycle_view)
        waitUntil { rows(apks).map { it.substringBefore(" ") } == listOf("app.apk") }
        val zips = start(FileZipActivity::class.java).findViewById<RecyclerView>(R.id.recycle_view)
        // Both .7z and .zip count as archives.
        waitUntil { rows(zips).map { it.substringBefore(" ") } == listOf("backup.7z", "pack.zip") }
        val recent = start(FileRecentActivity::class.java).findViewById<RecyclerView>(R.id.recycle_view)
        waitUntil { rows(recent).map { it.substringBefore(" ") }.sorted() == listOf("app.apk", "backup.7z", "pack.zip", "photo.jpg") }
    }
}
