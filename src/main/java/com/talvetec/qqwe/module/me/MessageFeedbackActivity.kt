/*
 * Collects feedback text and handles the submit tap. After checking for empty text and a 15-second
 * cooldown, it shows a loading dialog and builds the session, gsid, version and content
 * parameters. One second later it dismisses the dialog, shows a success toast, records the time
 * and closes the screen.
 */
package com.talvetec.qqwe.module.me

import android.text.Editable
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.qqwe.base.toast
import com.talvetec.app.utils.showMaker
import com.talvetec.app.utils.DialogMaker
import com.talvetec.qqwe.utils.prefs.TaskPrefs
import kotlinx.android.synthetic.main.activity_message_feedback.*
import kotlin.math.absoluteValue

class MessageFeedbackActivity : BaseActivity() {

    var loadingDialog: DialogMaker? = null
    var lastSubmitTime = 0L

    override fun getLayoutId(): Int {
        return R.layout.activity_message_feedback
    }

    override fun initView() {
        message_feedback_a_back_icon.setOnClickListener { finish() }
        message_feedback_a_submit.setOnClickListener {
            val submitContent = message_feedback_a_content.text
            if (submitContent.isNullOrEmpty()) {
                getString(R.string.please_enter_feedback_message).toast()
            } else {
                submitFeedback(submitContent)
            }
        }
    }

    private fun submitFeedback(
        content: Editable,
    ) {
        // A second tap is ignored while the loading dialog is resumed.
        if (loadingDialog?.isResumed == true) return
        // absoluteValue gives the time since the last success, and lastSubmitTime starts at 0, so
        // a first submit passes. For example, 5000 ms after a success, 5000 < 15000, and the toast
        // reports (15000 - 5000) / 1000 = 10 seconds.
        val sT = (lastSubmitTime - System.currentTimeMillis()).absoluteValue
        val waitTime = 15 * 1000L
        if (sT < waitTime) {
            "请${(waitTime - sT) / 1000}秒后再进行反馈".toast()
            return
        }
        loadingDialog = showMaker("意见上传中", false)
        val params = hashMapOf<String, Any>()
        params["session"] = TaskPrefs.getSession()
        params["gsid"] = TaskPrefs.getConstantKey()
        params["version"] = packageManager.getPackageInfo(packageName, 0).versionName
        params["content"] = content.toString()
        message_feedback_a_content.postDelayed({
            loadingDialog?.dismiss()
            "反馈成功，谢谢您的意见".toast()
            lastSubmitTime = System.currentTimeMillis()
            finish()
        }, 1000L)

    }
}
