/*
 * Shows whether storage permission and cache cleaning are enabled, and on tap opens the permission
 * request or this app's system details page. Each onResume resets the cache flag and label to off,
 * then starts an app scan through CleanManager. onAppScanned turns them back on when a scanned
 * result shows another package holding cached bytes.
 */
package com.talvetec.qqwe.module.me

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.qqwe.dto.AppInfoBean
import com.talvetec.qqwe.dto.SdFileInfoBean
import com.talvetec.app.utils.CleanManager
import com.talvetec.app.utils.StorageHelper
import com.talvetec.app.utils.LogUtils
import com.talvetec.qqwe.utils.prefs.UsageStatsPrefs

class PrivacySettingActivity : BaseActivity(), CleanManager.CleanListener {
    override fun onScanFinished() {
    }

    override fun onBytesFreed(size: Long) {
    }

    override fun onAppScanned(cacheType: Int, index: Int, appname: String, bean: AppInfoBean?) {
        // A null bean throws here. Only a non-zero cache owned by another package turns cache
        // cleaning on. Once a result has turned it on, the label keeps showing it on.
        if (bean!!.cacheBytes != 0L && bean.packageName != this.packageName) {
            UsageStatsPrefs.setPackageUsageStatsEnabled(true)
            findViewById<TextView>(R.id.tv_cache).text = "已开启"
            LogUtils.info(appname)
        } else if (findViewById<TextView>(R.id.tv_cache).text.toString() != "已开启") {
            findViewById<TextView>(R.id.tv_cache).text = "已关闭"
        }
        LogUtils.info(bean.toString())
    }

    override fun onFileFound(path: SdFileInfoBean) {
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_setting
    }

    override fun initView() {
        // Asks for storage permission. The storage label is refreshed in onResume when the user
        // returns.
        findViewById<LinearLayout>(R.id.ll_cache).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                StorageHelper.requestStoragePermissions(this@PrivacySettingActivity, false)
            }

        })

        findViewById<LinearLayout>(R.id.ll_storage).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent()
                // Opens the system settings details page for this package, where the user can
                // manage its permissions.
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            }

        })
        findViewById<TextView>(R.id.tv_privacy_setting_back).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        if (StorageHelper.hasStoragePermission(this)) {
            findViewById<TextView>(R.id.tv_storage).text = "已开启"
        } else {
            findViewById<TextView>(R.id.tv_storage).text = "已关闭"

        }
        // Registers for scan callbacks before the scan starts. The flag and label are reset first
        // so an "on" state from an earlier scan does not carry over.
        CleanManager.addListener(this)
        UsageStatsPrefs.setPackageUsageStatsEnabled(false) // 先禁用缓存清理
        findViewById<TextView>(R.id.tv_cache).text = "已关闭"
        CleanManager.startAppScan()

    }
}
