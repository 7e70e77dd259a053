/*
 * Robolectric tests of the settings area: the home screen's links, the feedback form, the about
 * screen and the privacy settings. The tap helper clicks a view and returns the next intent that
 * was started, and start builds that intent into the screen under test. This lets each test walk
 * from one screen to the next without launching real navigation.
 */
package com.talvetec.qqwe.module.me

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import clean.model.ScanState
import com.talvetec.app.utils.CleanManager
import com.talvetec.app.utils.DialogMaker
import com.talvetec.qqwe.module.main.MainActivity
import com.talvetec.qqwe.resetCleanState
import com.talvetec.qqwe.start
import com.talvetec.qqwe.waitForNext
import com.talvetec.qqwe.waitUntil
import com.thunder.faster.clean.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() = resetCleanState()

    /**
     * The activity type is reified from the call site, so open<AboutActivity>() needs no class
     * argument.
     */
    private inline fun <reified T : android.app.Activity> open(): T = start(Intent(app, T::class.java))

    /**
     * Returns the intent started by the click; waitForNext waits for that start to happen.
     */
    private fun android.app.Activity.tap(id: Int): Intent {
        findViewById<View>(id).performClick()
        return waitForNext()
    }

    @Test
    fun theHomeOpensSettingsAndPrivacyAndSettingsOpensItsThreeScreens() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The test waits for the home screen's app scan to finish and then clears the start queue,
        // so only intents caused by taps are read.
        waitUntil { CleanManager.appScanState == ScanState.FINISHED }
        shadowOf(app).clearNextStartedActivities()
        assertEquals(PrivacyAgreementActivity::class.java.name, home.tap(R.id.privacy).component!!.className)
        val settings = start<SettingActivity>(home.tap(R.id.home_setting))
        assertEquals(MessageFeedbackActivity::class.java.name, settings.tap(R.id.tv_idea_tickling).component!!.className)
        assertEquals(AboutActivity::class.java.name, settings.tap(R.id.tv_about).component!!.className)
        assertEquals(PrivacySettingActivity::class.java.name, settings.tap(R.id.tv_privacy_setting).component!!.className)
        settings.findViewById<View>(R.id.tv_setting_back).performClick()
        // The back button finishes the settings screen.
        assertTrue(settings.isFinishing)
    }

    @Test
    fun feedbackRefusesAnEmptyMessageAndAcceptsOne() {
        val feedback = open<MessageFeedbackActivity>()
        // An empty message shows a prompt and keeps the screen open.
        feedback.findViewById<View>(R.id.message_feedback_a_submit).performClick()
        assertEquals(app.getString(R.string.please_enter_feedback_message), ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)

        feedback.findViewById<EditText>(R.id.message_feedback_a_content).setText("Scanning is slow")
        feedback.findViewById<View>(R.id.message_feedback_a_submit).performClick()
        // A non-empty message first shows the DialogMaker tagged "dialog", and only afterwards
        // finishes with a thanks toast.
        waitUntil { feedback.supportFragmentManager.findFragmentByTag("dialog") is DialogMaker }
        waitUntil { feedback.isFinishing }
        assertEquals("反馈成功，谢谢您的意见", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutShowsTheVersionAndOpensTheAgreement() {
        val about = open<AboutActivity>()
        assertEquals("当前版本：V1.0.0", about.findViewById<TextView>(R.id.tv_about_app_version_name).text.toString())
        val agreement = start<PrivacyAgreementActivity>(about.tap(R.id.about_a_privacy))
        assertTrue(agreement.findViewById<TextView>(R.id.privacy_agreement_content).text.startsWith("Privacy Agreement"))
    }

    @Test
    fun privacySettingsShowThePermissionStateAndOpenTheAppDetails() {
        // The screen is held in a var and reopened after the grant, because the permission state
        // is read when the screen is created.
        var screen = open<PrivacySettingActivity>()
        assertEquals("已关闭", screen.findViewById<TextView>(R.id.tv_storage).text)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        screen = open()
        assertEquals("已开启", screen.findViewById<TextView>(R.id.tv_storage).text)
        // The cache text is filled in later than creation, so the test waits until it is non-empty
        // before reading it.
        waitUntil { screen.findViewById<TextView>(R.id.tv_cache).text.isNotEmpty() }
        assertEquals("已关闭", screen.findViewById<TextView>(R.id.tv_cache).text)
        // The storage row opens the system app-details page for this app's own package.
        val details = screen.tap(R.id.ll_storage)
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.action)
        assertEquals("package:" + app.packageName, details.dataString)
    }
}
