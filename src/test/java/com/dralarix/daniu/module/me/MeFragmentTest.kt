package com.dralarix.daniu.module.me

import android.widget.TextView
import com.dralarix.daniu.DaniuServerRule
import com.dralarix.daniu.remote.ApiClient
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {
    @get:Rule
    val rule = DaniuServerRule()

    private fun map(vararg pairs: Pair<String, Any>) = hashMapOf(*pairs)

    @Test
    fun showsTheLoggedInUsersTotalsAndOffersANewerVersion() {
        rule.server.latestVersion = "1.1.0"
        ApiClient.register(map("type" to 1, "phone_number" to "13900001111", "email" to "", "pwd" to "x1", "device_id" to "d"))
        rule.waitFor { rule.events.any { it.type == "REGISTER" } }
        ApiClient.getSession(map("user_name" to "13900001111", "pwd" to "x1", "type" to 1, "session" to "", "device_id" to "d"), "13900001111")
        rule.waitFor { AppSession.getUserName() == "13900001111" }
        val me = rule.tab(MeFragment::class.java)
        rule.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("新版本 1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        ApiClient.runTask(map("session" to AppSession.getSession(), "task_id" to 1))
        val coins = me.findViewById<TextView>(R.id.tv_total_coins)
        // The check-in and the refresh go out on their own threads: refresh until the coins show.
        rule.waitFor { coins.text == "10" || run { ApiClient.getUserInfo(map("session" to AppSession.getSession())); false } }
        assertEquals("10", me.findViewById<TextView>(R.id.tv_today_coin_number).text)
        assertEquals("13900001111", me.findViewById<TextView>(R.id.tv_head_name).text)
        assertEquals("已登录", me.findViewById<TextView>(R.id.tv_is_login).text)
    }
}
