/*
 * Holds a splash screen open while polling AdManager.isAdEnabled every 200 ms, closing it once ads
 * are enabled or the retry limit is passed.
 */
package com.dralarix.daniu.module.main

import android.os.Handler
import com.talvetec.qqwe.base.BaseActivity
import com.dralarix.daniu.utils.AdManager
import com.thunder.faster.clean.R

class AdSplashActivity : BaseActivity() {
    private var adDismissed = false
    var retryCount = 0
    private val fromId: Int by lazy { intent.getIntExtra("from",1) }
    /**
     * initView checks once and each failed check queues message 0; the 21st message pushes
     * retryCount to 21 and finishes, about 21 × 200 = 4200 ms in.
     */
    private val handler = Handler { msg ->
        if (isFinishing || msg.what != 0) return@Handler false
        // 轮询广告状态，超过20次则关闭
        if (++retryCount > 20) { finish() } else { checkAdStatus() }
        false
    }

    private fun checkAdStatus() { if (AdManager.isAdEnabled()) finishAdSplash() else handler.sendEmptyMessageDelayed(0, 200) }
    /**
     * adDismissed keeps finish from running twice.
     */
    private fun finishAdSplash() { handler.removeMessages(0);if (!adDismissed) { adDismissed = true; finish() }  }

    override fun getLayoutId(): Int  = R.layout.activity_ad_splash
    override fun initView() { checkAdStatus() }
}
