package com.dralarix.daniu

import android.os.Looper
import androidx.fragment.app.Fragment
import com.dralarix.daniu.remote.ApiClient
import com.dralarix.daniu.server.DaniuServer
import com.dralarix.daniu.utils.prefs.AppConfig
import com.dralarix.daniu.utils.prefs.AppSession
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.qqwe.utils.prefs.BasePrefs
import com.talvetec.qqwe.utils.prefs.TaskPrefs
import com.thunder.faster.clean.R
import common.event.bus.model.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the app has no screen for: a BaseActivity that shows one tab, the fragment named by the extra "tab". */
class TabHost : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_ad_splash
    override fun initView() {
        val tab = Class.forName(intent.getStringExtra("tab")!!).newInstance() as Fragment
        supportFragmentManager.beginTransaction().add(R.id.frame_context, tab).commitNow()
    }
}

/**
 * Starts the server stand-in on a free local port for one test and points the app's server
 * setting at it; waitFor runs the main looper until the app has handled the replies. The prefs
 * objects keep the SharedPreferences of the first Application they saw: each test points the
 * online part's at its own, empty ones. events holds every bus event of the test.
 */
class DaniuServerRule : ExternalResource() {
    lateinit var server: DaniuServer
    val events = mutableListOf<EventMessage>()

    @Subscribe
    fun onEvent(event: EventMessage) {
        events += event
    }

    override fun before() {
        val sp = BasePrefs::class.java.getDeclaredField("sp").apply { isAccessible = true }
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Clear", 0)
        listOf(AppSession, AppConfig, TaskPrefs).forEach { sp.set(it, prefs) }
        server = DaniuServer(0)
        System.setProperty("daniu.server", "http://localhost:${server.port}/")
        EventBus.getDefault().register(this)
    }

    override fun after() {
        EventBus.getDefault().unregister(this)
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

    /** A guest's session on this device, as a logout leaves it. */
    fun guest() {
        AppSession.setSession("")
        ApiClient.getSession(hashMapOf("device_id" to "test-device", "user_name" to "", "pwd" to "", "session" to ""))
        waitFor { AppSession.getSession().isNotEmpty() }
    }

    fun tab(fragment: Class<out Fragment>): TabHost = Robolectric.buildActivity(TabHost::class.java,
        android.content.Intent(RuntimeEnvironment.getApplication(), TabHost::class.java).putExtra("tab", fragment.name)).setup().get()
}
