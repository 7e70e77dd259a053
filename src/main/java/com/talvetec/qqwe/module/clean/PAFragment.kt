/*
 * Shows a spinning image and a number taken from used storage, counts the number down to zero,
 * then opens the completion screen tagged with the PA clean type, stores the clean time and
 * finishes the host activity. All work starts in lazyLoad. A background coroutine runs the
 * countdown and posts each shown value to the main thread.
 */
package com.talvetec.qqwe.module.clean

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
import com.thunder.faster.clean.R
import com.talvetec.app.utils.CleanManager
import com.talvetec.app.utils.SizeFormatter
import com.talvetec.qqwe.base.BaseFragment
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import clean.model.CleanType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PAFragment : BaseFragment() {

    /**
     * Used storage sets the starting number. Above 10000 MB it is divided by 100, and above 1000
     * MB by 10. Otherwise it stays 0, the text keeps its layout value and the countdown goes
     * straight to completion.
     */
    override fun lazyLoad() {
        val animation: Animation = AnimationUtils.loadAnimation(this.context, R.anim.oco_rotate_anim)
        val linearInterpolator = LinearInterpolator()
        animation.interpolator = linearInterpolator
        if (animation != null) {
            requireView().findViewById<ImageView>(R.id.pa_image_pro).startAnimation(animation)
        } else {
            requireView().findViewById<ImageView>(R.id.pa_image_pro).animation = animation
            requireView().findViewById<ImageView>(R.id.pa_image_pro).startAnimation(animation)
        }

        val stats = CleanManager.getStorageList(context!!)
        // The used storage in whole megabytes, parsed back from its formatted text.
        val usedMb = SizeFormatter.formatMegabytes(stats!!.total - stats.free).toDouble().toInt()

        var size: Int = 0
        if (usedMb > 10000) {
            // For example, 25600 MB used gives 256. The loop below then runs 26 times at 10 ms
            // each, showing 246 down to 6 before the final 0.
            size = usedMb / 100
            requireView().findViewById<TextView>(R.id.pa_cache_size).text = size.toString()
        } else if (usedMb > 1000) {
            // For example, 4500 MB used gives 450.
            size = usedMb / 10
            requireView().findViewById<TextView>(R.id.pa_cache_size).text = size.toString()
        }

        // Count the shown size down in steps of 10, then open the completion screen
        GlobalScope.launch(Dispatchers.IO) {
            // Runs size / 10 + 1 times, one step past zero. Steps whose value is zero or below
            // post no update.
            for (i in 0..size / 10) {
                delay(10)
                size -= 10
                // Each posted update shows the value of the step that posted it.
                val current = size
                GlobalScope.launch(Dispatchers.Main) {
                    // The view check skips updates that arrive after the fragment's view is gone.
                    if (current > 0 && view != null) {
                        requireView().findViewById<TextView>(R.id.pa_cache_size).text = current.toString()
                    }
                }
            }
            GlobalScope.launch(Dispatchers.Main) {
                // The loop always leaves size below zero, so this branch is taken while the view is there.
                if (size <= 0 && isAdded && view != null) {
                    requireView().findViewById<TextView>(R.id.pa_cache_size).text = "0"
                    // Starting the activity needs the fragment attached, which the isAdded check
                    // above ensures.
                    startActivity(
                        Intent(context, CleanCompleteActivity::class.java)
                            .putExtra("clean_type", CleanType.PA)
                    )
                    CleanTimePrefs.setPaCleanTime(System.currentTimeMillis())
                    activity!!.finish()

                }
            }


        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pa_f, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {

    }


}
