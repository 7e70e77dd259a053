/*
 * Shows a random cache-size number and counts it down to zero when the clean button is tapped.
 * lazyLoad displays the starting value and connects the button to onClick, which calls
 * startOneClean. That method starts a rotation animation and one IO coroutine that decrements
 * countdown every 5 ms and posts positive values to the text on the main thread. At the end it
 * opens the completion screen, records the clean time and finishes the activity. onDestroyView
 * cancels the job.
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
import clean.model.CleanType
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseFragment
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VCFragment : BaseFragment() {
    /**
     * Math.random() is in [0, 1), so the value after truncation is between 0 and 99.
     */
    var countdown = (Math.random().toFloat() * 100).toInt()
    private var cleanJob: Job? = null
    override fun lazyLoad() {
        requireView().findViewById<TextView>(R.id.vc_cache_size).text = countdown.toString()
        setClickListeners(this, requireView().findViewById<TextView>(R.id.tv_one_clean))
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_one_clean -> {
                startOneClean()
            }

            else -> {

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

    fun startOneClean() {
        // Ignores repeated taps while cleanJob is set. The job is not cleared afterwards, so the
        // countdown runs at most once per fragment instance.
        if (cleanJob != null) return
        val animation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.oco_rotate_anim)
        animation.interpolator = LinearInterpolator()
        if (animation != null) {
            requireView().findViewById<ImageView>(R.id.pa_image_pro).startAnimation(animation)
        } else {
            requireView().findViewById<ImageView>(R.id.pa_image_pro).setAnimation(animation)
            requireView().findViewById<ImageView>(R.id.pa_image_pro).startAnimation(animation)
        }
        cleanJob = GlobalScope.launch(Dispatchers.IO) {
            // The range is fixed when the loop starts. For example, if countdown is 3, the loop
            // runs four times, producing 2, 1, 0 and -1, which takes about 20 ms. Because it
            // always ends at -1, the check at the end passes.
            for (i in 0..countdown) {
                delay(5)
                countdown--
                launch(Dispatchers.Main) {
                    // Only positive values are shown here. The final block writes "0" itself.
                    if(countdown>0){
                        requireView().findViewById<TextView>(R.id.vc_cache_size).text =
                            countdown.toString()
                    }
                }
            }

             launch(Dispatchers.Main) {
                if (countdown<=0) {
                     requireView().findViewById<TextView>(R.id.vc_cache_size).text = "0"
                     startActivity(
                         Intent(context, CleanCompleteActivity::class.java)
                             .putExtra(
                                 "clean_type",
                                 CleanType.VC
                             )
                     )
                     CleanTimePrefs.setVcCleanTime(System.currentTimeMillis())
                     activity!!.finish()
                 }

            }
        }
    }


    override fun onDestroyView() {
        // The main-thread updates are child coroutines of cleanJob, so cancelling it also stops
        // them from touching the destroyed view.
        cleanJob?.cancel()
        super.onDestroyView()
    }
}
