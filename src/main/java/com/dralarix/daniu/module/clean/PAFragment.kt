/*
 * Shows a storage-based number that counts down to zero and then opens the result screen for the
 * PA clean type. startScanning starts a rotation on pa_image_pro and reads used storage from
 * CacheManager. It scales that figure into cacheSize and runs a coroutine on the IO dispatcher
 * that lowers cacheSize by 10 every 10 ms, posting each value to the Main dispatcher. When the
 * loop ends it records the clean time and finishes the host activity. scanJob is the one field,
 * shared with onDestroyView, which cancels the countdown.
 */
package com.dralarix.daniu.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.dralarix.daniu.base.BaseFragment
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.utils.CacheManager
import com.dralarix.daniu.utils.SizeFormatter
import com.dralarix.daniu.utils.config.CleanRecord
import com.thunder.faster.clean.R
import kotlinx.android.synthetic.main.pa_f.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PAFragment : BaseFragment() {

    /**
     * Holds the countdown coroutine so onDestroyView can cancel it before the views it writes to
     * are torn down.
     */
    private var scanJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pa_f, container, false)
    }

    override fun startScanning() {
        // Start animation
        val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.oco_rotate_anim) .apply {
            interpolator = LinearInterpolator()
        }
        rotateAnimation?.let {
            pa_image_pro.startAnimation(it)
        } ?: run {
            pa_image_pro.apply {
                animation = rotateAnimation
            }
            pa_image_pro.startAnimation(rotateAnimation)
        }

        // Get total space used
        val stats = CacheManager.storageSizes(context!!)
        // Used space is total minus free; the formatted string is parsed back to a number below,
        // so it must be numeric text.
        val memoryInBytes = SizeFormatter.format(stats!!.total - stats.free)

        val memoryInMBytes = memoryInBytes.toDouble().toInt()
        var cacheSize = 0
        // Scale large values down for display; small values leave the counter at 0
        when {
            // For example, 25000 gives cacheSize 250 and 5000 gives 500, while 1000 or less keeps
            // 0.
            memoryInMBytes > 10000 -> {
                cacheSize = memoryInMBytes / 100
                pa_cache_size.text = cacheSize.toString()
            }
            memoryInMBytes > 1000 -> {
                cacheSize = memoryInMBytes / 10
                pa_cache_size.text = cacheSize.toString()
            }
        }
        // Count the displayed value down, then open the result screen
        scanJob = GlobalScope.launch(Dispatchers.IO) {
            // Runs cacheSize / 10 + 1 steps, so a start of 250 takes 26 steps of 10 ms and ends at
            // -10, and a start of 0 still runs one step.
            for (j in 0..(cacheSize / 10)) {
                delay(10)
                cacheSize -= 10
                // Copies the value so each Main update shows the number from its own step rather
                // than a later one.
                val current = cacheSize
                launch(Dispatchers.Main) {
                    if (current > 0)
                        pa_cache_size.text =
                                current.toString()
                }
            }
            launch(Dispatchers.Main) {
                // After the loop cacheSize is at most zero, so this shows 0, opens
                // CleanCompleteActivity with ResultCode.PA and stores the current time as the last
                // PA clean before finishing the activity.
                if (cacheSize <= 0) {
                    pa_cache_size.text = "0"
                    startActivity(
                        Intent(context, CleanCompleteActivity::class.java)
                            .putExtra("clean_type", ResultCode.PA)
                    )
                    CleanRecord.setLastPaCleanTime(System.currentTimeMillis())

                    activity!!.finish()
                }
            }
        }
    }

    override fun onClick(view: View?) {

    }

    override fun onDestroyView() {
        // Cancels the countdown before the view goes away.
        scanJob?.cancel()
        super.onDestroyView()
    }

}
