/*
 * Sets up a temporary external storage with one APK file and installs one app backed by its own
 * file, then opens the app manager. It checks that the installed-app group and the APK-file group
 * list them, taps the app's backup button, and runs the scheduled backup work by hand. The backup
 * must be byte-identical to the app's file and must join the APK group; the test then deletes what
 * it created.
 */
package lanbetra.toolbox.full.appmanager

import com.talvetec.qqwe.waitUntil
import android.Manifest
import android.app.job.JobScheduler
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import com.jaldatra.toolkits.feature_clean.R
import lanbetra.toolbox.full.appmanager.view.BackupService
import lanbetra.toolbox.full.appmanager.view.apk.ApkItem
import lanbetra.toolbox.full.appmanager.view.uninstall.UninstallItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppManagerActivityTest {

    @Test
    fun listsInstalledAppsAndApkFilesAndBacksAnAppUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val root = java.nio.file.Files.createTempDirectory("sdcard").toFile()
        // External storage now points at the temp folder, so the APK scan sees only game.apk.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        val game = File(root, "Download/game.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(300)) }
        // 700 bytes of the counting pattern 0, 1, … 255, 0, … so the backup comparison checks real
        // contents.
        val notesApk = File(app.filesDir, "notes-base.apk").apply { writeBytes(ByteArray(700) { it.toByte() }) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.test.notes"
            versionName = "1.0"
            applicationInfo = ApplicationInfo().apply { packageName = "com.test.notes"; nonLocalizedLabel = "Notes"; sourceDir = notesApk.path }
        })

        val activity = Robolectric.buildActivity(AppManagerActivity::class.java, Intent(app, AppManagerActivity::class.java)).setup().get()
        val list = activity.findViewById<ExpandableListView>(R.id.list)
        val adapter = list.expandableListAdapter
        // The test expects three groups, the first holding installed apps and the second APK
        // files.
        waitUntil { adapter.groupCount == 3 }
        assertEquals(listOf("com.test.notes"), children(list, 0).map { (it as UninstallItem).packageName })
        assertEquals(listOf(game.path), children(list, 1).map { (it as ApkItem).path })

        // Skips the name label itself and takes the first container whose label reads Notes; since
        // rows lists descendants before their parent, this is the innermost such container.
        val row = rows(list).first { it.id != R.id.appName && it.findViewById<TextView>(R.id.appName)?.text == "Notes" }
        row.findViewById<View>(R.id.backup).performClick()
        // The backup button only schedules a job, so exactly one pending job for BackupService is
        // expected.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(BackupService::class.java.name, job.service.className)
        // The job scheduler's part: the service does the enqueued work.
        val service = Robolectric.buildService(BackupService::class.java).create().get()
        // onHandleWork is called through reflection with the package extra, because nothing in the
        // test runs scheduled jobs.
        BackupService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, Intent().putExtra("extra_package", "com.test.notes"))

        val backup = File(BackupHelper.getBackupPath(app), "com.test.notes.apk")
        assertArrayEquals(notesApk.readBytes(), backup.readBytes())
        // The APK group refreshes to include the backup, listed after game.apk.
        assertEquals(listOf(game.path, backup.path), children(list, 1).map { (it as ApkItem).path })
        backup.delete()
        root.deleteRecursively()
    }

    private fun children(list: ExpandableListView, group: Int) =
        (0 until list.expandableListAdapter.getChildrenCount(group)).map { list.expandableListAdapter.getChild(group, it) }

    /**
     * Recursive flattening that puts each child's descendants before the child itself and leaves
     * out the starting view.
     */
    private fun rows(view: View): List<View> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { rows(view.getChildAt(it)) + view.getChildAt(it) } else emptyList()

}
