/*
 * Robolectric tests that drive the clean screens end to end. Each test writes files of a given
 * size under external storage, opens CleanActivity with a clean type, and waits for the background
 * scan to fill the screen. It then taps the clean or remove button and checks what was deleted,
 * what was kept, and which intent comes next. resetCleanState runs before every test so that state
 * left by one test cannot leak into the next.
 */
package com.talvetec.qqwe.module.clean

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import clean.model.CleanType
import com.talvetec.qqwe.resetCleanState
import com.talvetec.qqwe.start
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import com.talvetec.qqwe.waitForNext
import com.talvetec.qqwe.waitUntil
import com.thunder.faster.clean.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WeChatAndCacheTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() = resetCleanState()

    /**
     * The clean type extra picks which screen CleanActivity shows; every test passes the same
     * grade of 60.
     */
    private fun open(type: CleanType): CleanActivity =
        start(Intent(app, CleanActivity::class.java).putExtra("clean_type", type).putExtra("now_grade", 60))

    /** WeChat's folder as the screens find it: this app's external files folder with WeChat's package and the name. */
    private fun weChat(name: String) = File(app.getExternalFilesDir("")!!.path.replace(app.packageName + "/files", "com.tencent.mm/$name"))

    /**
     * Parent folders are made first, so nested paths such as "a/1.dat" can be written; the file
     * holds the given count of zero bytes and is returned for later existence checks.
     */
    private fun write(file: File, bytes: Int) = file.apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    @Test
    fun appCachesAreListedAndTheChosenOnesCleaned() {
        // Installs a second package so the cache scan has another app to list; its cache folder is
        // this app's external cache path with the package name swapped in.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.game"; name = "Game" }
        })
        val cache = write(File(app.externalCacheDir!!.path.replace(app.packageName, "com.example.game"), "img.tmp"), 4096)
        val gc = open(CleanType.GC)
        val list = gc.findViewById<RecyclerView>(R.id.recycler_cache)
        // The clean button only becomes visible once the scan has finished, so the list is read
        // after that point.
        waitUntil { gc.findViewById<View>(R.id.tv_promptly_clean).visibility == View.VISIBLE }
        // The check is at least one, not exactly one, because the scan may list other caches
        // besides the game's.
        assertTrue(list.adapter!!.itemCount >= 1)
        gc.findViewById<View>(R.id.tv_promptly_clean).performClick()
        assertFalse(cache.exists())
        // The next screen must get the same clean type it came from, and the clean time must be
        // stored as a positive value.
        assertEquals(CleanType.GC, gc.waitForNext().getSerializableExtra("clean_type"))
        assertTrue(CleanTimePrefs.getGcCleanTime() > 0)
    }

    @Test
    fun weChatCacheIsMeasuredAndDeleted() {
        val dir = weChat("cache")
        write(File(dir, "a/1.dat"), 3000)
        write(File(dir, "b/2.dat"), 2048)
        val wcc = open(CleanType.WCC)
        waitUntil { wcc.findViewById<TextView>(R.id.tv_head_cache_size).text.isNotEmpty() }
        // 3000 + 2048 = 5048 bytes, and 5048 / 1024 ≈ 4.93, which is shown to one decimal as
        // "4.9KB".
        assertEquals("4.9KB", wcc.findViewById<TextView>(R.id.tv_head_cache_size).text)
        wcc.findViewById<View>(R.id.tv_wcc_clean).performClick()
        // The whole cache folder must be gone, not only the two files inside it.
        assertFalse(dir.exists())
        assertEquals(CleanType.WCC, wcc.waitForNext().getSerializableExtra("clean_type"))
    }

    @Test
    fun weChatPicturesVideosAndVoiceAreListedAndTheChosenPictureDeleted() {
        val micro = weChat("MicroMsg")
        write(File(micro, "abc/video/clip.mp4"), 10)
        write(File(micro, "abc/voice2/x/msg.amr"), 10)
        // Pictures are read from tencent/MpApp/image, while video and voice come from MicroMsg
        // subfolders, so the expected counts are 2, 1 and 1.
        val keep = write(File(Environment.getExternalStorageDirectory(), "tencent/MpApp/image/a.jpg"), 10)
        val gone = write(File(Environment.getExternalStorageDirectory(), "tencent/MpApp/image/b.jpg"), 10)
        val wcf = open(CleanType.WCF)
        waitUntil { wcf.findViewById<TextView>(R.id.tv_pic).text.isNotEmpty() }
        // Each label is a name, a line break, then the count.
        assertEquals("图片\n2", wcf.findViewById<TextView>(R.id.tv_pic).text.toString())
        assertEquals("视频\n1", wcf.findViewById<TextView>(R.id.tv_video).text.toString())
        assertEquals("语音\n1", wcf.findViewById<TextView>(R.id.tv_wcc_voice).text.toString())
        wcf.findViewById<View>(R.id.tv_wcc_edit).performClick()
        val grid = wcf.findViewById<RecyclerView>(R.id.wcf_recycler)
        // Waits until the second grid position is bound, so both pictures can be clicked.
        waitUntil { grid.findViewHolderForAdapterPosition(1) != null }
        // The row is found by path, because the grid's order is not fixed by this test.
        val row = (grid.adapter as com.talvetec.qqwe.module.adapter.WcPicAdapter).data.indexOfFirst { it.path == gone.path }
        grid.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.image_wcc_checked).performClick()
        wcf.findViewById<View>(R.id.tv_remove).performClick()
        assertFalse(gone.exists())
        assertTrue(keep.exists())
        val result = wcf.waitForNext()
        // The result intent is built into CleanCompleteActivity, which must show the
        // removal-success string.
        assertEquals(app.getString(R.string.string_remove_succed), start<CleanCompleteActivity>(result).findViewById<TextView>(R.id.tv_clean_complete).text)
    }
}
