/*
 * Plays a timed score count-up. lazyLoad starts a rotating image, then a background coroutine
 * raises grade every 10 ms for 101 steps and posts each value under 100 to tv_mpa on the main
 * thread. After the loop, if grade reached 100, a main-thread block swaps each progress bar for
 * its icon, finishes the host activity, stores the time through CleanTimePrefs and opens
 * CleanCompleteActivity with CleanType.MPA. The job is kept so onDestroyView can cancel it.
 */
package com.talvetec.qqwe.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseFragment
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import clean.model.CleanType
import kotlinx.android.synthetic.main.mpa_f.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MPAFragment(nowGrade: Int = 50) : BaseFragment() {

    /**
     * Starting value comes from the constructor and is 50 by default; it is written on the IO
     * thread and read by the main-thread blocks.
     */
    var grade = nowGrade
    private var job: Job? = null

    override fun lazyLoad() {
        val ra = AnimationUtils.loadAnimation(context, R.anim.mpa_rotate_anim)
        val lin = LinearInterpolator()
        ra.interpolator = lin
        if (ra != null) {
            mpa_image_grade.startAnimation(ra)
        } else {
            mpa_image_grade.animation = ra
            mpa_image_grade.startAnimation(ra)
        }
        job = GlobalScope.launch(Dispatchers.IO) {
            // The range is inclusive, so there are 101 increments: starting at 50, grade ends at
            // 151, which passes the check below.
            for (i in 0..100) {
                delay(10)
                grade++
                launch(Dispatchers.Main) {
                    // Values of 100 and above are left to the final block, so from 50 the view
                    // shows 51 through 99, then "100".
                    if (grade < 100) {
                        tv_mpa.text = grade.toString()
                    }
                }
            }

            launch(Dispatchers.Main) {
                if (grade >= 100) {
                    tv_mpa.text = "100"
                    progress_msg_safety.visibility = View.GONE
                    iv_msg_safety.visibility = View.VISIBLE
                    progress_camera_safety.visibility = View.GONE
                    iv_camera_safety.visibility = View.VISIBLE
                    progress_pay_safety.visibility = View.GONE
                    iv_pay_safety.visibility = View.VISIBLE
                    progress_microphone_safety.visibility = View.GONE
                    iv_microphone_safety.visibility = View.VISIBLE
                    activity!!.finish()
                    CleanTimePrefs.setMpaCleanTime(System.currentTimeMillis())
                    startActivity(
                        Intent(context, CleanCompleteActivity::class.java).putExtra(
                            "clean_type",
                            CleanType.MPA
                        )
                    )
                }
            }
        }

    }
    override fun onDestroyView() {
        // Cancelling the parent also cancels its child main-thread launches that have not run yet.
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
        return inflater.inflate(R.layout.mpa_f, container, false)
    }
}
