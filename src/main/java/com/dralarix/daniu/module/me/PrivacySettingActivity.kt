/*
 * Shows whether storage permission and app-cache access are on. Each onResume refreshes the
 * storage label from PermissionHelper, registers with CacheManager, resets the cache state to off
 * and starts a scan; CacheManager then calls onCacheInfoLoaded per app, which turns the cache
 * label and setting back on when another app reports a cache size. The two rows open system
 * settings screens, and returning from them runs onResume again, so both labels show any change.
 */
package com.dralarix.daniu.module.me

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import com.dralarix.daniu.base.BaseActivity
import com.dralarix.daniu.dto.AppInfoBean
import com.dralarix.daniu.dto.SdFileInfoBean
import com.dralarix.daniu.utils.CacheManager
import com.dralarix.daniu.utils.PermissionHelper
import com.thunder.faster.clean.R

class PrivacySettingActivity : BaseActivity(), CacheManager.CacheCallback {
    private var cacheReadable = false

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_setting
    }

    override fun initViews() {
        findViewById<LinearLayout>(R.id.ll_cache).setOnClickListener {
            PermissionHelper.openUsageSettings(this)
        }
        findViewById<LinearLayout>(R.id.ll_storage).setOnClickListener {
            var packageURI = Uri.parse("package:" + this.packageName)
            var intent = Intent()
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.setData(packageURI);
            startActivity(intent);
        }

        findViewById<TextView>(R.id.tv_privacy_setting_back).setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (PermissionHelper.hasStoragePermission(this)){
            findViewById<TextView>(R.id.tv_storage).text = "已开启"
        }else{
            findViewById<TextView>(R.id.tv_storage).text = "已关闭"

        }
        CacheManager.addCallback(this)
        // Starting from off means the on state comes only from apps reported in this scan, not
        // from an earlier one.
        CacheManager.setCacheEnabled(false)
        cacheReadable = false
        CacheManager.scanCache()
    }

    override fun onScanStarted() {

    }

    /**
     * Called once per scanned app; once any app reports readable cache, the label stays on for
     * the rest of the scan.
     */
    override fun onCacheInfoLoaded(
        index: Int,
        total: Int,
        appname: String,
        bean: AppInfoBean?
    ) {
        // The own package is excluded, so only another app's nonzero size counts; for example, an
        // app with 4096 bytes sets the label on, and a later app with 0 bytes leaves it on because
        // cacheReadable is already true. bean must be non-null, since !! throws otherwise.
        if (bean!!.cacheBytes != 0L && bean.packageName != this.packageName){
            CacheManager.setCacheEnabled(true)
            cacheReadable = true
            findViewById<TextView>(R.id.tv_cache).text = "已开启"
            Log.e("PrivacySetting", appname)
        }else if (!cacheReadable){
            findViewById<TextView>(R.id.tv_cache).text = "已关闭"
        }
        Log.e("PrivacySettingActivity", bean.toString())
    }

    override fun onFileScanned(path: SdFileInfoBean) {

    }

    override fun onSizeUpdated(size: Long) {

    }
}
