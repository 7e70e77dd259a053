/*
 * Runs a timed optimization screen: it clears caches, counts a displayed grade up to 100, fills
 * three progress bars one after another, then opens the completion screen and closes the host. The
 * work runs on IO-dispatcher coroutines that only wait and count, while every view change is
 * posted to the Main dispatcher. nowGrade is written by the IO loop and read by those Main posts.
 * All views are fetched through getCachedView, whose map is emptied in onDestroyView so lookups
 * never reach views from an earlier layout.
 */
package com.dralarix.daniu.module.clean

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

import com.dralarix.daniu.base.BaseFragment
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.utils.CacheManager
import com.dralarix.daniu.utils.config
import com.thunder.faster.clean.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * nowGrade is the starting grade, 60 unless given; startOptimization counts it up toward 100, and
 * setNowGrade must be called before that to change where counting starts.
 */
class OCOptimizationFragment(private var nowGrade: Int = 60) : BaseFragment(){


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.oco_f, container, false)
    }



    override fun startOptimization(){
        CacheManager.clearCache()
        CacheManager.cleanUp()
        getCachedView(R.id.tv_oco_now_grade).let{
            (it as TextView).text = nowGrade.toString()
        }
        var total = 3000
        // Takes about 3000 ms in total, split evenly over the points left. For example, 70 gives 30
        // steps of 100 ms each, and 100 one step of 3000 ms.
        var delayTime: Long = (total / (100 - nowGrade).coerceAtLeast(1)).toLong()
        // The loop runs maxPp + 1 times, so nowGrade ends one above 100. For example, 60 gives 41
        // steps and ends at 101.
        GlobalScope.launch(Dispatchers.IO) {
            var maxPp = 100 - nowGrade
            // counts the grade up to 100, one step per delayTime
            for (step in 0..maxPp) {
                delay(delayTime)
                nowGrade++
                GlobalScope.launch (Dispatchers.Main){
                    try {
                        getHostActivity().let {
                            // A finishing host gets no update. With no fragment view,
                            // getCachedView returns null, the cast throws, and the empty catch
                            // drops the update.
                            if (it != null && it.isFinishing) {
                                return@launch
                            }
                            // Clamps the text so the extra final step shows "100" rather than 101.
                            if (nowGrade >= 100) {
                                getCachedView(R.id.tv_oco_now_grade).let{
                                    (it as TextView).text = "100"
                                }
                            } else {
                                getCachedView(R.id.tv_oco_now_grade).let{
                                    (it as TextView).text = nowGrade.toString()
                                }
                            }

                        }
                    }catch (e :Exception){

                    }
                }
            }
        }
        startProgressAnimations()
        val rotate = AnimationUtils.loadAnimation(context, R.anim.oco_rotate_anim)
        rotate.interpolator = LinearInterpolator()
        rotate?.let {
            getCachedView(R.id.oco_image_pro).let{
                (it as ImageView).startAnimation(rotate)
            }
        } ?: let {
            getCachedView(R.id.oco_image_pro).let{
                (it as ImageView).let{
                    it.animation = rotate
                }
            }
            getCachedView(R.id.oco_image_pro).let{
                (it as ImageView).startAnimation(rotate)
            }
        }
    }

    fun getNowGrade() = nowGrade
    fun setNowGrade(grade:Int){
        nowGrade = grade
    }

    override fun onClick(v: View?) {
    }

    private var job: Job? = null

    fun startProgressAnimations() {
        // Three stages of 100 ticks at 10 ms each take about 3 s in total, close to the grade
        // counter's 3000 ms. Each stage starts only after the previous loop has finished its
        // delays.
        job = GlobalScope.launch(Dispatchers.IO){
            for (i in 1..100) {
                delay(10) // 每10ms更新一次进度
                // Main updates are launched in this coroutine's scope, so cancelling job also
                // cancels any that are still pending.
                launch(Dispatchers.Main){
                    getCachedView(R.id.progress_safety_detection).let{
                        (it as ProgressBar).progress = i
                    }

                }
            }

            // Marks the first stage done and labels the second as in progress. Each stage change
            // follows this pattern.
            launch(Dispatchers.Main){
                getCachedView(R.id.tv_safet_detection).let{
                    (it as TextView).text = getString(R.string.yet_optimize)
                }
                getCachedView(R.id.iv_safet_detection).let{
                    (it as ImageView).visibility = View.VISIBLE
                }
                getCachedView(R.id.tv_lift_speed).let{
                    (it as TextView).text = getString(R.string.be_being_optimize)
                }

            }

            for (i in 1..100) {
                delay(10) // 每10ms更新一次进度
                launch(Dispatchers.Main) {
                    getCachedView(R.id.pro_lift_speed).let{
                        (it as ProgressBar).progress = i
                    }
                }

            }

            launch(Dispatchers.Main){
                getCachedView(R.id.iv_lift_speed).let{
                    (it as ImageView).visibility = View.VISIBLE
                }
                getCachedView(R.id.tv_lift_speed).let{
                    (it as TextView).text = getString(R.string.yet_optimize)
                }
                getCachedView(R.id.tv_system_optimize).let{
                    (it as TextView).text = getString(R.string.be_being_optimize)
                }
            }

            for (i in 1..100) {
                delay(10) // 每10ms更新一次进度
                launch(Dispatchers.Main) {
                    getCachedView(R.id.pro_system_optimize).let{
                        (it as ProgressBar).progress = i
                    }
                }
            }

            launch (Dispatchers.Main){
                getCachedView(R.id.tv_system_optimize).let{
                    (it as TextView).text = getString(R.string.yet_optimize)
                }

                getCachedView(R.id.iv_lift_speed).let{
                    (it as ImageView).visibility = View.VISIBLE
                }
                // Opens the completion screen with the OCP result code and then finishes the host,
                // so this block runs once, after all three bars are full. The last clean time is
                // saved in epoch milliseconds.
                startActivity(Intent(context, CleanCompleteActivity::class.java).putExtra("clean_type", ResultCode.OCP))
                activity!!.finish()
                getCachedView(R.id.tv_oco_now_grade).let{
                    (it as TextView).text = "100"
                }
                config.CleanRecord.recorder.saveLastCleanTime(System.currentTimeMillis())
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null when the fragment has no view yet, and creates the map on first use.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null found by findViewById is stored, but it still reads as missing, so the lookup is
        // tried again on the next call.
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onDestroyView() {
        // Cancels the progress sequence before the view goes away, then drops the cached views
        // that belong to it.
        job?.cancel()
        super.onDestroyView()
        clearViewCache()
    }
}
