/*
 * Swings a gauge needle, then shows a ping and a speed figure and opens the completion screen.
 * Both figures are random values picked when the fragment is created. startProgressAnimation runs
 * a background coroutine that steps the needle angle and posts each angle to the main thread. A
 * final main-thread step reveals the figures, opens CleanCompleteActivity with ResultCode.NO,
 * stores the time through AppConfig and finishes the host activity. onDestroyView cancels the
 * coroutine.
 */
package com.dralarix.daniu.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dralarix.daniu.base.BaseFragment
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.utils.config.AppConfig
import com.thunder.faster.clean.R
import java.text.DecimalFormat
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NOFragment : BaseFragment(){

    /**
     * Lies in [0, 10) and is shown after a leading 2, so 3.47 formats to 3.5 and displays as 23.5.
     */
    private var randomPing= Math.random().toFloat()*10
    /**
     * Lies in [0, 1000); 512.34 displays as 512.3kb/s.
     */
    private var speed= Random.nextFloat()*1000
    private var animationJob: Job? = null

    override fun startProgressAnimation() {
        var gal=0f
        // DecimalFormat uses the default locale, so the decimal separator may be a comma.
        val df = DecimalFormat("0.0")
        val SPUpPing = "2"+df.format(randomPing)
        val SPSpeed = df.format(speed)
        // The loop makes 170 forward steps of 8 ms and 21 back steps of 15 ms, so the needle ends
        // at 149 degrees after about 1.7 seconds.
        animationJob = GlobalScope.launch(Dispatchers.IO) {
            for(i in (0..190)){
                // the pointer swings back slowly between steps 20 and 40
                if (20 <= i && i <= 40) {
                    delay(15)
                    gal--
                } else {
                    delay(8)
                    gal++
                }
                launch(Dispatchers.Main){
                    // gal is shared with the loop, so a step may apply a later angle than the one
                    // current when it was posted.
                    requireView().findViewById<ImageView>(R.id.iv_net_pointer).rotation = gal
                }
            }

            launch(Dispatchers.Main) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_speed).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progress_elevate_speed).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progress_speed).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_speed).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_net_speed).text = SPUpPing
                requireView().findViewById<TextView>(R.id.tv_speed).text = "${SPSpeed}kb/s"
                startActivity(Intent(context, CleanCompleteActivity::class.java).putExtra("clean_type", ResultCode.NO))
                AppConfig.saveNoTime(System.currentTimeMillis())
                activity!!.finish()
            }
        }

    }


    override fun onClick(v: View?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.no_f, container, false)
    }

    override fun onDestroyView() {
        // Stops the loop and its queued main-thread steps, which would otherwise call requireView
        // after the view is destroyed.
        animationJob?.cancel()
        super.onDestroyView()
    }


}
