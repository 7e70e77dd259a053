/*
 * About screen: back closes it, the privacy link opens PrivacyAgreementActivity, and the version
 * label comes from the installed package's versionName, read with flags 0.
 */
package com.talvetec.qqwe.module.me

import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.app.utils.startActivityWithExtras
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        about_a_back_icon.setOnClickListener { finish() }
        val currentVersion ="当前版本：V" + packageManager.getPackageInfo(packageName, 0).versionName
        tv_about_app_version_name.setText(currentVersion)
        about_a_privacy.setOnClickListener {
            startActivityWithExtras(this, PrivacyAgreementActivity::class.java)
        }
        about_a_check_update.setOnClickListener {  }

    }
}
