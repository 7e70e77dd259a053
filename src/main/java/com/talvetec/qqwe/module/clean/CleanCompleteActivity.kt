/*
 * Shows the result screen after a clean, with texts chosen by the CleanType in the "clean_type"
 * extra and a randomly picked image. initView also reports matching tasks: it parses the cached
 * task list from TaskPrefs and calls ApiClient.runTask for each task whose task_type equals the
 * clean type's code and whose status is 1. The finish button fades in after a delay, and both it
 * and the back key close the screen only once that fade has ended. The activity registers with
 * EventBus in initView and unregisters in onDestroy; while registered, a RUN_TASK event triggers
 * ApiClient.getUserInfo and ApiClient.getTask with the stored session and key.
 */
package com.talvetec.qqwe.module.clean

import android.view.View
import android.widget.TextView
import common.event.bus.model.EventMessage
import clean.model.CleanType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseActivity
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.dto.Task
import com.talvetec.qqwe.utils.prefs.TaskPrefs
import kotlinx.android.synthetic.main.activity_clean_complete.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CleanCompleteActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_clean_complete

    override fun initView() {
        // Paired with the unregister in onDestroy; EventBus throws when the same instance
        // registers twice, so initView must run once per instance.
        EventBus.getDefault().register(this)
        // This cast sits outside any try, so a missing extra throws out of initView.
        val type = intent.getSerializableExtra("clean_type") as CleanType
        val images = arrayOf(R.drawable.clean_complete_ic, R.drawable.finished, R.drawable.totally)
        // random() picks one of the three drawables each time the screen opens.
        iv_clean_complete.setImageResource(images.random())
        // Every branch sets the same four views; GC, PA, WCC and VC share identical texts, and an
        // unlisted type keeps the layout's own texts.
        when (type) {
            CleanType.GC -> {
                tv_clean_complete.text = getString(R.string.clean_finished)
                clean_complete_top_win_title.text = getString(R.string.clean_finished)
                clean_complete_top_win_desc.text = getString(R.string.phone_very_clean)
                clean_complete_desc.text = getString(R.string.phone_very_clean)
            }
            CleanType.PA -> {
                tv_clean_complete.text = getString(R.string.clean_finished)
                clean_complete_top_win_title.text = getString(R.string.clean_finished)
                clean_complete_top_win_desc.text = getString(R.string.phone_very_clean)
                clean_complete_desc.text = getString(R.string.phone_very_clean)
            }
            CleanType.OCP -> {
                tv_clean_complete.text = getString(R.string.already_best)
                clean_complete_top_win_title.text = getString(R.string.already_best)
                clean_complete_top_win_desc.text = getString(R.string.one_clean_finish_desc)
                clean_complete_desc.text = getString(R.string.one_clean_finish_desc)
            }
            CleanType.MPA -> {
                tv_clean_complete.text = getString(R.string.not_found_mpa)
                clean_complete_top_win_title.text = getString(R.string.already_best)
                clean_complete_top_win_desc.text = getString(R.string.clean_virus_finished)
                clean_complete_desc.text = getString(R.string.clean_virus_finished)
            }
            CleanType.PCD -> {
                tv_clean_complete.text = getString(R.string.cooling_best)
                clean_complete_top_win_title.text = getString(R.string.cooling_best)
                clean_complete_top_win_desc.text = getString(R.string.cooling_best_desc)
                clean_complete_desc.text = getString(R.string.cooling_best_desc)
            }
            CleanType.WCC -> {
                tv_clean_complete.text = getString(R.string.clean_finished)
                clean_complete_top_win_title.text = getString(R.string.clean_finished)
                clean_complete_top_win_desc.text = getString(R.string.phone_very_clean)
                clean_complete_desc.text = getString(R.string.phone_very_clean)
            }
            CleanType.VC -> {
                tv_clean_complete.text = getString(R.string.clean_finished)
                clean_complete_top_win_title.text = getString(R.string.clean_finished)
                clean_complete_top_win_desc.text = getString(R.string.phone_very_clean)
                clean_complete_desc.text = getString(R.string.phone_very_clean)
            }
            CleanType.NO -> {
                tv_clean_complete.text = getString(R.string.no_optimize_achieve)
                clean_complete_top_win_title.text = getString(R.string.clean_network_finish_title)
                clean_complete_top_win_desc.text = getString(R.string.clean_network_finish_desc)
                clean_complete_desc.text = getString(R.string.clean_network_finish_desc)
            }
            CleanType.RF, CleanType.WCF -> {
                tv_clean_complete.text = getString(R.string.string_remove_succed)
                clean_complete_top_win_title.text = getString(R.string.string_remove_succed)
                clean_complete_top_win_desc.text = ""
                clean_complete_desc.text = ""
            }
            else -> {

            }
        }

        clean_complete_top_close.setOnClickListener {
            finish()
        }

        try {
            val listDataCacheStr = TaskPrefs.getTaskList()
            // The anonymous TypeToken subclass keeps the generic ArrayList<Task> type at runtime,
            // so Gson builds Task objects instead of maps.
            val listType = object : TypeToken<ArrayList<Task>>() {}.type
            // An empty or null cached string makes fromJson return null, so the loop throws; the
            // empty catch swallows that and anything thrown by runTask, and tasks before the
            // failure have already been sent.
            val taskList = Gson().fromJson<ArrayList<Task>>(listDataCacheStr, listType)
            for (task in taskList) {
                // For example, with type VC a task is sent only if its task_type equals
                // CleanType.VC.code and its status is 1.
                if (task.task_type == type.code && task.status == 1) {
                    val param = HashMap<String, Any>()
                    param["session"] = TaskPrefs.getSession()
                    param["gsid"] = TaskPrefs.getConstantKey()
                    // A task with a null id is skipped and the remaining tasks are still handled.
                    param["task_id"] = task.id ?: continue
                    ApiClient.runTask(param)
                }
            }
        } catch (e: Exception) {
        }

        // After 500 ms the description appears and the finish button fades to full opacity over
        // another 500 ms; isFinishing keeps this from touching the views of a screen that is
        // already closing.
        clean_complete_win_view.postDelayed({
            if (!isFinishing) {
                clean_complete_desc.visibility = View.VISIBLE
                clean_complete_finish.animate().setDuration(500L).alpha(1f).start()
            }
        }, 500L)
        clean_complete_finish.setOnClickListener {
            // Routed through onBackPressed, so a tap before the fade ends is ignored just like the
            // back key.
            onBackPressed()
        }
    }


    override fun onBackPressed() {
        // The fade ends at exactly 1f; until then any other alpha leaves the screen open.
        val alpha = findViewById<TextView>(R.id.clean_complete_finish).alpha
        if (alpha == 1f) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery to this instance once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.action) {
            "RUN_TASK" -> {
                // RUN_TASK events without data are ignored.
                event.data ?: return
                val param = HashMap<String, Any>()
                param["session"] = TaskPrefs.getSession()
                param["gsid"] = TaskPrefs.getConstantKey()
                // Both calls receive the same map of session and key.
                ApiClient.getUserInfo(param)
                ApiClient.getTask(param)
            }
        }
    }
}
