/*
 * Drives a home screen that starts cleaning flows, locks some of them behind rewarded video ads,
 * and shows coin reward popups. Clicks reach onClick, which either starts CleanActivity with a
 * ResultCode and the current grade, or sets an AdManager listener and calls openVideoAd. Results
 * come back later: CacheManager calls onCleanResult after clearCache, and EventBus delivers
 * BusEvent messages to onMessageEvent, which updates AppSession counters, hides task entries and
 * opens popups. The grade text that refreshGradeText writes on each onResume is shared state, read
 * by the tv_ocp click and by startCleanActivity, which parses it as an Int.
 */
package com.dralarix.daniu.module.clean

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.dralarix.daniu.api.ApiClient
import com.dralarix.daniu.base.BaseFragment
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.clean.ScanLevel
import com.dralarix.daniu.event.BusEvent
import com.dralarix.daniu.dto.AppInfoBean
import com.dralarix.daniu.dto.RunTaskBean
import com.dralarix.daniu.dto.SdFileInfoBean
import com.dralarix.daniu.module.me.PrivacyAgreementActivity
import com.dralarix.daniu.utils.ActivityLauncher
import com.dralarix.daniu.utils.AdManager
import com.dralarix.daniu.utils.AdVideoListener
import com.dralarix.daniu.utils.CacheManager
import com.dralarix.daniu.utils.PermissionHelper
import com.dralarix.daniu.utils.ScreenUtil
import com.dralarix.daniu.utils.config.AppConfig
import com.dralarix.daniu.utils.config.AppSession
import com.dralarix.daniu.utils.config.CleanRecord
import com.thunder.faster.clean.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URLEncoder

/**
 * Registers itself with EventBus in initViews and unregisters in onDestroy. It is also the
 * CacheManager callback, registered from both onClick and onCleanResult.
 */
class CleanFragment : BaseFragment(), CacheManager.CacheCallback {
    /**
     * Holds an AppSession.serverTime snapshot taken just before a follow-up video ad. The next
     * USER_INFO event shows the difference from the new serverTime as coins, then resets this to
     * 0.
     */
    private var pendingCoins = 0
    /**
     * Both popups are built lazily on first show and then reused, so their content views keep
     * state between shows.
     */
    private var rewardPopup: PopupWindow? = null
    private var openBoxPopup: PopupWindow? = null
    /**
     * One day in milliseconds (86,400,000). refreshGradeText divides the time since the last scan
     * by this value.
     */
    private var gradeIntervalMillis: Long = (24 * 60 * 60 * 1000).toLong()
    /**
     * An app reporting zero bytes in all four size fields, or this app's own package, opens usage
     * settings instead of the clean screen. Both branches register the callback again. A null info
     * throws at the !!.
     */
    override fun onCleanResult(res: Int, count: Int, appname: String, info: AppInfoBean?) {
        if ((info!!.cacheBytes + info.internalCacheBytes + info.dataBytes + info.appBytes == 0L) || (info.packageName==activity!!.packageName)) {
            PermissionHelper.instance.openUsageSettings(activity!!)
            CacheManager.instance.registerCallback(this)
            return
        }
        // The pending flag is set true only on this path; onClick sets it false before clearCache.
        CacheManager.instance.setPendingFlag(true)
        startCleanActivity(ResultCode.GC)
        CacheManager.instance.registerCallback(this)
    }

    /**
     * Scan progress, file selection and reward-closed callbacks have no effect on this screen.
     */
    override fun onProgressUpdate(scanBytes: Long) {
    }

    override fun onFileSelected(path: SdFileInfoBean) {
    }

    override fun onRewardClosed() {
    }

