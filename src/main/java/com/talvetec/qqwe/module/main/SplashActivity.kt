/*
 * Shows a privacy consent panel on first launch, then moves on to MainActivity once storage
 * permission handling is done. The panel appears while the stored need_privacy flag is true and
 * tracking is off. Agreeing clears the flag and starts the path used when no panel is needed: a
 * 500 ms delayed storage check plus a progress indicator. Navigation can then come from that
 * check, a USER_SESSION event or the permission and activity result callbacks, and each calls
 * goToMain, which finishes this activity.
 */
package com.talvetec.qqwe.module.main

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.thunder.faster.clean.R
import com.jaldatra.base.BaseAppConfig
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.qqwe.module.me.PrivacyAgreementActivity
import com.talvetec.app.utils.startActivityWithExtras
import com.talvetec.app.utils.StorageHelper
import common.event.bus.model.EventMessage
import kotlinx.android.synthetic.main.splash_a.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.splash_a
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        val dialogPrefs = getSharedPreferences("privacy", MODE_PRIVATE)
        // The flag defaults to true, so a fresh install shows the panel unless
        // BaseAppConfig.isTrackingEnabled is true.
        val needShowFlag = dialogPrefs.getBoolean("need_privacy", true) && !BaseAppConfig.isTrackingEnabled
        if (needShowFlag) {
            privacy_dialog.visibility = View.VISIBLE
            privacy_dialog_title.text = (getString(R.string.welcom_to_use) + getString(R.string.app_name))
            val fileNameClickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivityWithExtras(this@SplashActivity, PrivacyAgreementActivity::class.java)
                }
            }

            val colorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.privacy_file_name_color
                )
            )
            val fileSpan = SpannableString(getString(R.string.privacy_agreement))
            // Both spans cover the whole agreement title, so any tap on it opens
            // PrivacyAgreementActivity, and all of it is drawn in the link color.
            fileSpan.setSpan(fileNameClickSpan, 0, fileSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            fileSpan.setSpan(colorSpan, 0, fileSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // The content string must contain %s so that index 1 exists. For "A %s B" the parts
            // are "A " and " B", and the agreement title is inserted between them below.
            val contentSpan = getString(R.string.privacy_content).split("%s")


            // LinkMovementMethod is what lets the TextView deliver taps to the ClickableSpan.
            privacy_dialog_content.movementMethod = LinkMovementMethod.getInstance()
            privacy_dialog_content.text = SpannableStringBuilder(getString(R.string.privacy_agreement_for_user)).append("\n").append(contentSpan[0]).append(fileSpan).append(contentSpan[1])
            privacy_dialog_disagree.setOnClickListener {
                Toast.makeText(this, getString(R.string.please_agree), Toast.LENGTH_SHORT).show()
            }
            privacy_dialog_agree.setOnClickListener {

                if (!isFinishing) {
                    with(dialogPrefs.edit()) {
                        putBoolean("need_privacy", false).apply()
                    }
                    scheduleNavigation()

                    showProgress()
                    privacy_dialog.visibility = View.GONE
                }
            }
        } else {
            scheduleNavigation()
            showProgress()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.type) {
            "USER_SESSION" -> {
                hideProgress()
                // This is the same storage check as in scheduleNavigation. If it returns false,
                // moving on is left to the result callbacks below.
                if (StorageHelper.requestStoragePermissions(this, false)) {
                    goToMain()
                }

            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        goToMain()

    }

    /**
     * 跳到主页面
     */
    private fun goToMain() {
        startActivityWithExtras(this, MainActivity::class.java)
        finish()
    }

    /**
     * Main is opened whether the permission was granted or denied, so a denial does not leave the
     * user on the splash screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        goToMain()
    }

    fun scheduleNavigation() {

        // The task is posted on the panel view, so it runs after 500 ms even when the panel is
        // hidden or was never shown.
        privacy_dialog.postDelayed({
            if (StorageHelper.requestStoragePermissions(this, false)) {
                goToMain()
            }
        }, 500L)
    }
}
