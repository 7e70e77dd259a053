/*
 * Drives the Me tab and the screens it opens under Robolectric, checking the views, toasts and
 * dialogs, and the events and feedback the rule records. Each test either logs in through
 * ApiClient or calls rule.guest(), and only then opens the tab with rule.tab, so the tab is first
 * drawn in that state. ApiClient answers off the main thread, so every step polls rule.waitFor for
 * a recorded event or for AppSession to change before it asserts. open() turns a tap into the
 * started screen, which lets one test walk from the tab into settings, feedback and about.
 */
package com.dralarix.daniu.module.me

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dralarix.daniu.DaniuServerRule
import com.dralarix.daniu.remote.ApiClient
import com.dralarix.daniu.utils.DeviceUtils
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {
    @get:Rule
    val rule = DaniuServerRule()

    /**
     * Builds the HashMap<String, Any> that ApiClient takes; with a repeated key the later pair
     * wins.
     */
    private fun map(vararg pairs: Pair<String, Any>) = hashMapOf(*pairs)

    /**
     * Registers and then asks for a session with the same name, password and device id. It waits
     * for REGISTER first so the session request follows a finished registration, then waits until
     * AppSession holds the name.
     */
    private fun logIn(name: String) {
        val device = DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication().contentResolver)
        ApiClient.register(map("type" to 1, "phone_number" to name, "email" to "", "pwd" to "x1", "device_id" to device))
        // Any REGISTER event ends the wait, including one left by an earlier call in the same
        // test.
        rule.waitFor { rule.events.any { it.type == "REGISTER" } }
        ApiClient.getSession(map("user_name" to name, "pwd" to "x1", "type" to 1, "session" to "", "device_id" to device), name)
        rule.waitFor { AppSession.getUserName() == name }
    }

    /** Taps the view of the id and starts the screen that the tap opens. */
    private fun open(from: Activity, id: Int): Activity {
        // performClick runs the listener at once; Robolectric records the started intent instead
        // of launching it.
        from.findViewById<View>(id).performClick()
        // nextStartedActivity takes the intent off the queue, so two reads for one tap do not see
        // the same intent; with no started screen it is null and the !! below throws.
        val next = shadowOf(from).nextStartedActivity
        // The recorded intent is handed to buildActivity, so its extras reach the new screen;
        // setup() takes it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
    }

    @Test
    fun logsOutFromTheMeTabsSettingsAndTheTabShowsTheGuest() {
        logIn("13900002222")
        // The session is kept from before the logout so it can be sent again afterwards.
        val session = AppSession.getSession()
        val me = rule.tab(MeFragment::class.java)
        val settings = open(me, R.id.tv_setting)
        assertEquals(SettingActivity::class.java, settings.javaClass)
        settings.findViewById<View>(R.id.tv_out_login).performClick()
        rule.waitFor { settings.isFinishing }
        assertEquals("登录领奖励", me.findViewById<TextView>(R.id.tv_head_name).text)
        // The session from before the logout is sent again; the server answers with a USER_INFO
        // event whose data is null.
        ApiClient.getUserInfo(map("session" to session))
        rule.waitFor { rule.events.any { it.type == "USER_INFO" } }
        // last picks the newest USER_INFO event, the one this request produced.
        assertNull(rule.events.last { it.type == "USER_INFO" }.data)
        // A settings screen opened after the logout hides the logout button.
        assertEquals(View.GONE, open(me, R.id.tv_setting).findViewById<View>(R.id.tv_out_login).visibility)
    }

    @Test
    fun sendsFeedbackAndChecksForUpdatesFromTheMeTabsSettings() {
        rule.guest()
        val settings = open(rule.tab(MeFragment::class.java), R.id.tv_setting)
        val feedback = open(settings, R.id.tv_idea_tickling)
        // The toast is read right after the tap, so the empty check happens before any request;
        // the single stored feedback below confirms nothing was sent.
        feedback.findViewById<View>(R.id.message_feedback_a_submit).performClick()
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.message_feedback_a_content).setText("Faster, please")
        feedback.findViewById<View>(R.id.message_feedback_a_submit).performClick()
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "反馈成功，谢谢您的意见" }
        assertEquals(listOf("Faster, please"), rule.server.feedback.map { it["content"] })
        // single() also fails if more than one feedback reached the server.
        assertEquals(AppSession.getSession(), rule.server.feedback.single()["session"])
        feedback.findViewById<View>(R.id.message_feedback_a_submit).performClick()
        // The second submit is read at once, without a wait, and only the toast's ending is
        // compared.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("秒后再进行反馈"))

        // Set before the about screen is opened, so its update check finds a newer version.
        rule.server.latestVersion = "1.1.0"
        open(settings, R.id.tv_about).findViewById<View>(R.id.about_a_check_update).performClick()
        rule.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("新版本 1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun showsTheLoggedInUsersTotalsAndOffersANewerVersion() {
        // Set before the tab opens, because the tab raises the update dialog by itself, with no
        // tap.
        rule.server.latestVersion = "1.1.0"
        // This test sends the device id "d" rather than the one logIn reads from the device.
        ApiClient.register(map("type" to 1, "phone_number" to "13900001111", "email" to "", "pwd" to "x1", "device_id" to "d"))
        rule.waitFor { rule.events.any { it.type == "REGISTER" } }
        ApiClient.getSession(map("user_name" to "13900001111", "pwd" to "x1", "type" to 1, "session" to "", "device_id" to "d"), "13900001111")
        rule.waitFor { AppSession.getUserName() == "13900001111" }
        val me = rule.tab(MeFragment::class.java)
        rule.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("新版本 1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        // Task 1 brings 10 coins, which the tab shows both as the total and as today's coins.
        ApiClient.runTask(map("session" to AppSession.getSession(), "task_id" to 1))
        val coins = me.findViewById<TextView>(R.id.tv_total_coins)
        // The check-in and the refresh go out on their own threads: refresh until the coins show.
        rule.waitFor { coins.text == "10" || run { ApiClient.getUserInfo(map("session" to AppSession.getSession())); false } }
        assertEquals("10", me.findViewById<TextView>(R.id.tv_today_coin_number).text)
        assertEquals("13900001111", me.findViewById<TextView>(R.id.tv_head_name).text)
        assertEquals("已登录", me.findViewById<TextView>(R.id.tv_is_login).text)
    }
}
