/*
 * Shared test helpers and a Robolectric test of folder browsing in FileManagerActivity.
 * deviceFiles grants storage access and writes the files, and waitUntil polls while pumping the
 * main looper, because loaders finish on their own threads. The test walks into a folder, into an
 * empty subfolder, and back out again, checking the listed names and the path bar at each step.
 */
package com.velvatra

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.jaldatra.toolkits.feature_clean.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.ui.theme.ThemeManager
import java.io.File

/** Runs the main looper until the condition holds (the loaders work on threads of their own). */
fun waitUntil(condition: () -> Boolean) {
    // Gives up after 10 s; check then throws IllegalStateException("timed out").
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Sleeps 20 ms between polls so loader threads can post, then runs whatever they posted.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Whether the adapter's thumbnail loader holds its work back, as it does while a list scrolls. */
fun thumbnailsPaused(adapter: Any): Boolean {
    // The state is read through reflection: the adapter's thumbnailLoader field, then that
    // loader's pool, then the pool's paused flag.
    val loader = adapter.javaClass.getField("thumbnailLoader").apply { isAccessible = true }.get(adapter)
    val pool = ThumbnailLoader::class.java.getDeclaredField("pool").apply { isAccessible = true }.get(loader)
    return PauseableThreadPool::class.java.getDeclaredField("paused").apply { isAccessible = true }.getBoolean(pool)
}

/** Files of the test's device: external storage with the storage permission granted. */
fun deviceFiles(vararg paths: String): File {
    val app = RuntimeEnvironment.getApplication()
    // The theme manager is set up before any screen is built, and both storage permissions are
    // granted.
    ThemeManager.getInstance().init(app)
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val root = Environment.getExternalStorageDirectory()
    for (path in paths) File(root, path).apply {
        parentFile!!.mkdirs()
        // A trailing slash makes an empty folder; any other path becomes a file containing its own
        // path as text.
        if (path.endsWith("/")) mkdirs() else writeText(path)
    }
    return root
}

@RunWith(RobolectricTestRunner::class)
class FileManagerActivityTest {
    private lateinit var root: File

    @Before
    fun files() {
        root = deviceFiles("Docs/a.txt", "Docs/Empty/", "b.jpg")
    }

    /**
     * Footer rows are left out, so only the file entries are named.
     */
    private fun names(list: ListView) = (0 until list.adapter.count - list.footerViewsCount)
        .map { (list.adapter.getItem(it) as com.velvatra.files.FileHolder).name }

    @Test
    fun browsesIntoAFolderShowsAnEmptyOneAndGoesBack() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FileManagerActivity::class.java)
            .putExtra("fileUri", root.absolutePath)
        val activity = Robolectric.buildActivity(FileManagerActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(android.R.id.list)
        waitUntil { names(list) == listOf("Docs", "b.jpg") }

        // Position 0 is Docs, which opens it and lists Empty and a.txt.
        list.performItemClick(list, 0, 0)
        waitUntil { names(list) == listOf("Empty", "a.txt") }
        val pathBar = activity.findViewById<View>(R.id.pathbar) as android.view.ViewGroup
        // Inside Docs, the path bar shows "> Docs".
        assertTrue(texts(pathBar).contains("> Docs"))

        // Position 0 is now Empty, so the list clears and the empty view appears.
        list.performItemClick(list, 0, 0)
        waitUntil { names(list).isEmpty() && activity.findViewById<TextView>(android.R.id.empty).isShown }

        // The first back goes from Empty up to Docs, and the second goes from Docs up to the root.
        activity.onBackPressed()
        activity.onBackPressed()
        waitUntil { names(list) == listOf("Docs", "b.jpg") }
        // At the root, back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * Unlike the top-level texts helper, this one also collects hidden and empty TextViews.
     */
    private fun texts(group: android.view.ViewGroup): List<String> = (0 until group.childCount).flatMap {
        when (val v = group.getChildAt(it)) {
            is TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> texts(v)
            else -> emptyList()
        }
    }
}
