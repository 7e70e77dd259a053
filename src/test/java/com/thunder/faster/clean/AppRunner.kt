package com.thunder.faster.clean

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of the README's start command (not a test: surefire only runs it by name).
 * Starts the launcher and goes through it as a user (agree, grant storage) to the screen it opens, or -Dactivity=<class> with -Dextras=key=value,... (numbers, true/false and
 * enum constants such as clean.model.CleanType.PA keep their type), prints the texts on the
 * screen and saves a screenshot as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = System.getProperty("activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("extras")?.split(",")?.filter { it.contains("=") }?.forEach {
            val (key, value) = it.split("=", limit = 2)
            when {
                value.toIntOrNull() != null -> intent.putExtra(key, value.toInt())
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                else -> intent.putExtra(key, enumOrNull(value) ?: value)
            }
        }
        var activity = launch(intent)
        if (System.getProperty("activity") == null) {
            // From the launcher as a user goes: agree to the consent, grant storage, then the screen it opens.
            show(activity)
            activity.findViewById<View>(R.id.privacy_dialog_agree)?.takeIf { it.isShown }?.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(activity).lastRequestedPermission?.let { request ->
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                val granted = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
            }
            shadowOf(app).nextStartedActivity?.let { activity = launch(it) }
        } else {
            shadowOf(app).nextStartedActivity?.let { println("started next: ${it.component?.className}") }
        }
        val root = show(activity)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }

    private fun launch(intent: Intent): android.app.Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    private fun show(activity: android.app.Activity): View {
        println("screen: ${activity.javaClass.name}")
        printTexts(activity.window.decorView)
        return activity.window.decorView
    }

    private fun enumOrNull(value: String): java.io.Serializable? = try {
        val cls = Class.forName(value.substringBeforeLast('.'))
        cls.enumConstants?.firstOrNull { (it as Enum<*>).name == value.substringAfterLast('.') } as java.io.Serializable?
    } catch (e: ClassNotFoundException) {
        null
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
