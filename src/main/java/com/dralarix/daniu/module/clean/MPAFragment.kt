/*
 * Shows a rising score beside a spinning image, then marks four check rows as done and opens the
 * completion screen. startProgressAnimation starts the spin and a background coroutine that raises
 * grade every 10 ms, posting each value to the main thread for tv_mpa. After the loop, a
 * main-thread step runs only if grade reached 100: it sets the text to 100, swaps each progress
 * bar for its icon, finishes the host activity, stores the current time through AppConfig and
 * opens CleanCompleteActivity with ResultCode.PA.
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
import android.widget.ProgressBar
import android.widget.TextView
import com.dralarix.daniu.base.BaseFragment
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.utils.config.AppConfig
import com.thunder.faster.clean.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MPAFragment(now_grade:Int = 50) : BaseFragment(){

    /**
     * Starting value of the count; with the default 50, the 101 steps end it at 151.
     */
    var grade=now_grade
    /**
     * Kept so onDestroyView can cancel the counting coroutine along with the main-thread steps it
     * launched as its children.
     */
    private var job: Job? = null

    override fun startProgressAnimation() {
        var rotateAnimation:Animation= AnimationUtils.loadAnimation(context,R.anim.mpa_rotate_anim)
        // Linear interpolation keeps the spin at a constant speed instead of easing in and out.
        rotateAnimation?.interpolator = LinearInterpolator()
        if(rotateAnimation!=null){
            requireView().findViewById<ImageView>(R.id.mpa_image_grade).startAnimation(rotateAnimation)
        }else{
            requireView().findViewById<ImageView>(R.id.mpa_image_grade)!!.setAnimation(rotateAnimation)
            requireView().findViewById<ImageView>(R.id.mpa_image_grade).startAnimation(rotateAnimation)
        }
        job = GlobalScope.launch(Dispatchers.IO) {
            // 101 steps, 10 ms apart
            for (i in (0..100)) {
                delay(10)
                grade++
                launch(Dispatchers.Main){
                    // grade is read when this step runs, not when it was posted, and the text
                    // stops changing once it reaches 100; from 50 the display runs 51 to 99 in
                    // about half a second and then waits for the final step.
                    if(grade>=100) return@launch
                    requireView().findViewById<TextView>(R.id.tv_mpa).text = grade.toString()
                }

            }
            launch(Dispatchers.Main){
                // Holds only if the start value was at least -1; otherwise the loop ends below 100
                // and the screen stays unchanged.
                if(grade>=100) {

                    requireView().findViewById<TextView>(R.id.tv_mpa).text = (100).toString()
                    requireView().findViewById<ProgressBar>(R.id.progress_msg_safety).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_msg_safety).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progress_camera_safety).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_camera_safety).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progress_pay_safety).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_pay_safety).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progress_microphone_safety).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_microphone_safety).visibility = View.VISIBLE
                    activity!!.finish()
                    AppConfig.saveMpaTime(System.currentTimeMillis())
                    startActivity(Intent(context, CleanCompleteActivity::class.java).putExtra("clean_type", ResultCode.PA))
                }
            }
        }

    }


    override fun onClick(v: View?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mpa_f, container, false)
    }

    override fun onDestroyView() {
        // Every step calls requireView, which throws once the view is gone, so the job must be
        // cancelled before the view is destroyed.
        job?.cancel()
        super.onDestroyView()
    }
}
