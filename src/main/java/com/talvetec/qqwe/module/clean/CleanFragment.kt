/*
 * Drives the home screen of the cleaning module: lazyLoad registers the fragment with CleanManager
 * and EventBus, wires the entry tiles and starts an app scan whose first callback decides between
 * opening the GC clean screen and the usage access settings. Clicks first require storage read
 * permission, then either open CleanActivity with a clean type and the current grade, or show a
 * video ad through DialogManager. Ad and task results come back as EventBus messages handled in
 * onMessageEvent, which updates task counts in TaskPrefs and shows the open-box or reward popup.
 * The grade text written by updateGrade on each resume is shared state that onClick, onResume and
 * openCleanActivity read back from the TextView.
 */
package com.talvetec.qqwe.module.clean

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseFragment
import com.talvetec.qqwe.dto.AppInfoBean
import com.talvetec.qqwe.dto.RunTaskBean
import com.talvetec.qqwe.dto.SdFileInfoBean
import com.talvetec.qqwe.module.me.PrivacyAgreementActivity
import com.talvetec.qqwe.module.me.SettingActivity
import com.talvetec.app.utils.ScreenUtils
import com.talvetec.app.utils.CleanCallback
import com.talvetec.app.utils.CleanManager
import com.talvetec.app.utils.DialogState.DialogHelper as DialogManager
import com.talvetec.app.utils.StorageHelper
import com.talvetec.app.utils.startActivityWithExtras
import com.talvetec.qqwe.utils.prefs.AdPrefs
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import com.talvetec.qqwe.utils.prefs.TaskPrefs
import clean.model.CleanType
import clean.model.ScanConfig
import common.event.bus.model.EventMessage
import lanbetra.toolbox.full.PermissionUtils
import lanbetra.toolbox.full.clean.AClean
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CleanFragment : BaseFragment(), CleanManager.CleanListener {
    /**
     * Both popups are built lazily on first show and then reused, so their content views keep the
     * listeners set by earlier shows until those are set again.
     */
    private var openBoxPopupWindow: PopupWindow? = null
    private var rewardPopupWindow: PopupWindow? = null
    /**
     * Total coin balance recorded just before a reward video starts; the USER_INFO event subtracts
     * it from the new balance to find how many coins were won.
     */
    private var pendingCoins = 0
    /**
     * Marks pendingCoins as valid, so that a zero balance is not mistaken for "nothing recorded";
     * it is cleared together with pendingCoins after each USER_INFO event.
     */
    private var hasPendingCoins = false
    /**
     * Equals 24 hours in milliseconds and is the divisor in updateGrade, so the grade thresholds
     * are fractions of that span.
     */
    private var gradeIntervalMillis = 86400000L

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.clean_f, container, false)
    }

    override fun lazyLoad() {
        // Clears the cancelled flag that onAppScanned sets, before registering this fragment as
        // listener and starting a new scan.
        CleanManager.setCancelled(false)
        CleanManager.addListener(this)
        CleanManager.startAppScan()
        val views = arrayOf(
            requireView().findViewById<View>(R.id.rl_rf),
            requireView().findViewById(R.id.rl_no),
            requireView().findViewById(R.id.rl_vc),
            requireView().findViewById(R.id.rl_wcf),
            requireView().findViewById(R.id.rl_wcc),
            requireView().findViewById(R.id.rl_home_pcd),
            requireView().findViewById(R.id.rl_home_mpa),
            requireView().findViewById(R.id.rl_home_pa),
            requireView().findViewById(R.id.rl_home_gc),
            requireView().findViewById(R.id.tv_ocp),
            requireView().findViewById(R.id.ll_big_dial),
            requireView().findViewById(R.id.ll_open_box),
            requireView().findViewById(R.id.ll_see_video)
        )
        // Every view in the array routes to onClick, which tells them apart by id.
        setClickListeners(this, *views)

        updateProIcons()
        // Shows a number drawn anew on each lazyLoad from 2000 to 5000 inclusive.
        requireView().findViewById<TextView>(R.id.tv_wc_use_number).text = "最近有${(2000..5000).random()}人使用"
        // Paired with the unregister in onDestroy; onMessageEvent receives events only while
        // registered.
        EventBus.getDefault().register(this)

        requireView().findViewById<ImageView>(R.id.home_setting).setOnClickListener {
            baseActivity?.let { startActivityWithExtras(it, SettingActivity::class.java) }
        }

        requireView().findViewById<TextView>(R.id.privacy).setOnClickListener {
            baseActivity?.let { startActivityWithExtras(it, PrivacyAgreementActivity::class.java) }
        }
    }

    /**
     * Each pro icon is hidden when the ad task feature is off or its AdPrefs check returns true.
     * The method only ever hides those icons and never shows them again, so an icon stays hidden
     * until the view is inflated again.
     */
    private fun updateProIcons() {
        if (!AdPrefs.isAdFinishTaskEnabled() || AdPrefs.shouldShowMpaAd()) {
            requireView().findViewById<ImageView>(R.id.iv_mpa_pro).visibility = View.INVISIBLE
        }
        if (!AdPrefs.isAdFinishTaskEnabled() || AdPrefs.shouldShowPcdAd()) {
            requireView().findViewById<ImageView>(R.id.iv_pcd_pro).visibility = View.INVISIBLE
        }
        if (!AdPrefs.isAdFinishTaskEnabled() || AdPrefs.shouldShowVcAd()) {
            requireView().findViewById<ImageView>(R.id.iv_vc_pro).visibility = View.INVISIBLE
        }
        if (!AdPrefs.isAdFinishTaskEnabled() || AdPrefs.shouldShowNoAd()) {
            requireView().findViewById<ImageView>(R.id.iv_no_pro).visibility = View.INVISIBLE
        }
        // The open-box entry is shown only while the ad task feature is on and at least one
        // open-box use remains.
        if (!AdPrefs.isAdFinishTaskEnabled() || TaskPrefs.getOpenBoxCount() <= 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_open_box).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_open_box).visibility = View.VISIBLE
        }
        if (!AdPrefs.isAdFinishTaskEnabled()) {
            requireView().findViewById<LinearLayout>(R.id.ll_see_video).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_see_video).visibility = View.VISIBLE
            // The see-video label depends on the remaining count: 1 shows the Swd coin amount, 0
            // hides the entry, and any other value, negative ones included, shows the Fwd amount.
            if (TaskPrefs.getSeeVideoCount() == 1) {
                requireView().findViewById<TextView>(R.id.tv_see_video).text =
                    "+${TaskPrefs.getIncenSwdCount()}金币"
            } else if (TaskPrefs.getSeeVideoCount() == 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_see_video).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_see_video).text =
                    "+${TaskPrefs.getIncenFwdCount()}金币"
            }
        }
    }

    override fun onClick(v: View?) {
        // Without read permission a click only asks for write, read and phone-state permissions
        // under request code 1000 and returns, so the user has to tap again once access is
        // granted.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                ), 1000
            )
            return
        }
        // v is non-null here; a null view would throw before any branch runs.
        when (v!!.id) {
            R.id.rl_home_pa -> openCleanActivity(CleanType.PA)
            // When shouldShowMpaAd() returns false a video ad is shown instead of opening the
            // screen; the VC, NO and PCD tiles below follow the same pattern with their own
            // checks.
            R.id.rl_home_mpa -> if (!AdPrefs.shouldShowMpaAd()) {
                DialogManager.addListener(object : CleanCallback.Base() {})
                showVideoAd(CleanType.MPA)
            } else openCleanActivity(CleanType.MPA)

            R.id.rl_rf -> openCleanActivity(CleanType.RF)
            R.id.rl_vc -> if (!AdPrefs.shouldShowVcAd()) {
                DialogManager.addListener(object : CleanCallback.Base() {})
                showVideoAd(CleanType.VC)
            } else openCleanActivity(CleanType.VC)

            R.id.rl_no -> if (!AdPrefs.shouldShowNoAd()) {
                DialogManager.addListener(object : CleanCallback.Base() {})
                showVideoAd(CleanType.NO)
            } else openCleanActivity(CleanType.NO)

            R.id.rl_home_pcd -> if (!AdPrefs.shouldShowPcdAd()) {
                DialogManager.addListener(object : CleanCallback.Base() {})
                showVideoAd(CleanType.PCD)
            } else openCleanActivity(CleanType.PCD)

            R.id.rl_home_gc -> openCleanPage()
            R.id.rl_wcc -> openCleanActivity(CleanType.WCC)
            R.id.rl_wcf -> openCleanActivity(CleanType.WCF)
            R.id.tv_ocp -> {
                // Compares the displayed grade text: "100" leads straight to
                // CleanCompleteActivity, and any other grade opens the OCP clean.
                if (requireView().findViewById<TextView>(R.id.tv_home_grade).text != "100") openCleanActivity(
                    CleanType.OCP
                ) else startActivity(
                    Intent(context, CleanCompleteActivity::class.java)
                        .putExtra("clean_type", CleanType.OCP)
                )
            }

            R.id.ll_see_video -> {
                DialogManager.addListener(object : CleanCallback.Base() {})
                // Task id values are passed as the remaining count: ScanConfig.batchSize for the
                // see-video entry and ScanConfig.retryLimit for the open-box entry, the same
                // values onMessageEvent checks in RUN_TASK.
                showVideoAd(null, ScanConfig.batchSize)
            }

            R.id.ll_open_box -> {
                DialogManager.addListener(object : CleanCallback.Base() {})
                showVideoAd(null, ScanConfig.retryLimit)
            }
        }
    }

    override fun onAppScanned(
        totalCacheSize: Int, totalDataSize: Int, appname: String,
        appinfo: AppInfoBean?
    ) {
        // The app opens the GC clean only when the scanned app reports a non-zero total of cache,
        // internal cache, data and app bytes and is not this app itself. Otherwise it opens the
        // usage access settings. Both branches remove this fragment as listener, and appinfo must
        // not be null.
        if (appinfo!!.cacheBytes + appinfo.internalCacheBytes + appinfo.dataBytes + appinfo.appBytes != 0L && appinfo.packageName != requireActivity().packageName) {
            CleanManager.setCancelled(true)
            openCleanActivity(CleanType.GC)
            CleanManager.removeListener(this)
        } else {
            StorageHelper.openUsageAccessSettings(requireActivity())
            CleanManager.removeListener(this)
        }
    }

    override fun onFileFound(path: SdFileInfoBean) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs before the visibility check below, so the grade is drawn again on each resume and
        // its random second digit may change.
        updateGrade()
        // This compares the text, not a number. While the grade reads "100", the grade block is
        // hidden and ll_oco is shown; any other grade shows the grade block again.
        if (requireView().findViewById<TextView>(R.id.tv_home_grade).text == "100") {
            requireView().findViewById<RelativeLayout>(R.id.rl_grade).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_oco).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_grade).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_oco).visibility = View.GONE
        }
    }

    /**
     * Picks the grade from the time since the recorded phone-grade time, divided by
     * gradeIntervalMillis. For example, 12 hours gives 0.5, which is above 0.35, so the text is
     * "7" plus a digit from 1 to 9, such as "74".
     */
    fun updateGrade() {
        val adTaskTime = CleanTimePrefs.getPhoneGradeTime()
        val currentTime = System.currentTimeMillis()
        if (adTaskTime != 0L) {
            // (1 + Math.random() * 9).toInt() always gives 1 to 9, so every branch except "100"
            // writes a two-digit grade.
            if ((currentTime - adTaskTime) / gradeIntervalMillis.toDouble() > 1) {
                requireView().findViewById<TextView>(R.id.tv_home_grade).text =
                    "${5}${(1 + Math.random() * 9).toInt()}"
            } else if ((currentTime - adTaskTime) / gradeIntervalMillis.toDouble() > 0.85) {
                requireView().findViewById<TextView>(R.id.tv_home_grade).text =
                    "${6}${(1 + Math.random() * 9).toInt()}"
            } else if ((currentTime - adTaskTime) / gradeIntervalMillis.toDouble() > 0.35) {
                requireView().findViewById<TextView>(R.id.tv_home_grade).text =
                    "${7}${(1 + Math.random() * 9).toInt()}"
            } else if ((currentTime - adTaskTime) / gradeIntervalMillis.toDouble() > 0.15) {
                requireView().findViewById<TextView>(R.id.tv_home_grade).text =
                    "${8}${(1 + Math.random() * 9).toInt()}"
            } else if ((currentTime - adTaskTime) / gradeIntervalMillis.toDouble() > 0.01) {
                requireView().findViewById<TextView>(R.id.tv_home_grade).text =
                    "${9}${(1 + Math.random() * 9).toInt()}"
            } else {
                // Reached when the ratio is at most 0.01 (about 14.4 minutes), and also when the
                // stored time lies ahead of the current clock, because the ratio is then negative.
                requireView().findViewById<TextView>(R.id.tv_home_grade).text = "100"
            }
        } else {
            // A stored time of 0 means no grade time has been recorded, and that gets the lowest
            // band, "5x".
            requireView().findViewById<TextView>(R.id.tv_home_grade).text =
                "${5}${(1 + Math.random() * 9).toInt()}"
        }
    }


    /**
     * Opens AClean only when read permission is held; otherwise it does nothing.
     */
    private fun openCleanPage() {
        if (PermissionUtils.hasPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            startActivity(Intent(context, AClean::class.java))
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the scan listener here too, in case onAppScanned never ran.
        CleanManager.removeListener(this)
        EventBus.getDefault().unregister(this)
    }

    fun openCleanActivity(type: CleanType) {
        val intent = Intent(baseActivity, CleanActivity::class.java)
        intent.putExtra("clean_type", type)
        // Parses the grade text as an Int, so the TextView must hold digits only, as updateGrade
        // always writes.
        intent.putExtra("now_grade", requireView().findViewById<TextView>(R.id.tv_home_grade).text.toString().toInt())
        startActivity(intent)
    }

    fun createOpenBoxPopup() {
        val popupView = LayoutInflater.from(context).inflate(R.layout.open_box_pop_layout, null)
        openBoxPopupWindow =
            PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        openBoxPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        openBoxPopupWindow!!.setOnDismissListener {
            // Dismissing restores the full window alpha that showOpenBoxPopup lowers to 0.6.
            ScreenUtils.setWindowAlpha(requireActivity(), 1.0f)
        }
    }

    fun showOpenBoxPopup(coins: String) {
        if (openBoxPopupWindow == null) {
            createOpenBoxPopup()
        }
        val contentView = openBoxPopupWindow!!.contentView
        contentView.findViewById<ImageView>(R.id.iv_open_box_close).setOnClickListener {
            openBoxPopupWindow!!.dismiss()
        }
        // The coin text is trimmed before display; callers pass either a server coin string or the
        // computed balance difference.
        contentView.findViewById<TextView>(R.id.tv_get_coins_number).text = coins.trim()
        openBoxPopupWindow!!.showAtLocation(contentView, Gravity.CENTER, 0, 0)
        ScreenUtils.setWindowAlpha(requireActivity(), 0.6f)

    }

    fun showVideoAd(
        type: CleanType? = null, remaining: Int? = 2, customData: String? = "",
    ) {
        // A non-empty customData becomes a URL-encoded UTF-8 string wrapped in pipes, for example
        // {"a":1} becomes |%7B%22a%22%3A1%7D|; an empty one gives an empty tag. customData must
        // not be null.
        val adTag = if (customData!!.isEmpty()) {
            ""
        } else {
            "|${URLEncoder.encode("$customData", "utf-8")}|"
        }
        val isAdLoaded = DialogManager.showVideoAd(
            requireActivity(), adTag,
            object : CleanCallback {})
        // If the ad shows, the progress indicator is hidden at once; otherwise it is hidden after
        // 3000 ms, posted through the iv_no_pro view.
        if (isAdLoaded) {
            baseActivity!!.hideProgress()
        } else {
            requireView().findViewById<ImageView>(R.id.iv_no_pro).postDelayed({
                baseActivity!!.hideProgress()
            }, 3000)
        }
    }

    fun createRewardPopup() {
        val popupView = LayoutInflater.from(context).inflate(R.layout.reward_double_pop_layout, null)
        rewardPopupWindow =
            PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        rewardPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rewardPopupWindow!!.setOnDismissListener {
            ScreenUtils.setWindowAlpha(requireActivity(), 1.0f)
        }
    }

    /**
     * Called just before the reward video so that the USER_INFO handler can compute the gain.
     */
    fun setPendingCoins(coins: Int) {
        pendingCoins = coins
        hasPendingCoins = true
    }

    fun showRewardPopup(bean: RunTaskBean) {
        if (rewardPopupWindow == null) {
            createRewardPopup()
        }
        val contentView = rewardPopupWindow!!.contentView
        val btnWatchVideo = contentView.findViewById<TextView>(R.id.tv_watch_video)
        val checkInNumber = contentView.findViewById<TextView>(R.id.tv_check_in_number)
        val popCoin = contentView.findViewById<TextView>(R.id.tv_pop_coin)
        contentView.findViewById<ImageView>(R.id.iv_pop_close).setOnClickListener {
            rewardPopupWindow!!.dismiss()
        }
        popCoin.text = "+${bean.data!!.coin}金币"
        checkInNumber.visibility = View.INVISIBLE
        // Watching the video records the current coin total, starts an ad tagged with the task id
        // and the JSON built from cda and id, then closes this popup.
        btnWatchVideo.setOnClickListener {
            DialogManager.addListener(object : CleanCallback.Base() {})
            setPendingCoins(TaskPrefs.getTotalCoin())
            showVideoAd(null, bean.data!!.tid, buildCustomDataJson(bean.data!!.cda, bean.data!!.id))
            rewardPopupWindow!!.dismiss()
        }
        rewardPopupWindow!!.showAtLocation(contentView, Gravity.CENTER, 0, 0)
        ScreenUtils.setWindowAlpha(requireActivity(), 0.6f)
    }

    override fun onBytesFreed(progress: Long) {

    }

    override fun onScanFinished() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: EventMessage) {
        when (msg.type) {
            "check_unlock" -> updateProIcons()
            "USER_INFO" -> {
                baseActivity!!.hideProgress()
                // Example: with 120 coins recorded before the video and 150 after, the popup shows
                // "30". With no record, or no gain, nothing is shown, but the record is still
                // reset.
                if (hasPendingCoins && TaskPrefs.getTotalCoin() - pendingCoins > 0) {
                    showOpenBoxPopup("${TaskPrefs.getTotalCoin() - pendingCoins}")
                }
                pendingCoins = 0
                hasPendingCoins = false
            }

            "OPEN_BOX" -> {
                DialogManager.addListener(object : CleanCallback.Base() {})
                showVideoAd(null, ScanConfig.retryLimit)
            }

            "RUN_TASK" -> {
                // Any payload that is not a RunTaskBean is matched by its string form against the
                // two task id values. A match hides that entry, sets its count to 0 and stores the
                // local time as its task time.
                if (msg.payload == null || msg.payload !is RunTaskBean) {
                    baseActivity!!.hideProgress()
                    if (msg.payload?.toString() == "${ScanConfig.batchSize}") {
                        requireView().findViewById<LinearLayout>(R.id.ll_see_video).visibility = View.GONE
                        TaskPrefs.setSeeVideoTime(System.currentTimeMillis())
                        TaskPrefs.setSeeVideoCount(0)
                    } else if (msg.payload?.toString() == "${ScanConfig.retryLimit}") {
                        requireView().findViewById<LinearLayout>(R.id.ll_open_box).visibility = View.GONE
                        TaskPrefs.setOpenBoxCount(0)
                        TaskPrefs.setOpenBoxTime(System.currentTimeMillis())
                    }
                    return
                }
                val bean = msg.payload as RunTaskBean
                // An open-box result uses up one open-box count. At 0 or below the entry is hidden
                // and the server time st is stored, and the popup then shows the coin string,
                // which must not be null.
                if (bean.data!!.tid == ScanConfig.retryLimit) {
                    TaskPrefs.setOpenBoxCount(TaskPrefs.getOpenBoxCount() - 1)
                    val map = HashMap<String, Any>()
                    map["session"] = TaskPrefs.getSession()
                    map["gsid"] = TaskPrefs.getConstantKey()
                    if (TaskPrefs.getOpenBoxCount() <= 0) {
                        requireView().findViewById<LinearLayout>(R.id.ll_open_box).visibility = View.GONE
                        TaskPrefs.setOpenBoxTime(bean.data!!.st)
                    }
                    showOpenBoxPopup(bean.data!!.coin!!)
                } else if (bean.data!!.tid == ScanConfig.batchSize) {
                    TaskPrefs.setSeeVideoCount(TaskPrefs.getSeeVideoCount() - 1)
                    val map = HashMap<String, Any>()
                    map["session"] = TaskPrefs.getSession()
                    map["gsid"] = TaskPrefs.getConstantKey()
                    if (TaskPrefs.getSeeVideoCount() == 1) {
                        requireView().findViewById<TextView>(R.id.tv_see_video).text =
                            "+${TaskPrefs.getIncenSwdCount()}金币"
                    } else if (TaskPrefs.getSeeVideoCount() == 0) {
                        requireView().findViewById<LinearLayout>(R.id.ll_see_video).visibility =
                            View.GONE
                        TaskPrefs.setSeeVideoTime(bean.data!!.st)
                    }
                    showRewardPopup(bean)
                }
            }
        }
    }

    /**
     * custom must not be null. When it is empty, AdPrefs.getCheckInCda() is sent as custom_data
     * instead. ts is the local clock in milliseconds.
     */
    fun buildCustomDataJson(custom: String?, tid: Long): String {
        // The result is a JSON object with session, task_id, ts, gsid and custom_data; because it
        // comes from a HashMap, the order of keys in the output is not fixed.
        val map = HashMap<String, Any>()
        map["session"] = TaskPrefs.getSession()
        map["task_id"] = tid
        map["ts"] = System.currentTimeMillis()
        map["gsid"] = TaskPrefs.getConstantKey()
        if (custom!!.isNotEmpty()) {
            map["custom_data"] = custom
        } else {
            AdPrefs.getCheckInCda().let { map["custom_data"] = it }
        }
        return Gson().toJson(map)
    }
}
