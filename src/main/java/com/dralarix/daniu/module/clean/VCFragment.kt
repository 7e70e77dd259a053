/*
 * Shows a random cache count and, when the one-clean button is tapped, spins an image while
 * counting that number down, then opens the completion screen. The count is held in the cacheCount
 * field. An IO coroutine decrements it, and separate main-thread coroutines read it whenever they
 * run to update the label. After the loop, a last main-thread step shows 0, launches
 * CleanCompleteActivity with ResultCode.VC, stores the clean time and finishes the host activity.
 */
package com.dralarix.daniu.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.dralarix.daniu.base.BaseFragment
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.utils.config
import com.thunder.faster.clean.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VCFragment : BaseFragment() {
    /**
     * Math.random() is below 1, so the starting value is between 0 and 99.
     */
    var cacheCount = (Math.random().toFloat() * 100).toInt()

    override fun initView() {
        requireView().findViewById<TextView>(R.id.vc_cache_size).text = cacheCount.toString()
        setOnClickListeners(this, requireView().findViewById(R.id.tv_one_clean))
    }


    fun startCleanAnimation() {
        val scaleAnim: Animation =
            AnimationUtils.loadAnimation(
                context, R.anim.oco_rotate_anim
            )
        // A linear interpolator keeps the rotation at constant speed.
        scaleAnim.interpolator = LinearInterpolator()
        if (scaleAnim != null) {
            requireView().findViewById<ImageView>(R.id.pa_image_pro).startAnimation(scaleAnim)
        } else {
            requireView().findViewById<ImageView>(R.id.pa_image_pro).setAnimation(scaleAnim)
            requireView().findViewById<ImageView>(R.id.pa_image_pro).startAnimation(scaleAnim)
        }

        // Count the displayed value down to zero, one step every 5 ms
        GlobalScope.launch(Dispatchers.IO) {

            // The loop runs des + 1 times, so a start of 3 goes 2, 1, 0, -1 and ends below zero,
            // which the final check accepts.
            val des = cacheCount
            var i = 0
            if (des >= 0) {
                delay(5)
                while (true) {
                    cacheCount--
                    GlobalScope.launch(Dispatchers.Main) {
                        // Only positive values are written here, so 0 is set by the last step.
                        // Each block reads cacheCount when it runs, which may be later than when
                        // it was queued.
                        if (cacheCount > 0 && view != null) {
                            requireView().findViewById<TextView>(R.id.vc_cache_size).text =
                                cacheCount.toString()
                        }
                    }

                    if (i == des) {
                        break
                    }
                    i++
                    delay(5)
                }
            }
            GlobalScope.launch(Dispatchers.Main) {
                // Navigation happens only if the fragment is still attached with a view, so a
                // fragment torn down mid-countdown does nothing.
                if (cacheCount <= 0 && view != null && isAdded) {
                    requireView().findViewById<TextView>(R.id.vc_cache_size).text = "0"
                    startActivity(
                        Intent(
                            context, CleanCompleteActivity::class.java
                        ).putExtra("clean_type", ResultCode.VC)
                    )

                    // The clean time is recorded after the completion screen is started.
                    config.CleanRecord.setLastCleanTime(System.currentTimeMillis())
                    activity!!.finish()
                }
            }

        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_one_clean -> {
                // Disabling the button stops a second tap from starting another countdown on the
                // same field.
                v.isEnabled = false
                startCleanAnimation()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vc_f, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
