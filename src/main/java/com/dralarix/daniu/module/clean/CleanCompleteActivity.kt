/*
 * Shows the finished screen for a clean type passed in the "clean_type" extra. It fills the icon
 * and three text views with strings for that type, then, on timers, may show an ad and reveals the
 * win panel. During setup it walks the cached task list and sends a request for each task matching
 * the type. It listens on EventBus for "RUN_TASK" between registration in initView and
 * unregistration in onDestroy. Back works only once the win panel is visible.
 */
package com.dralarix.daniu.module.clean

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dralarix.daniu.base.BaseActivity
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.event.BusEvent
import com.dralarix.daniu.dto.Task
import com.dralarix.daniu.remote.ApiClient
import com.dralarix.daniu.utils.AdManager
import com.dralarix.daniu.utils.prefs.AppConfig
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CleanCompleteActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_clean_complete
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // A missing or wrong extra throws here, after the bus registration above.
        val cleanType = intent.getSerializableExtra("clean_type") as ResultCode
        // Default icon for every type; the first branch below replaces it.
        findViewById<ImageView>(R.id.iv_clean_complete).setImageResource(R.drawable.clean_complete_ic)
        when (cleanType) {
            ResultCode.GC, ResultCode.PA, ResultCode.WCC, ResultCode.VC -> {
                findViewById<ImageView>(R.id.iv_clean_complete).setImageResource(R.drawable.clean_done_speed_up_ic)
                findViewById<TextView>(R.id.tv_clean_complete).text = getString(R.string.phone_very_clean)
                findViewById<TextView>(R.id.clean_complete_top_win_title).text = getString(R.string.clean_finished)
                findViewById<TextView>(R.id.clean_complete_top_win_desc).text = getString(R.string.phone_very_clean)
            }

            ResultCode.OCP -> {
                findViewById<TextView>(R.id.tv_clean_complete).text = getString(R.string.already_best)
                findViewById<TextView>(R.id.clean_complete_top_win_title).text = getString(R.string.already_best)
                findViewById<TextView>(R.id.clean_complete_top_win_desc).text = getString(R.string.one_clean_finish_desc)
            }

            ResultCode.MPA -> {
                findViewById<TextView>(R.id.tv_clean_complete).text = getString(R.string.not_found_mpa)
                findViewById<TextView>(R.id.clean_complete_top_win_title).text = getString(R.string.already_best)
                findViewById<TextView>(R.id.clean_complete_top_win_desc).text = getString(R.string.clean_virus_finished)
            }

            ResultCode.PCD -> {
                findViewById<TextView>(R.id.tv_clean_complete).text = getString(R.string.cooling_best)
                findViewById<TextView>(R.id.clean_complete_top_win_title).text = getString(R.string.cooling_best)
                findViewById<TextView>(R.id.clean_complete_top_win_desc).text = getString(R.string.cooling_best_desc)
            }

            ResultCode.NO -> {
                findViewById<TextView>(R.id.tv_clean_complete).text = getString(R.string.no_optimize_achieve)
                findViewById<TextView>(R.id.clean_complete_top_win_title).text = getString(R.string.clean_network_finish_title)
                findViewById<TextView>(R.id.clean_complete_top_win_desc).text = getString(R.string.clean_network_finish_desc)
            }

            ResultCode.RF -> {
                findViewById<TextView>(R.id.tv_clean_complete).text = getString(R.string.string_remove_succed)
                findViewById<TextView>(R.id.clean_complete_top_win_title).text = getString(R.string.string_remove_succed)
                // The description is cleared for RF; types without a branch, such as WCF, keep the
                // layout's own texts.
                findViewById<TextView>(R.id.clean_complete_top_win_desc).text = ""
            }

            else -> {
            }
        }

        findViewById<ImageView>(R.id.clean_complete_top_close).setOnClickListener { finish() }

        // report every open task of this clean type
        try{
            val taskListJson = AppSession.taskList
            // If taskList holds no JSON, fromJson yields null and the loop throws. That and any
            // parse error are swallowed by the empty catch, so the screen still finishes setting
            // up.
            val taskLists = Gson().fromJson< MutableList<Task>>(taskListJson, TaskListType().type)
            for (task in taskLists) {
                // Only tasks whose task_type equals the clean type's code and whose status is 1
                // are sent; a null id throws and ends the loop through the catch.
                if(task.task_type != null && task.task_type == cleanType.code){
                    if(task.status!= null && task.status == 1){
                        val map = HashMap<String, Any?>()
                        map["session"] = AppSession.session
                        map["gsid"] = AppSession.constantKey
                        map["task_id"] = task.id!!
                        ApiClient.updateAddress(map)
                    }

                }
            }
        }catch (e:Exception){}

        // Both delayed actions run on this view's handler, and each checks isFinishing so nothing
        // runs once the activity is closing.
        val mHandle = findViewById<LinearLayout>(R.id.clean_complete_win_view)

        // The ad comes at 1 s, a second before the panel, and only when AppConfig enables it.
        mHandle.postDelayed({
            if (!isFinishing) {
                if (AppConfig.isAdFinishTaskEnabled) {
                    AdManager.showAd(this)
                }
            }
        }, 1000L)
        // At 2 s the panel appears, which is also what unlocks the back key.
        mHandle.postDelayed({
            if (!isFinishing) {
                findViewById<LinearLayout>(R.id.clean_complete_win_view).visibility = View.VISIBLE
            }
        }, 2000L)
    }

    /**
     * super is not called, so back is ignored for the first 2 s and closes the screen afterward.
     */
    override fun onBackPressed() {
        val mHandle = findViewById<LinearLayout>(R.id.clean_complete_win_view)
        if (mHandle.visibility == View.VISIBLE) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        // Events of other types, or "RUN_TASK" with null data, are ignored; the data itself is
        // never read.
        if (event.type == "RUN_TASK") {
            if (event.data != null) {
                val map = HashMap<String, Any?>()
                map["session"] = AppSession.session
                map["gsid"] = AppSession.constantKey
                ApiClient.getUserInfo(map)
                ApiClient.register(map)
            }
        }
    }

    /**
     * Gives Gson the element type of the list; the parsed ArrayList is used as the MutableList
     * above.
     */
    private class TaskListType : TypeToken<ArrayList<Task>>()
}
