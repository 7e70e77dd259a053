package com.dralarix.daniu.module.login

import android.app.Activity
import android.widget.EditText
import com.dralarix.daniu.DaniuServerRule
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val rule = DaniuServerRule()

    /**
     * Each pair is an EditText id and the text typed into that field.
     */
    private fun <T : Activity> fill(cls: Class<T>, vararg texts: Pair<Int, String>): T {
        val activity = Robolectric.buildActivity(cls).setup().get()
        texts.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
        return activity
    }

    /**
     * again defaults to pwd, so the confirmation matches unless a test passes a different one.
     */
    private fun register(name: String, pwd: String, again: String = pwd): RegisterActivity {
        val a = fill(RegisterActivity::class.java, R.id.et_user_name to name, R.id.et_pass_word to pwd,
            R.id.et_see_affirm_pass_world to again)
        a.findViewById<android.view.View>(R.id.tv_complete).performClick()
        return a
    }

    private fun login(name: String, pwd: String): LoginActivity {
        val a = fill(LoginActivity::class.java, R.id.et_user_name to name, R.id.et_pass_word to pwd)
        a.findViewById<android.view.View>(R.id.tv_login).performClick()
        return a
    }

    @Test
    fun registerLogInChangePasswordAndLogInWithTheNewOne() {
        val reg = register("13800001111", "secret1")
        rule.waitFor { reg.isFinishing }

        val first = login("13800001111", "secret1")
        rule.waitFor { first.isFinishing }
        // A successful login marks the session as logged in, stores the user name and holds a
        // non-empty session.
        assertTrue(AppSession.isLoginType())
        assertEquals("13800001111", AppSession.getUserName())
        val session = AppSession.getSession()
        assertTrue(session.isNotEmpty())

        val change = fill(RevampPassWordActivity::class.java, R.id.et_user_name to "13800001111",
            R.id.et_old_password to "secret1", R.id.et_new_password to "secret2", R.id.et_new_two_password to "secret2")
        change.findViewById<android.view.View>(R.id.tv_complete).performClick()
        rule.waitFor { change.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())

        val old = login("13800001111", "secret1")
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码不正确" }
        assertFalse(old.isFinishing)
        // A refused login leaves the stored session unchanged.
        assertEquals(session, AppSession.getSession())

        val again = login("13800001111", "secret2")
        rule.waitFor { again.isFinishing }
        // Logging in again issues a new session.
        assertTrue(AppSession.getSession() != session)
    }

    @Test
    fun registrationIsRefusedForATakenAccountAndForWrongInput() {
        val reg = register("someone@example.com", "secret1")
        rule.waitFor { reg.isFinishing }
        val twice = register("someone@example.com", "secret1")
        // Registering the same account a second time is refused, and that screen stays open.
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "该账号已注册" }
        assertFalse(twice.isFinishing)

        // These checks run without waiting, so both refusals are shown before any server reply is
        // handled.
        register("12345", "secret1")
        assertEquals("你输入的账号不正确", ShadowToast.getTextOfLatestToast())
        register("13800002222", "secret1", "secret9")
        assertEquals("请保持俩次密码一致", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWrongOldPasswordIsRefusedAndAnUnreachableServerIsReported() {
        val reg = register("13800003333", "secret1")
        rule.waitFor { reg.isFinishing }
        val change = fill(RevampPassWordActivity::class.java, R.id.et_user_name to "13800003333",
            R.id.et_old_password to "wrong11", R.id.et_new_password to "secret2", R.id.et_new_two_password to "secret2")
        change.findViewById<android.view.View>(R.id.tv_complete).performClick()
        // A wrong old password gets the same network-error toast as an unreachable server, and the
        // form stays open.
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "网络异常，请检查你的网络" }
        assertFalse(change.isFinishing)

        // Stopping the server makes every later request fail to connect.
        rule.server.stop()
        val offline = register("13800004444", "secret1")
        // shownToastCount > 1 makes sure a new toast has appeared, not the earlier one with the
        // same text.
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "网络异常，请检查你的网络" && ShadowToast.shownToastCount() > 1 }
        assertFalse(offline.isFinishing)
    }
}
