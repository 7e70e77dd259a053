/*
 * Shows a rewards screen built from data cached in AppSession: a rotating notice bar, a seven-day
 * check-in row, a filtered task list, a banner button and a link to the shop. lazyLoad registers
 * with EventBus, fills the views and starts the notice ticker, which then reschedules itself
 * through handler until onDestroyView clears it. Reward actions go through reportTask, which asks
 * AdManager to show a video ad, and server results come back as EventBus events handled in
 * onMessageEvent. Before an ad-driven action, setPendingCoins snapshots the coin total; the next
 * USER_INFO event compares it with the new total and shows the difference in the box popup.
 */
package com.dralarix.daniu.module.money

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.base.BaseFragment
import com.dralarix.daniu.clean.ScanLevel
import common.event.bus.model.EventMessage as BusEvent
import com.talvetec.qqwe.dto.Notice
import com.talvetec.qqwe.dto.RunTaskBean
import com.talvetec.qqwe.dto.Task
import com.talvetec.qqwe.module.adapter.CheckInAdapter
import com.talvetec.qqwe.module.adapter.ActionCallback
import com.talvetec.qqwe.module.adapter.TaskAdapter
import com.dralarix.daniu.module.shop.ShopActivity
import com.dralarix.daniu.utils.AdManager
import com.dralarix.daniu.utils.AdVideoListener
import com.talvetec.app.utils.ScreenUtils as ScreenUtil
import com.dralarix.daniu.utils.prefs.AppConfig
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MoneyFragment : BaseFragment() {
    /**
     * Position in noticeList of the next notice scrollNotice shows; wraps to 0 after the last
     * entry.
     */
    private var noticeIndex = 0
    /**
     * Coin total captured before an ad-driven reward. For example, a snapshot of 120 and a new
     * total of 150 make USER_INFO show "30".
     */
    private var pendingCoins = 0
    /**
     * Gates the USER_INFO comparison. It is cleared after that comparison and whenever reportTask
     * fails to show an ad.
     */
    private var hasPendingCoins = false
    /**
     * Assigned in lazyLoad before the first scrollNotice call, which is the only code that posts
     * to handler, so ticks never read it uninitialised.
     */
    private lateinit var noticeList: ArrayList<Notice>
    /**
     * Every message, whatever its content, advances the ticker. Returning false lets the Handler's
     * own handleMessage run as well.
     */
    private val handler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            scrollNotice()
            return false
        }
    })
    /**
     * Stays uninitialised when the cached task list is null or empty, so GET_TASK checks
     * isInitialized before using it.
     */
    private lateinit var taskAdapter: TaskAdapter
    /**
     * Both popups are created on first show, reused after that, and dismissed in onDestroyView.
     */
    private var rewardPopup: PopupWindow? = null
    private var boxPopup: PopupWindow? = null

    /**
     * Shows the current notice, advances the index and schedules the next tick one second later,
     * so the ticker keeps itself going. With an empty list the notice bar is hidden and no further
     * tick is scheduled. A missing activity still counts as "not finishing", so apart from
     * onDestroyView clearing pending ticks, the loop only stops when the activity reports isFinishing.
     */
    private fun scrollNotice() {
        val base = baseActivity
        if (base == null || !base.isFinishing) {
            if (noticeList.isNotEmpty()) {
                requireView().findViewById<TextSwitcher>(R.id.tv_notice).setText(noticeList[noticeIndex].content)
                noticeIndex = (noticeIndex + 1) % noticeList.size
                handler.sendMessageDelayed(Message(), 1000L)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_notice).visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the check-in row from AppSession with a fresh adapter on every call: from lazyLoad
     * and from the USER_INFO, USER_SESSION and TOURIST_SESSION events.
     */
    fun refreshCheckIn() {
        requireView().findViewById<TextView>(R.id.check_in_day).text = "已签到${AppSession.getCheckinDay()}/7天"
        // Parsed as a raw ArrayList with no TypeToken, so Gson returns its default element types,
        // such as maps, rather than typed objects.
        val list = Gson().fromJson(AppSession.getGetCoinsList(), ArrayList::class.java) as ArrayList<Any>
        requireView().findViewById<RecyclerView>(R.id.recycler_check_in).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = CheckInAdapter(context!!, list, R.layout.check_in_layout_item)
        // Logged in with a stored check-in cda: watch a video to double the reward. Not logged in:
        // run the levelOne task directly. Logged in without a cda: show a toast saying today's
        // doubling attempts are used up.
        adapter.listener = object : ActionCallback {
            override fun run() {
                if (AppSession.isLoginType() && AppConfig.getCheckInCda().isNotEmpty()) {
                    // The cda passed here is the whole JSON from buildTaskParams; reportTask then
                    // URL-encodes it and wraps it in pipes.
                    reportTask(buildTaskParams(AppConfig.getCheckInCda(), AppConfig.getCheckInId()), ScanLevel.levelOne)
                } else {
                    if (!AppSession.isLoginType()) {
                        val params = HashMap<String, Any>()
                        params["session"] = AppSession.getSession()
                        params["gsid"] = AppSession.getConstantKey()
                        params["task_id"] = ScanLevel.levelOne
                        ApiClient.runTask(params)
                        // The progress indicator is hidden as soon as the request is sent, without
                        // waiting for a response.
                        baseActivity!!.hideProgress()
                    } else {
                        Toast.makeText(activity, "今天翻倍次数已用完", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_check_in).adapter = adapter
    }

    /**
     * Serialises session, task id, current timestamp, gsid and custom data into one JSON string
     * that serves as an ad's custom data.
     */
    fun buildTaskParams(cda: String?, taskId: Long): String {
        val params = HashMap<String, Any>()
        params["session"] = AppSession.getSession()
        params["task_id"] = taskId
        params["ts"] = System.currentTimeMillis()
        params["gsid"] = AppSession.getConstantKey()
        // cda must be non-null, or !! throws. An empty cda falls back to the check-in cda stored
        // by showRewardPopup.
        params["custom_data"] = if (cda!!.isNotEmpty()) cda else AppConfig.getCheckInCda()
        return Gson().toJson(params)
    }

    override fun lazyLoad() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_task).isNestedScrollingEnabled = true
        noticeList = Gson().fromJson(
            AppSession.getNotice(),
            object : TypeToken<ArrayList<Notice>>() {}.type
        )
        requireView().findViewById<TextView>(R.id.tv_me_gold_number).text = AppSession.getTotalCoin().toString()
        // The factory must be set before any setText, because TextSwitcher needs its two child
        // views to exist.
        requireView().findViewById<TextSwitcher>(R.id.tv_notice).setFactory(
            object : ViewSwitcher.ViewFactory {
                override fun makeView(): View {
                    val tv = TextView(activity)
                    tv.gravity = Gravity.CENTER
                    tv.setTextColor(Color.parseColor("#ED6E41"))
                    tv.textSize = 11f
                    return tv
                }
            })
        requireView().findViewById<TextSwitcher>(R.id.tv_notice)
            .setInAnimation(activity, R.anim.fade_in)
        requireView().findViewById<TextSwitcher>(R.id.tv_notice)
            .setOutAnimation(activity, R.anim.fade_out)
        if (noticeList.isNotEmpty()) {
            requireView().findViewById<TextSwitcher>(R.id.tv_notice).setText(noticeList[0].content)
        }
        // Starts the ticker. With an empty list it hides the notice bar instead.
        scrollNotice()
        requireView().findViewById<ImageView>(R.id.fl_ad).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // While banner uses remain, snapshot the coins and show a levelFour ad with an
                // empty cda, so reportTask sends empty custom data. Otherwise show a toast that
                // today's uses are gone.
                if (AppSession.getBannerCount() > 0) {
                    setPendingCoins(AppSession.getTotalCoin())
                    reportTask("", ScanLevel.levelFour)
                } else {
                    Toast.makeText(activity!!, "今日次数已用完", Toast.LENGTH_SHORT).show()
                }
            }
        })
        refreshCheckIn()
        requireView().findViewById<RecyclerView>(R.id.recycler_task).layoutManager =
            LinearLayoutManager(context)
        val tasks = Gson().fromJson<ArrayList<Task>>(
            AppSession.getTaskList(),
            object : TypeToken<ArrayList<Task>>() {}.type
        )
        val filtered = ArrayList<Task>()
        // When the task list is null or empty, taskAdapter is not initialised here. A later GET_TASK
        // event then creates it.
        if (!tasks.isNullOrEmpty()) {
            for (t in tasks) {
                // Drops tasks of the four ScanLevel types. The GET_TASK handler repeats this
                // filter, so the two must change together.
                if (t.task_type == ScanLevel.levelOne || t.task_type == ScanLevel.levelFour ||
                    t.task_type == ScanLevel.levelThree || t.task_type == ScanLevel.levelTwo
                ) {
                    // exclude
                } else {
                    filtered.add(t)
                }
            }
            taskAdapter = TaskAdapter(context!!, filtered, R.layout.task_item_layout)
            requireView().findViewById<RecyclerView>(R.id.recycler_task).adapter = taskAdapter
        }
        // Routes tv_shop clicks to onClick below, which is the only id it handles.
        setClickListeners(this, requireView().findViewById(R.id.tv_shop))
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.tv_shop) {
            startActivity(Intent(activity, ShopActivity::class.java))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.money_f, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // Drops pending ticks; otherwise scrollNotice would keep calling requireView after the
        // view is gone.
        handler.removeCallbacksAndMessages(null)
        rewardPopup?.dismiss()
        boxPopup?.dismiss()
        super.onDestroyView()
    }

    /**
     * Events are delivered on the main thread, so the handlers update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        when (event.type) {
            "USER_INFO" -> {
                refreshCheckIn()
                baseActivity!!.hideProgress()
                requireView().findViewById<TextView>(R.id.tv_me_gold_number).text = AppSession.getTotalCoin().toString()
                // Shows the box popup only when the total grew since the snapshot. Both fields
                // reset either way, so a stale snapshot cannot trigger a later popup.
                if (hasPendingCoins && AppSession.getTotalCoin() - pendingCoins > 0) {
                    showBoxPopup((AppSession.getTotalCoin() - pendingCoins).toString())
                }
                pendingCoins = 0
                hasPendingCoins = false
            }
            "USER_SESSION", "TOURIST_SESSION" -> {
                refreshCheckIn()
                requireView().findViewById<TextView>(R.id.tv_me_gold_number).text = AppSession.getTotalCoin().toString()
            }
            "GET_TASK" -> {
                // Reparses the cached task list and applies the same type filter as lazyLoad.
                val tasks = Gson().fromJson<ArrayList<Task>>(
                    AppSession.getTaskList(),
                    object : TypeToken<ArrayList<Task>>() {}.type
                )
                val filtered = ArrayList<Task>()
                for (t in tasks) {
                    if (t.task_type == ScanLevel.levelOne || t.task_type == ScanLevel.levelFour ||
                        t.task_type == ScanLevel.levelThree || t.task_type == ScanLevel.levelTwo
                    ) {
                        // exclude
                    } else {
                        filtered.add(t)
                    }
                }
                // Creates the adapter if lazyLoad skipped it; otherwise swaps the data and
                // refreshes the whole list.
                if (!::taskAdapter.isInitialized) {
                    taskAdapter = TaskAdapter(context!!, filtered, R.layout.task_item_layout)
                    view?.findViewById<RecyclerView>(R.id.recycler_task)?.adapter = taskAdapter
                } else {
                    taskAdapter.data = filtered
                    taskAdapter.notifyDataSetChanged()
                }
            }
            "RUN_TASK" -> {
                val respEvent = event.data
                // The is-check already excludes null. Any other payload just hides progress.
                if (respEvent != null && respEvent is RunTaskBean) {
                    val bean = respEvent as RunTaskBean
                    // Check-in result: refresh user info, set the check-in day flag and offer the
                    // doubling popup.
                    if (bean.data!!.tid == ScanLevel.levelOne) {
                        val rewardParams = HashMap<String, Any>()
                        rewardParams["session"] = AppSession.getSession()
                        rewardParams["gsid"] = AppSession.getConstantKey()
                        ApiClient.getUserInfo(rewardParams)
                        AppSession.setCheckinDayFlag(1)
                        showRewardPopup(bean)
                        baseActivity!!.hideProgress()
                    } else if (bean.data!!.tid == ScanLevel.levelFour) {
                        AppSession.setBannerCount(AppSession.getBannerCount() - 1)
                        baseActivity!!.hideProgress()
                        val rewardParams = HashMap<String, Any>()
                        rewardParams["session"] = AppSession.getSession()
                        rewardParams["gsid"] = AppSession.getConstantKey()
                        ApiClient.getUserInfo(rewardParams)
                        AppSession.setBannerCountTime(bean.data!!.st)
                    }
                } else {
                    baseActivity!!.hideProgress()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // For users not logged in, the levelOne task request is sent again on every resume.
        if (!AppSession.isLoginType()) {
            val params = HashMap<String, Any>()
            params["session"] = AppSession.getSession()
            params["gsid"] = AppSession.getConstantKey()
            params["task_id"] = ScanLevel.levelOne
            ApiClient.runTask(params)
        }
    }

    /**
     * Full-screen focusable popup with a transparent background. Dismissing it restores the window
     * alpha that showBoxPopup lowered to 0.6.
     */
    fun createBoxPopup() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.open_box_pop_layout, null)
        boxPopup = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        boxPopup!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        boxPopup!!.setOnDismissListener { ScreenUtil.setWindowAlpha(activity!!, 1.0f) }
    }

    fun createRewardPopup() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.reward_double_pop_layout, null)
        rewardPopup = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        rewardPopup!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        rewardPopup!!.setOnDismissListener { ScreenUtil.setWindowAlpha(activity!!, 1.0f) }
    }

    /**
     * Records the snapshot that the next USER_INFO event compares against.
     */
    fun setPendingCoins(pendingCoins: Int) {
        this.pendingCoins = pendingCoins
        hasPendingCoins = true
    }

    fun showBoxPopup(coins: String) {
        if (boxPopup == null) {
            createBoxPopup()
        }
        val contentView = boxPopup!!.contentView
        // The close listener is set again on every show, which is harmless because the popup is
        // reused.
        contentView.findViewById<ImageView>(R.id.iv_open_box_close).setOnClickListener { v -> boxPopup!!.dismiss() }
        contentView.findViewById<TextView>(R.id.tv_get_coins_number).text = coins.trim()
        boxPopup!!.showAtLocation(contentView, Gravity.CENTER, 0, 0)
        ScreenUtil.setWindowAlpha(activity!!, 0.6f)
    }

    /**
     * A non-empty cda is URL-encoded and wrapped in pipes; for example "a b" becomes "|a+b|". If
     * showVideoAd returns false, the coin snapshot is dropped.
     */
    fun reportTask(cda: String, tid: Int) {
        var customData = ""
        if (cda.isNotEmpty()) {
            customData = "|" + URLEncoder.encode(cda, "utf-8") + "|"
        }
        if (!AdManager.showVideoAd(activity!!, customData, object : AdVideoListener() {})) {
            pendingCoins = 0
            hasPendingCoins = false
        }
    }

    /**
     * Shows the check-in reward and rank. The video button snapshots coins, reports an ad carrying
     * this bean's cda and id, and closes the popup.
     */
    fun showRewardPopup(runTaskBean: RunTaskBean) {
        if (rewardPopup == null) {
            createRewardPopup()
        }
        val contentView = rewardPopup!!.contentView
        val tvVideo = contentView.findViewById<TextView>(R.id.tv_watch_video)
        val tvCheckIn = contentView.findViewById<TextView>(R.id.tv_check_in_number)
        val tvCoin = contentView.findViewById<TextView>(R.id.tv_pop_coin)
        contentView.findViewById<ImageView>(R.id.iv_pop_close).setOnClickListener { v -> rewardPopup!!.dismiss() }
        // For example, coin 10 shows "+10金币".
        tvCoin.text = "+" + runTaskBean.data!!.coin + "金币"
        val rank = AppSession.getCheckInDrank()
        tvCheckIn.text = "你是今日第" + rank + "位签到的用户 请保持哦！"
        tvVideo.setOnClickListener {
            AdManager.setListener(object : AdVideoListener.AdListener() {})
            setPendingCoins(AppSession.getTotalCoin())
            val data = buildTaskParams(runTaskBean.data!!.cda, runTaskBean.data!!.id)
            reportTask(data, runTaskBean.data!!.tid)
            rewardPopup!!.dismiss()
        }
        // Stores cda and id so the check-in adapter callback can later offer doubling through
        // buildTaskParams.
        AppConfig.setCheckInCda(runTaskBean.data!!.cda)
        AppConfig.setCheckInId(runTaskBean.data!!.id)
        // Anchored to the scroll view and centred on screen, then the window is dimmed to 0.6
        // until dismissed.
        rewardPopup!!.showAtLocation(requireView().findViewById<NestedScrollView>(R.id.sc_money), Gravity.CENTER, 0, 0)
        ScreenUtil.setWindowAlpha(activity!!, 0.6f)
    }
}
