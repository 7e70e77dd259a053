/*
 * Runs a gauge animation and then shows random readings. A background coroutine walks progress
 * through 191 steps and posts each value to the pointer's rotation on the main thread. When the
 * loop ends, a main-thread block reveals the result views with two strings formatted up front. It
 * then opens CleanCompleteActivity with CleanType.NO, stores the time through CleanTimePrefs and
 * finishes the host activity. onDestroyView cancels the job.
 */
package com.talvetec.qqwe.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseFragment
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import clean.model.CleanType
import java.text.DecimalFormat
import kotlin.random.Random
import kotlinx.android.synthetic.main.no_f.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NOFragment : BaseFragment() {

    // 随机值（0-10），显示时前面拼接 "2"
    private val randomOffset = (Math.random().toFloat()) * 10
    // 随机目标网速（0-1000KB/s）
    private val targetSpeed = Random.nextFloat() * 1000
    private var job: Job? = null

    override fun lazyLoad() {
        // The main-thread blocks capture this variable and read whatever value it holds when they
        // run.
        var progress = 0.0f
        val decimalFormat = DecimalFormat("0.0")
        // Formats to one decimal using the default locale: an offset of 3.46 gives "3.5", so the
        // string is "23.5".
        val speedOffsetStr = "2" + decimalFormat.format(randomOffset)
        val targetSpeedStr = decimalFormat.format(targetSpeed)

        job = GlobalScope.launch(Dispatchers.IO) {
            // Steps 0–19 add 20 and steps 20–40 subtract 21. Steps 41–190 then add 150, so the
            // pointer ends at 149 degrees after about 1.7 s of delays.
            for (i in 0..190) {
                // 指针顺时针转，第 20-40 步之间回摆
                if (i < 20 || i > 40) {
                    delay(8L)
                    progress += 1.0f
                } else {
                    delay(15L)
                    progress -= 1.0f
                }

                launch(Dispatchers.Main) {
                    iv_net_pointer.rotation = progress
                }
            }

            // This block is launched as a child only after all 191 steps, so the readings appear
            // once the pointer stops.
            launch(Dispatchers.Main) {
                ll_no_speed.visibility = View.VISIBLE
                progress_elevate_speed.visibility = View.GONE
                progress_speed.visibility = View.GONE
                tv_speed.visibility = View.VISIBLE
                tv_net_speed.text = speedOffsetStr
                tv_speed.text = (targetSpeedStr + "kb/s")
                startActivity(
                    Intent(context, CleanCompleteActivity::class.java).putExtra(
                        "clean_type",
                        CleanType.NO
                    )
                )
                CleanTimePrefs.setNoCleanTime(System.currentTimeMillis())
                activity!!.finish()
            }
        }
    }

    override fun onDestroyView() {
        job?.cancel()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.no_f, container, false)
    }

}
