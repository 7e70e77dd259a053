package com.talvetec.qqwe

import android.app.Activity
import android.content.Intent
import android.os.Looper
import clean.model.ScanState
import com.talvetec.app.utils.CleanManager
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, its clock and real time passing together (the screens count down in background coroutines), until done() holds. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out")
        Thread.sleep(20)
    }
}

/** Waits for the activity to start another one and returns that one's intent. */
fun Activity.waitForNext(timeoutMs: Long = 10_000): Intent {
    var next: Intent? = null
    waitUntil(timeoutMs) { next = shadowOf(this).nextStartedActivity; next != null }
    return next!!
}

/** Starts the activity that the intent names, as the system would. */
fun <T : Activity> start(intent: Intent): T {
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The prefs objects and the clean engine outlive a test: start each one with no clean recorded and no listener left. */
fun resetCleanState() {
    CleanManager.clearListeners()
    CleanManager.appScanState = ScanState.NORMAL
    with(CleanTimePrefs) {
        setPhoneGradeTime(0); setPaCleanTime(0); setPcdCleanTime(0); setGcCleanTime(0); setVcCleanTime(0); setNoCleanTime(0)
    }
}
