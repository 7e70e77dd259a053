/*
 * Shows a random count from 1 to 10 that steps down to zero over about two seconds, then opens the
 * result screen for the PCD clean type. startScanning registers this fragment with CacheManager
 * and begins a scan, but the fragment's callbacks do nothing. startCleaning resets CacheManager
 * and calls scan on it before it runs the countdown on the Main dispatcher. onDestroy cancels the
 * countdown and unregisters the callback.
 */
package com.dralarix.daniu.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dralarix.daniu.base.BaseFragment
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.dto.AppInfoBean
import com.dralarix.daniu.dto.SdFileInfoBean
import com.dralarix.daniu.utils.CacheManager
import com.dralarix.daniu.utils.config.CleanRecord
import com.thunder.faster.clean.R
import kotlinx.android.synthetic.main.pcd_f.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PCDFragment : BaseFragment(), CacheManager.CacheCallback {

    private var countdownJob: Job? = null

    override fun startCleaning() {
        CacheManager.reset()
        // Math.random() is in [0, 1), so this yields a whole number from 1 through 10.
        var appFound = (1+ Math.random() * 10).toInt()
        CacheManager.scan()
        // Spreads the countdown over about 2000 ms; for example, 4 apps gives 500 ms per step.
        var delayTime = 2000L / appFound
        tv_number_cool.text = appFound.toString()
        countdownJob = GlobalScope.launch(Dispatchers.Main) {
            for (j in 1..appFound) {
                delay(delayTime)
                appFound -= 1
                launch(Dispatchers.Main) {
                    if (appFound > 0)
                        tv_number_cool.text =
                            appFound.toString()
                }
            }
            launch(Dispatchers.Main) {
                // The loop subtracts once per app, so appFound ends at 0; this shows 0, launches
                // CleanCompleteActivity with ResultCode.PCD and records the time before finishing
                // the host activity.
                if (appFound <= 0) {
                    tv_number_cool.text = "0"
                    startActivity(
                        Intent(context, CleanCompleteActivity::class.java)
                            .putExtra("clean_type", ResultCode.PCD)
                    )
                    CleanRecord.setLastPcdCleanTime(System.currentTimeMillis())

                    activity!!.finish()
                }
            }
        }
    }

    override fun startScanning() {
        CacheManager.addCallback(this)
        CacheManager.beginScan()
    }

    override fun onFileFound(path: SdFileInfoBean) {
    }

    override fun onAppFound(index: Int, count: Int, appname: String, packageicon: AppInfoBean?) {
    }

    override fun onSizeCounted(size: Long) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pcd_f, container, false)
    }

    override fun onClick(view: View?) {

    }

    override fun onDestroy() {
        countdownJob?.cancel()
        super.onDestroy()
        // Undoes the addCallback made in startScanning.
        CacheManager.removeCallback()
    }
}
