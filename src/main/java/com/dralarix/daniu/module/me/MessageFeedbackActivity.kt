/*
 * Collects feedback text and sends it through ApiClient.callNetBase, together with the session,
 * the constant key and the app's version name. Two guards limit repeat submits: an upload dialog
 * that is still resumed blocks a second submit, and each successful submit starts a 15-second
 * cool-down counted from lastSubmitTime.
 */
package com.dralarix.daniu.module.me

import android.content.pm.PackageInfo
import android.text.Editable
import android.view.View
import android.widget.EditText
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.qqwe.base.toast
import com.talvetec.app.utils.DialogMaker
import com.talvetec.app.utils.showMaker
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import kotlin.math.abs

class MessageFeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_message_feedback
    }

    override fun initView() {
        findViewById<View>(R.id.message_feedback_a_back_icon)
            .setOnClickListener { finish() }
        findViewById<View>(R.id.message_feedback_a_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.message_feedback_a_content).text
            // Null or empty text only shows a prompt; text made only of spaces still goes through.
            if (content.isNullOrEmpty()) {
                getString(R.string.please_enter_feedback_message).toast()
            } else {
                submitFeedback(content)
            }
        }
    }

    private fun submitFeedback(editable: Editable?) {
        if (dialog != null && dialog!!.isResumed) {
            return
        }
        val interval: Long = 1000 * 15
        // The gap is taken as an absolute value. With lastSubmitTime at 0, the gap is huge and the
        // first submit passes. Five seconds after a success, 10,000 ms remain and the toast says
        // 10 seconds. Integer division rounds down, so 14,500 ms remaining shows as 14.
        val abs = abs(lastSubmitTime - System.currentTimeMillis())
        if (abs < interval) {
            ("请" + (interval - abs) / 1000 + "秒后再进行反馈").toast()
            return
        }
        dialog = showMaker("意见上传中", false)
        val map = HashMap<String, Any>()
        map["session"] = AppSession.getSession()
        map["gsid"] = AppSession.getConstantKey()
        val packageInfo: PackageInfo = packageManager.getPackageInfo(this.packageName, 0)
        val versionName = packageInfo.versionName
        map["version"] = versionName
        map["content"] = editable.toString()
        ApiClient.callNetBase(map) { bean, _, _ ->
            dialog?.dismiss()
            if (bean != null) {
                "反馈成功，谢谢您的意见".toast()
                // Only a successful submit sets the timestamp, so a failed one can be retried at
                // once.
                lastSubmitTime = System.currentTimeMillis()
            } else {
                "意见反馈失败，请稍后再试".toast()
            }
        }
    }

    /**
     * Zero means no successful submit yet in this activity instance; the value is not saved
     * anywhere else.
     */
    var lastSubmitTime: Long = 0
    var dialog: DialogMaker? = null
}
