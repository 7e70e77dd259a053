package com.dralarix.daniu

import android.os.Looper
import com.dralarix.daniu.server.DaniuServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the server stand-in on a free local port for one test and points the app's server
 * setting at it; waitFor runs the main looper until the app has handled the replies.
 */
class DaniuServerRule : ExternalResource() {
    lateinit var server: DaniuServer

    override fun before() {
        server = DaniuServer(0)
        System.setProperty("daniu.server", "http://localhost:${server.port}/")
    }

    override fun after() {
        server.stop()
        System.clearProperty("daniu.server")
    }

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition() || System.currentTimeMillis() > end) break
            Thread.sleep(20)
        }
        check(condition()) { "timed out" }
    }
}
