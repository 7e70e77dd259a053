/*
 * Builds the about screen. It has a back control, a version label filled from the installed
 * package, and two rows: one opens the privacy agreement screen and one starts an update check
 * through the base class's checkUpdate with true.
 */
package com.dralarix.daniu.module.me

import android.content.pm.PackageInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.app.utils.startActivityWithExtras
import com.talvetec.qqwe.module.me.PrivacyAgreementActivity
import com.thunder.faster.clean.R

class AboutActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        findViewById<View>(R.id.about_a_back_icon).setOnClickListener { finish() }

        // Flags 0 asks for no extra package details; only versionName is read, and it is shown
        // after the "V" prefix.
        val packageInfo: PackageInfo = packageManager.getPackageInfo(this.packageName, 0)
        findViewById<TextView>(R.id.tv_about_app_version_name).text =
            "当前版本：V${packageInfo.versionName}"

        findViewById<LinearLayout>(R.id.about_a_privacy).setOnClickListener {
            startActivityWithExtras(this, PrivacyAgreementActivity::class.java)
        }

        findViewById<LinearLayout>(R.id.about_a_check_update).setOnClickListener {
            checkUpdate(true)
        }

    }
}