    /**
     * Every lookup uses requireView(), so this must run after the view exists. All thirteen views
     * share this fragment's onClick.
     */
    override fun initViews() {
        val clean_views = arrayOf<View>(
            requireView().findViewById<RelativeLayout>(R.id.rl_rf),
            requireView().findViewById<RelativeLayout>(R.id.rl_no),
            requireView().findViewById<RelativeLayout>(R.id.rl_vc),
            requireView().findViewById<RelativeLayout>(R.id.rl_wcf),
            requireView().findViewById<RelativeLayout>(R.id.rl_wcc),
            requireView().findViewById<RelativeLayout>(R.id.rl_home_pcd),
            requireView().findViewById<RelativeLayout>(R.id.rl_home_mpa),
            requireView().findViewById<RelativeLayout>(R.id.rl_home_pa),
            requireView().findViewById<RelativeLayout>(R.id.rl_home_gc),
            requireView().findViewById<TextView>(R.id.tv_ocp),
            requireView().findViewById<LinearLayout>(R.id.ll_big_dial),
            requireView().findViewById<LinearLayout>(R.id.ll_open_box),
            requireView().findViewById<LinearLayout>(R.id.ll_see_video)
        )
        setClickListeners(this, *clean_views)
        refreshUnlockViews()
        // Fills the usage label with the count from AppSession.recentUsers.
        requireView().findViewById<TextView>(R.id.tv_wc_use_number).setText("最近有${AppSession.recentUsers}人使用")
        // Paired with the unregister in onDestroy, so events can arrive for the whole fragment
        // lifetime, not just while it is visible.
        EventBus.getDefault().register(this)
        if (!AppConfig.isVip){
            // For non-VIP users the label shows the library's app_name string resource. The click
            // handler below is attached in either case.
            requireView().findViewById<TextView>(R.id.privacy).setText(getString(com.qq.e.R.string.app_name))
        }
        requireView().findViewById<TextView>(R.id.privacy).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Does nothing if the fragment is not attached to a baseActivity.
                baseActivity?.let { ActivityLauncher.launch(it, PrivacyAgreementActivity::class.java) }
            }
        })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the container attaches the returned view.
        return inflater.inflate(R.layout.clean_f, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        // A null view throws here.
        when (v!!.id) {
            // The callback is registered afresh and the pending flag cleared before clearCache, so
            // a result from this run comes back through onCleanResult. That method re-registers
            // the callback afterwards.
            R.id.rl_home_gc -> {
                CacheManager.instance.unregisterCallback(this)
                CacheManager.instance.registerCallback(this)
                CacheManager.instance.setPendingFlag(false)
                CacheManager.instance.clearCache()
            }
            R.id.tv_ocp -> {
                // If the grade reads exactly "100", opens CleanCompleteActivity with the same
                // clean_type key and skips CleanActivity.
                if (requireView().findViewById<TextView>(R.id.tv_home_grade).text != "100")
                    startCleanActivity(ResultCode.OCP)
                else
                    startActivity(
                        Intent(
                            context,
                            CleanCompleteActivity::class.java
                        ).putExtra("clean_type", ResultCode.OCP)
                    )
            }
            R.id.ll_open_box -> {
                // An empty listener is set before each ad, replacing any listener from an earlier
                // click.
                AdManager.setListener(object : AdVideoListener.AdListener() {
                })
                // Passes levelTwo as the task id with no custom data, so openVideoAd sends an
                // empty tag.
                openVideoAd(null, ScanLevel.levelTwo,"")
            }
            R.id.ll_see_video -> {
                AdManager.setListener(object : AdVideoListener.AdListener() {

                })
                // Same as the open-box entry, with levelThree as the task id.
                openVideoAd(null, ScanLevel.levelThree,"")
            }
            // RF, WCF, WCC and PA start cleaning with no ad gate.
            R.id.rl_rf -> startCleanActivity(ResultCode.RF)
            R.id.rl_wcf -> startCleanActivity(ResultCode.WCF)
            R.id.rl_wcc -> startCleanActivity(ResultCode.WCC)
            // VC, NO, PCD and MPA follow one pattern: while the AppConfig unlock flag is false, a
            // video ad opens with the ResultCode and task id 2. Once the flag is true, the click
            // starts CleanActivity directly.
            R.id.rl_vc -> {
                if (!AppConfig.isVcUnlocked) {
                    AdManager.setListener(object : AdVideoListener.AdListener() {

                    })
                    openVideoAd(ResultCode.VC, 2,"")
                } else {
                    startCleanActivity(ResultCode.VC)
                }
            }

            R.id.rl_no -> {
                if (!AppConfig.isNoUnlocked) {
                    AdManager.setListener(object : AdVideoListener.AdListener() {

                    })
                    openVideoAd(ResultCode.NO, 2,"")
                } else {
                    startCleanActivity(ResultCode.NO)
                }
            }

            R.id.rl_home_pcd -> {
                if (!AppConfig.isPcdUnlocked) {
                    AdManager.setListener(object : AdVideoListener.AdListener() {

                    })
                    openVideoAd(ResultCode.PCD, 2,"")
                } else {
                    startCleanActivity(ResultCode.PCD)
                }
            }

            R.id.rl_home_mpa -> {
                if (!AppConfig.isMpaUnlocked) {
                    AdManager.setListener(object : AdVideoListener.AdListener() {

                    })
                    openVideoAd(ResultCode.MPA, 2,"")
                } else {
                    startCleanActivity(ResultCode.MPA)
                }
            }

            R.id.rl_home_pa -> {
                startCleanActivity(ResultCode.PA)
            }
        }
    }

    /**
     * MAIN thread mode means the view lookups and popups below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        when (event.type) {
            "USER_INFO" -> {
                // Example: pendingCoins 500 and serverTime now 620 show a popup reading "120". A
                // zero snapshot or a non-positive difference shows nothing. Either way
                // pendingCoins resets to 0.
                baseActivity!!.refreshUserInfo()
                if (pendingCoins!=0 &&AppSession.serverTime - pendingCoins>0){
                    showCoinsPopup((AppSession.serverTime - pendingCoins).toString())
                }
                pendingCoins=0
            }
            "check_unlock" -> {
                // Recomputes the pro badges and task entries after the unlock flags change.
                refreshUnlockViews()
            }
            "OPEN_BOX" -> {
                AdManager.setListener(object : AdVideoListener.AdListener() {

                })
                // Does the same as clicking the open-box entry.
                openVideoAd(null, ScanLevel.levelTwo,"")
            }
            "RUN_TASK" -> {
                // A RunTaskBean payload is a finished task. A levelTwo tid uses one open-box
                // chance, reports to the server with session and gsid, and shows the coin popup. A
                // levelThree tid uses one video chance and shows the reward dialog.
                if (event.data is RunTaskBean) {
                    val runTaskBean: RunTaskBean = event.data as RunTaskBean
                    if (runTaskBean.data!!.tid == ScanLevel.levelTwo) {
                        AppSession.openBoxCount = AppSession.openBoxCount - 1
                        val params = java.util.HashMap<String, Any>()
                        params["session"] = AppSession.getSession()
                        params["gsid"] = AppSession.getGsid()
                        ApiClient.reportTask(params)
                        // At zero or below the entry is hidden, and the server-supplied st is
                        // stored as the time it ran out.
                        if (AppSession.openBoxCount <= 0) {
                            requireView().findViewById<LinearLayout>(R.id.ll_open_box).visibility =
                                View.GONE
                            AppSession.openBoxTime = runTaskBean.data!!.st
                        }
                        showCoinsPopup(runTaskBean.data!!.coin!!)
                    } else if (runTaskBean.data!!.tid == ScanLevel.levelThree) {
                        AppSession.videoCount = AppSession.videoCount - 1
                        val params = java.util.HashMap<String, Any>()
                        params["session"] = AppSession.getSession()
                        params["gsid"] = AppSession.getGsid()
                        ApiClient.reportTask(params)
                        // Example: videoCount 2 drops to 1, so the label switches to videoCoins
                        // for the last view. When it drops from 1 to 0, the entry is hidden and st
                        // is stored.
                        if (AppSession.videoCount == 1) {
                            requireView().findViewById<TextView>(R.id.tv_see_video).text =
                                "+" + AppSession.videoCoins + "金币"
                        } else if (AppSession.videoCount == 0) {
                            requireView().findViewById<LinearLayout>(R.id.ll_see_video).setVisibility(
                                View.GONE)
                            AppSession.videoTime = runTaskBean.data!!.st
                        }
                        showRewardDialogForTask(runTaskBean)
                    }
                } else {
                    // Any other payload is compared as text with the level ids. A match marks that
                    // task as used up, with count 0 and the local clock as the time instead of a
                    // server st.
                    baseActivity!!.refreshUserInfo()
                    if (event.data.toString() == ScanLevel.levelThree.toString()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_see_video).setVisibility(
                            View.GONE)
                        AppSession.videoTime =System.currentTimeMillis()
                        AppSession.videoCount = 0
                    } else if (event.data
                            .toString() == ScanLevel.levelTwo.toString()
                    ) {
                        requireView().findViewById<LinearLayout>(R.id.ll_open_box).visibility =
                            View.GONE
                        AppSession.openBoxCount = 0
                        AppSession.openBoxTime = System.currentTimeMillis()
                    }
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A new grade is rolled on every resume. Its random digit changes even when the time
        // bucket stays the same.
        refreshGradeText()
        if (requireView().findViewById<TextView>(R.id.tv_home_grade).text == "100"){
            // INVISIBLE keeps the grade area's layout space, while ll_oco takes its place at grade
            // "100".
            requireView().findViewById<RelativeLayout>(R.id.rl_grade).visibility=View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_oco).visibility=View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_grade).visibility=View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_oco).visibility=View.GONE
        }
    }

    /**
     * Ratio = elapsed / one day; each higher bound gives a lower leading digit, followed by a
     * random digit from 1 to 9, because (Math.random()*9).toInt() is 0..8. Example: 6 hours gives
     * 0.25, which is above 0.15, so the text is "8" plus a digit, such as "84". No scan yet, or
     * more than a day, gives 51–59. Under 0.01 of a day (864 s), or a negative elapsed time, gives
     * "100".
     */
    fun refreshGradeText() {
        val lastScanMillis = CleanRecord.lastScanTime
        val nowMillis = System.currentTimeMillis()
        if (lastScanMillis == 0L) {
            requireView().findViewById<TextView>(R.id.tv_home_grade)
                    .text = "5" + (1 + (Math.random() * 9).toInt())
        } else {
            if ((nowMillis - lastScanMillis) / gradeIntervalMillis.toDouble() > 1.0) {
                requireView().findViewById<TextView>(R.id.tv_home_grade)
                        .text = "5" + (1 + (Math.random() * 9).toInt())
            } else
            if ((nowMillis - lastScanMillis) / gradeIntervalMillis.toDouble() > 0.85) {
                requireView().findViewById<TextView>(R.id.tv_home_grade)
                        .text = "6" + (1 + (Math.random() * 9).toInt())
            } else if ((nowMillis - lastScanMillis) / gradeIntervalMillis.toDouble() > 0.35) {
                requireView().findViewById<TextView>(R.id.tv_home_grade)
                        .text = "7" + (1 + (Math.random() * 9).toInt())
            } else if ((nowMillis - lastScanMillis) / gradeIntervalMillis.toDouble() > 0.15) {
                requireView().findViewById<TextView>(R.id.tv_home_grade)
                        .text = "8" + (1 + (Math.random() * 9).toInt())
            } else if ((nowMillis - lastScanMillis) / gradeIntervalMillis.toDouble() > 0.01) {
                    requireView().findViewById<TextView>(R.id.tv_home_grade)
                            .text = "9" + (1 + (Math.random() * 9).toInt())
            } else {
                requireView().findViewById<TextView>(R.id.tv_home_grade).text = "100"
            }
        }
    }

    private fun refreshUnlockViews() {
        // Each pro icon is hidden when the user is not VIP or its feature is unlocked. This method
        // never makes an icon visible again.
        if (!AppConfig.isVip || AppConfig.isMpaUnlocked) {
            requireView().findViewById<ImageView>(R.id.iv_mpa_pro)
                .setVisibility(View.INVISIBLE)
        }
        if (!AppConfig.isVip || AppConfig.isPcdUnlocked) {
            requireView().findViewById<ImageView>(R.id.iv_pcd_pro)
                .setVisibility(View.INVISIBLE)
        }
        if (!AppConfig.isVip || AppConfig.isVcUnlocked) {
            requireView().findViewById<ImageView>(R.id.iv_vc_pro)
                .setVisibility(View.INVISIBLE)
        }
        if (!AppConfig.isVip || AppConfig.isNoUnlocked) {
            requireView().findViewById<ImageView>(R.id.iv_no_pro)
                .setVisibility(View.INVISIBLE)
        }
        if (AppConfig.isVip && (AppSession.openBoxCount>0)) {//开关 随机领取红包限制次数
            requireView().findViewById<LinearLayout>(R.id.ll_open_box).setVisibility(
                View.VISIBLE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_open_box).setVisibility(
                View.GONE)
        }
        if (AppConfig.isVip) {//开关 视频金币
            requireView().findViewById<LinearLayout>(R.id.ll_see_video).setVisibility(
                View.VISIBLE)
            // With one video left, the label shows videoCoins. With two or more, it shows
            // defaultVideoCoins. At zero, the entry is hidden even for VIP users.
            if (AppSession.videoCount == 1) {
                requireView().findViewById<TextView>(R.id.tv_see_video).text =
                    "+" + AppSession.videoCoins + "金币"
            } else if (AppSession.videoCount == 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_see_video).setVisibility(
                    View.GONE)
            } else {
                requireView().findViewById<TextView>(R.id.tv_see_video).text =
                    "+" + AppSession.defaultVideoCoins + "金币"
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_see_video).setVisibility(View.GONE)
        }

    }

    /**
     * Only builds and stores the popup; showCoinsPopup displays it. -1 by -1 is full screen, and
     * the true argument makes it focusable.
     */
    fun showOpenBoxPopup() {
        val popView: View =
            LayoutInflater.from(context).inflate(R.layout.open_box_pop_layout, null)
        openBoxPopup =
            PopupWindow(popView, -1, -1, true)
        // A transparent background drawable, so the popup layout supplies all visible content.
        openBoxPopup!!.setBackgroundDrawable(ColorDrawable(0))
        openBoxPopup!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Restores the full window alpha that showCoinsPopup dims to 0.6 while the popup
                // is open.
                ScreenUtil.instance.setWindowAlpha(activity!!, 1.0f)
            }
        })
    }

    /**
     * Builds the reward popup the same way as the open-box popup, without showing it;
     * showRewardDialogForTask displays it.
     */
    fun showRewardPopup() {
        val popView: View =
            LayoutInflater.from(context).inflate(R.layout.reward_double_pop_layout, null)
        rewardPopup =
            PopupWindow(popView, -1, -1, true)
        rewardPopup!!.setBackgroundDrawable(ColorDrawable(0))
        rewardPopup!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                ScreenUtil.instance.setWindowAlpha(activity!!, 1.0f)
            }
        })
    }
    fun setPendingCoins(pendingCoins: Int){
        this.pendingCoins = pendingCoins
    }
    /**
     * Creates the popup on first use. The close listener is attached again on every call, and the
     * coin text is trimmed before display.
     */
    fun showCoinsPopup(coins:String) {
        if (openBoxPopup == null) showOpenBoxPopup()
        val boxPopView = openBoxPopup!!.contentView
        val getCoinsNumberView: TextView = boxPopView.findViewById(R.id.tv_get_coins_number)
        val closeView: ImageView = boxPopView.findViewById(R.id.iv_open_box_close)
        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openBoxPopup!!.dismiss()
            }
        })
        getCoinsNumberView.setText(coins.trim())
        // 17 is Gravity.CENTER, so the popup is centred on the window that holds the view.
        openBoxPopup!!.showAtLocation(boxPopView, 17, 0, 0)
        ScreenUtil.instance.setWindowAlpha(activity!!, 0.6f)
    }

    // 处理视频广告点击
    fun openVideoAd(resultCode: ResultCode? = null, taskId: Int? = 2,customData:String?="") {
        // Non-empty custom data is URL-encoded as UTF-8 and wrapped in pipes to form the ad tag.
        // For example, "a b" becomes "|a+b|". Empty data gives an empty tag, and null throws at
        // the !!.
        var postParam:String=""
        if (customData!!.length>0){
            postParam= "|"+ URLEncoder.encode(customData, "utf-8")+"|"
        }
        val isOpened = AdManager.showVideoAd(
            activity!!,
            tag = postParam,
            listener = object : AdVideoListener() {
                override fun onRewardVerify(rewardVerified: Boolean, customData: String?) {
                }
            },
        )
        // If the ad opened, user info refreshes at once. Otherwise the refresh is posted 3000 ms
        // later through the iv_no_pro view's handler.
        if (isOpened) baseActivity!!.refreshUserInfo()
        else requireView().findViewById<ImageView>(R.id.iv_no_pro)
            .postDelayed(object : Runnable {
                override fun run() {
                    baseActivity!!.refreshUserInfo()
                }
            }, 3000)
    }



    /**
     * Shows the task's coin amount and hides the check-in count. Both click listeners are attached
     * again on each call, so they capture the latest runTaskBean.
     */
    fun showRewardDialogForTask(runTaskBean: RunTaskBean) {
        if (rewardPopup == null) showRewardPopup()
        val popView = rewardPopup!!.contentView
        val popWatchVideoView = popView.findViewById<TextView>(R.id.tv_watch_video)
        val popCheckInNumberView = popView.findViewById<TextView>(R.id.tv_check_in_number)
        val popCoinView = popView.findViewById<TextView>(R.id.tv_pop_coin)
        val popCloseView = popView.findViewById<ImageView>(R.id.iv_pop_close)
        popCloseView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                rewardPopup!!.dismiss()
            }
        })
        popCoinView.setText("+" + runTaskBean.data!!.coin + "金币")
        popCheckInNumberView.visibility = View.INVISIBLE
        popWatchVideoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AdManager.setListener(object : AdVideoListener.AdListener() {
                })
                // Records serverTime before the follow-up ad, so the next USER_INFO event can show
                // the coins the ad earned.
                setPendingCoins(AppSession.serverTime)
                // The ad tag carries a JSON request built from the task's cda and id, and the
                // task's tid is passed as the task id.
                openVideoAd(null, runTaskBean.data!!.tid,buildRequestParams(runTaskBean.data!!.cda,runTaskBean.data!!.id))
                rewardPopup!!.dismiss()
            }
        })
        rewardPopup!!.showAtLocation(popView, 17, 0, 0)
        ScreenUtil.instance.setWindowAlpha(activity!!, 0.6f)
    }

    fun startCleanActivity(type: ResultCode) {
        val intent = Intent(baseActivity, CleanActivity::class.java)
        intent.putExtra("clean_type", type)
        // The grade text must be a plain integer. toInt throws NumberFormatException on any other
        // text, which refreshGradeText's output avoids.
        intent.putExtra("now_grade", requireView().findViewById<TextView>(R.id.tv_home_grade)
            .getText().toString().toInt())
        startActivity(intent)
    }
    /**
     * Builds a JSON object with session, task_id, ts (current millis), gsid and custom_data. Empty
     * customData falls back to AppConfig's default, and null throws at the !!. Key order in the
     * output follows the HashMap, not insertion order.
     */
    fun buildRequestParams(customData: String?,taskId:Long): String {
        val params: HashMap<String, Any> = java.util.HashMap()
        params["session"] = AppSession.getSession()
        params["task_id"] = taskId
        params["ts"] = System.currentTimeMillis()
        params["gsid"] = AppSession.getGsid()
        if (customData!!.length>0){
            params["custom_data"] = customData
        }else{
            params["custom_data"] = AppConfig.getDefaultCustomData()
        }

        return Gson().toJson(params)
    }
}
