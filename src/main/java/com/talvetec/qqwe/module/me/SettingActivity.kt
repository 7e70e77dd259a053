/*
 * Settings screen that opens the feedback, about and privacy-setting screens and closes itself on
 * back. It registers with the default EventBus in initView and unregisters in onDestroy, so
 * between those two points it receives EventMessage posts on the main thread. A "USER_SESSION"
 * message ends the waiting state, then either closes the screen or shows a logout-failure toast.
 */
package com.talvetec.qqwe.module.me

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.app.utils.startActivityWithExtras
import common.event.bus.model.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.setting_activity
    }

    override fun initView() {
        EventBus.getDefault().register(this)

        setClickListeners(this, findViewById(R.id.tv_setting_back))

        findViewById<LinearLayout>(R.id.tv_idea_tickling).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // No extras are passed, so this only builds the explicit Intent and starts it.
                startActivityWithExtras(this@SettingActivity, MessageFeedbackActivity::class.java)
            }

        })
        findViewById<LinearLayout>(R.id.tv_about).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                startActivityWithExtras(this@SettingActivity, AboutActivity::class.java)

            }

        })
        findViewById<LinearLayout>(R.id.tv_privacy_setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@SettingActivity, PrivacySettingActivity::class.java))
            }

        })
    }

    override fun onClick(v: View?) {
        // Views are matched by reference. Only the back view is handled; any other view routed to
        // this listener does nothing.
        when (v) {
            findViewById<TextView>(R.id.tv_setting_back) -> {
                finish()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        if (event.key != null) {
            when (event.key) {
                "USER_SESSION" -> {

                    hideProgress()
                    // A null payload is taken as a failed logout, and any non-null payload closes
                    // the screen.
                    if (event.payload == null) Toast.makeText(this, "退出登录失败，请稍后重试", Toast.LENGTH_SHORT).show()
                    else finish()
                }
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
