/*
 * Runs a one-shot optimization screen: when the fragment lazy-loads, it calls CleanManager to
 * clear caches and kill processes, then plays progress animations. lazyLoad counts the score up
 * from grade to 100 on an IO coroutine and posts each value to the main thread. It then calls
 * startOptimize and spins an image. startOptimize fills three progress bars in turn and switches
 * their labels between stages. At the end it opens CleanCompleteActivity with type OCP, finishes
 * the host activity and records the time. job holds only the startOptimize coroutine, which
 * onDestroyView cancels.
 */
package com.talvetec.qqwe.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import clean.model.CleanType
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseFragment
import com.talvetec.app.utils.CleanManager
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * grade is the starting score shown on screen, 60 by default, and the counter in lazyLoad
 * increments it in place.
 */
class OCOptimizationFragment(var grade: Int = 60) : BaseFragment() {
    /**
     * Handle on the startOptimize coroutine so onDestroyView can cancel it; each call to
     * startOptimize replaces it.
     */
    private var job: Job? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.oco_f, container, false)
    }

    /**
     * The cleanup calls run first and in sequence, before any text or animation is set up.
     */
    override fun lazyLoad() {

        CleanManager.cleanAllCache()
        CleanManager.killProcess()


        requireView().findViewById<TextView>(R.id.tv_oco_now_grade).text = grade.toString()
        // Spreads the climb to 100 over about 3 s, e.g. grade 70 gives 3000 / 30 = 100 ms per
        // step. Integer division, so grade 7 gives 32 ms; a grade of 100 takes one 3 s step.
        val animTime = (3 * 1000 / (100 - grade).coerceAtLeast(1)).toLong()
        GlobalScope.launch(Dispatchers.IO) {
            val count = 100 - grade
            // A starting grade above 100 gives a negative count, so the counter never starts and
            // the starting value stays shown.
            if (count < 0) return@launch
            var i = 0
            // The break is checked after the increment, so the loop runs count + 1 times: from 70,
            // i goes 0..30 and grade ends at 101, which the >= 100 check below shows as "100".
            while (true) {
                delay(animTime)
                grade++
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        // Each update is skipped while the activity is finishing, and exceptions
                        // are swallowed, including requireView throwing once the view is gone.
                        if (activity?.isFinishing == true) {
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oco_now_grade).run {
                                if (grade >= 100) {
                                    text = "100"
                                } else {
                                    text = grade.toString()
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                }
                if (i == count) break
                i++
            }
        }
        startOptimize()
        val rotateAnim = AnimationUtils.loadAnimation(context, R.anim.oco_rotate_anim)
        rotateAnim.setInterpolator(LinearInterpolator()) //不停顿
        rotateAnim?.run {
            requireView().findViewById<ImageView>(R.id.oco_image_pro).startAnimation(this)
        } ?: let {
            requireView().findViewById<ImageView>(R.id.oco_image_pro).animation = rotateAnim
            requireView().findViewById<ImageView>(R.id.oco_image_pro).startAnimation(rotateAnim)
        }

    }

    override fun onClick(v: View?) {

    }

    /**
     * Each stage is 100 steps of 10 ms, about 1 s, so the three stages take roughly 3 s, the same
     * span as the score counter.
     */
    fun startOptimize() {
        job = GlobalScope.launch(Dispatchers.IO) {
            for (i in 1..100) {
                delay(10)
                // These launches are children of job, so cancelling it also drops any UI updates
                // that have not yet run.
                launch(Dispatchers.Main) {
                    requireView().findViewById<ProgressBar>(R.id.progress_safety_detection)
                        .progress = i
                }
            }

            // Between stages, the finished row's label becomes yet_optimize and its icon is shown,
            // while the next row's label becomes be_being_optimize.
            launch(Dispatchers.Main) {
                requireView().findViewById<TextView>(R.id.tv_safet_detection).text =
                    getString(R.string.yet_optimize)
                requireView().findViewById<ImageView>(R.id.iv_safet_detection).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_lift_speed).text =
                    getString(R.string.be_being_optimize)
            }

            for (i in 1..100) {
                delay(10)
                launch(Dispatchers.Main) {
                    requireView().findViewById<ProgressBar>(R.id.pro_lift_speed).progress = i
                }
            }

            launch(Dispatchers.Main) {
                requireView().findViewById<ImageView>(R.id.iv_lift_speed).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_lift_speed).text =
                    getString(R.string.yet_optimize)
                requireView().findViewById<TextView>(R.id.tv_system_optimize).text =
                    getString(R.string.be_being_optimize)
            }

            for (i in 1..100) {
                delay(10)
                launch(Dispatchers.Main) {
                    requireView().findViewById<ProgressBar>(R.id.pro_system_optimize).progress = i
                }
            }

            launch(Dispatchers.Main) {
                requireView().findViewById<TextView>(R.id.tv_system_optimize).text =
                    getString(R.string.yet_optimize)
                requireView().findViewById<ImageView>(R.id.iv_lift_speed).visibility = View.VISIBLE
                // The completion screen receives clean_type OCP. finish() only schedules teardown,
                // so the view still exists for the lines that follow it.
                startActivity(
                    Intent(context, CleanCompleteActivity::class.java).putExtra(
                        "clean_type",
                        CleanType.OCP
                    )
                )
                activity!!.finish()
                requireView().findViewById<TextView>(R.id.tv_oco_now_grade).text = "100"
                // The stored timestamp marks when this optimization last completed.
                CleanTimePrefs.setPhoneGradeTime(System.currentTimeMillis())
            }
        }

    }

    override fun onDestroyView() {
        // The cancel happens before super so that no queued requireView calls from startOptimize
        // run after the view is destroyed.
        job?.cancel()
        super.onDestroyView()
    }

}
