/*
 * Settings screen linking to feedback, about and privacy settings pages, with logout. Back and
 * logout clicks reach onClick through setClickListeners, and the logout row shows only when
 * AppSession.isLoginType() is true. Logout sends a session request through ApiClient and shows
 * progress; onMessageEvent handles the "USER_SESSION" event by hiding progress and either toasting
 * a failure or closing the screen.
 */
package com.dralarix.daniu.module.me

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.base.BaseActivity
import common.event.bus.model.EventMessage as BusEvent
import com.talvetec.app.utils.startActivityWithExtras
import com.dralarix.daniu.utils.DeviceUtils
import com.dralarix.daniu.utils.prefs.AppSession
import com.talvetec.qqwe.module.me.PrivacySettingActivity
import com.thunder.faster.clean.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId() = R.layout.setting_activity
    override fun initView() {
        // Registered in initView; the logout reply arrives only through onMessageEvent, so
        // registration must precede the click that posts it.
        EventBus.getDefault().register(this)
        setClickListeners(this, *arrayOf<View>(findViewById<TextView>(R.id.tv_setting_back), findViewById<LinearLayout>(R.id.tv_out_login)))

        findViewById<LinearLayout>(R.id.tv_idea_tickling).setOnClickListener({ (startActivityWithExtras(this, MessageFeedbackActivity::class.java)) })
        findViewById<LinearLayout>(R.id.tv_about).setOnClickListener{
            startActivityWithExtras(this, AboutActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.tv_privacy_setting).setOnClickListener {
            startActivity(Intent(this, PrivacySettingActivity::class.java))

        }
        if (!AppSession.isLoginType()) {
            val tvOutLogin = findViewById<LinearLayout>(R.id.tv_out_login)
            tvOutLogin.visibility = View.GONE
        } else {
            val tvOutLogin = findViewById<LinearLayout>(R.id.tv_out_login)
            tvOutLogin.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // Compares by identity against views looked up again here; any other view falls through
        // both checks and does nothing.
        if (v === findViewById<TextView>(R.id.tv_setting_back)) {
            finish()
            return
        }
        if (v === findViewById<LinearLayout>(R.id.tv_out_login)) {
            // The request carries the device id, the current time in milliseconds, the constant
            // key as gsid, a fixed type of 2, and empty user name, password and session.
            val params = HashMap<String, Any>()
            params["device_id"] = DeviceUtils.getDeviceId(getContentResolver())
            params["ts"] = System.currentTimeMillis()
            params["user_name"] = ""
            params["type"] = 2
            params["pwd"] = ""
            params["session"] = ""
            params["gsid"] = AppSession.getConstantKey()
            ApiClient.getSession(params)
            // Progress stays visible until onMessageEvent receives a "USER_SESSION" event.
            showProgress()
        }
    }

    /**
     * MAIN thread mode delivers on the main thread, so hiding progress, toasting and finishing can
     * run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        if (event.tag == null) return
        when (event.tag) {
            "USER_SESSION" -> {
    
                hideProgress()
                // A null result keeps the screen open so the user can retry; any non-null result
                // closes it.
                if (event.result == null) {
                    Toast.makeText(this, "退出登录失败，请稍后重试", Toast.LENGTH_SHORT).show()
                } else {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in initView; events posted after this no longer reach the
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
