/*
 * The "me" tab shows coin totals and login state read from AppSession and routes taps to settings,
 * conversion history, address, login or box opening. lazyLoad registers the fragment on the
 * default EventBus and fills the views the first time. After that, onMessageEvent redraws the same
 * views when user-info, session or task events arrive, and onDestroy unregisters. The fragment is
 * the click listener for every wired view, and onClick tells them apart with fresh findViewById
 * lookups. The open-box count and time are written back to AppSession, so whether the open-box
 * entry shows carries over to later loads.
 */
package com.dralarix.daniu.module.me

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvetec.qqwe.base.BaseFragment
import com.dralarix.daniu.clean.ScanLevel
import common.event.bus.model.EventMessage as BusEvent
import com.dralarix.daniu.event.BusPoster
import com.talvetec.qqwe.dto.RunTaskBean
import com.talvetec.qqwe.dto.SessionBean
import com.dralarix.daniu.module.address.AddressActivity
import com.dralarix.daniu.module.login.LoginActivity
import com.talvetec.qqwe.module.me.ConvertHistoryActivity
import com.dralarix.daniu.utils.prefs.AppConfig
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.me_f, container, false)

    override fun lazyLoad() {
        EventBus.getDefault().register(this)

        // Coin figures come straight from AppSession here, with no request; the bus events below
        // redraw them from the same source.
        requireView().findViewById<TextView>(R.id.tv_total_coins).text = AppSession.getTotalCoin().toString()
        requireView().findViewById<TextView>(R.id.tv_today_coin_number).text = AppSession.getTodayGold().toString()

        // When logged in, the header shows the user name and its listener is cleared, so tapping
        // it does not open login. Otherwise the fragment handles header taps, and onClick sends
        // them to LoginActivity.
        if (AppSession.isLoginType()) {
            requireView().findViewById<TextView>(R.id.tv_head_name).text = AppSession.getUserName()
            requireView().findViewById<TextView>(R.id.tv_is_login).text = "已登录"
            requireView().findViewById<RelativeLayout>(R.id.rl_head).setOnClickListener(null)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_head).setOnClickListener(this)
        }

        val clickViews = arrayOf(
            requireView().findViewById<TextView>(R.id.tv_setting),
            requireView().findViewById<TextView>(R.id.tv_me_my_convert),
            requireView().findViewById<TextView>(R.id.tv_gain_gold),
            requireView().findViewById<TextView>(R.id.tv_me_address),
            requireView().findViewById<TextView>(R.id.tv_open_box),
        )
        // All five views share this fragment as their listener; onClick works out which one was
        // tapped.
        setClickListeners(this, *clickViews)


        // A stored count of 0 or less hides the open-box entry. For example, once RUN_TASK lowers
        // 1 to 0, the entry stays hidden on every later load.
        if (AppSession.getOpenBoxCount() <= 0) {
            requireView().findViewById<TextView>(R.id.tv_open_box).visibility = View.GONE
        }

        // The update check runs with no argument on each lazy load, and only when a hosting base
        // activity is present.
        baseActivity?.let {
            it.checkUpdate()
        }

        //不显示金币时隐藏金币相关视图
        if (!AppConfig.isShowCoins) {
            // This block runs after the checks above, so it overrides them: the open-box entry and
            // the login header are hidden whatever the box count or login state.
            requireView().findViewById<TextView>(R.id.tv_open_box).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.me_today_coins).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_line_v).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_line_o).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_center).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_head).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.me_total_coins).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        when (event.type) {
            "USER_INFO" -> {
                // This branch expects a hosting base activity. It clears the progress indicator,
                // then redraws coins and header from AppSession.
                baseActivity!!.hideProgress()
                requireView().findViewById<TextView>(R.id.tv_total_coins).text = AppSession.getTotalCoin().toString()
                requireView().findViewById<TextView>(R.id.tv_today_coin_number).text = AppSession.getTodayGold().toString()
                if (AppSession.isLoginType()) {
                    requireView().findViewById<TextView>(R.id.tv_head_name).text = AppSession.getUserName()
                    requireView().findViewById<TextView>(R.id.tv_is_login).text = "已登录"
                    requireView().findViewById<RelativeLayout>(R.id.rl_head).setOnClickListener(null)
                } else {
                    // The logged-out branch puts the login prompt back and makes the header
                    // clickable again, so a logout reported by this event restores the login
                    // entry.
                    requireView().findViewById<TextView>(R.id.tv_head_name).text = "登录领奖励"
                    requireView().findViewById<TextView>(R.id.tv_is_login).text = "立即登录"
                    val clickViews = arrayOf(
                        requireView().findViewById<RelativeLayout>(R.id.rl_head),
                    )
                    setClickListeners(this, *clickViews)
                }
            }
            "USER_SESSION" -> {
                // A null payload, or a bean whose data is null, changes nothing. Otherwise the
                // views are refilled from AppSession, not from the bean's contents.
                if (event.data == null) return
                (event.data as SessionBean).let { bean ->
                    bean.data?.let {
                        requireView().findViewById<TextView>(R.id.tv_total_coins).text = AppSession.getTotalCoin().toString()
                        requireView().findViewById<TextView>(R.id.tv_today_coin_number).text = AppSession.getTodayGold().toString()
                        if (AppSession.isLoginType()) {
                            requireView().findViewById<TextView>(R.id.tv_head_name).text = AppSession.getUserName()
                            requireView().findViewById<TextView>(R.id.tv_is_login).text = "已登录"
                            requireView().findViewById<RelativeLayout>(R.id.rl_head).setOnClickListener(null)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_head_name).text = "登录领奖励"
                            requireView().findViewById<TextView>(R.id.tv_is_login).text = "立即登录"
                            val clickViews = arrayOf(
                                requireView().findViewById<RelativeLayout>(R.id.rl_head),
                            )
                            setClickListeners(this, *clickViews)
                        }
                    }
                }
            }
            "TOURIST_SESSION" -> {
                // Handled exactly like USER_SESSION: same guards, same redraw from AppSession.
                if (event.data == null) return
                (event.data as SessionBean).let { bean ->
                    bean.data?.let {
                        requireView().findViewById<TextView>(R.id.tv_total_coins).text = AppSession.getTotalCoin().toString()
                        requireView().findViewById<TextView>(R.id.tv_today_coin_number).text = AppSession.getTodayGold().toString()
                        if (AppSession.isLoginType()) {
                            requireView().findViewById<TextView>(R.id.tv_head_name).text = AppSession.getUserName()
                            requireView().findViewById<TextView>(R.id.tv_is_login).text = "已登录"
                            requireView().findViewById<RelativeLayout>(R.id.rl_head).setOnClickListener(null)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_head_name).text = "登录领奖励"
                            requireView().findViewById<TextView>(R.id.tv_is_login).text = "立即登录"
                            val clickViews = arrayOf(
                                requireView().findViewById<RelativeLayout>(R.id.rl_head),
                            )
                            setClickListeners(this, *clickViews)
                        }
                    }
                }
            }
            "RUN_TASK" -> {
                // Two payload forms are accepted. A RunTaskBean uses up one box only when its tid
                // equals ScanLevel.levelTwo; any other payload goes to the else branch and is
                // compared by its string form.
                if (event.data != null && event.data is RunTaskBean) {
                    (event.data as RunTaskBean).let {
                        if (it.data!!.tid == ScanLevel.levelTwo) {
                            // The count is lowered first and then checked. At 2 it becomes 1 and
                            // the entry stays; at 1 it becomes 0, the entry is hidden and the
                            // task's st is saved as the open-box time.
                            AppSession.setOpenBoxCount(AppSession.getOpenBoxCount() - 1)
                            if (AppSession.getOpenBoxCount() <= 0) {
                                requireView().findViewById<TextView>(R.id.tv_open_box).visibility = View.GONE
                                AppSession.setOpenBoxTime(it.data!!.st)
                            }
                        }
                    }
                } else {
                    // A null payload reaches this branch as "null" through toString. On a match,
                    // the current device time in milliseconds is stored instead of a task time.
                    if (event.data.toString() == ScanLevel.levelTwo.toString()) {
                        requireView().findViewById<TextView>(R.id.tv_open_box).visibility = View.GONE
                        AppSession.setOpenBoxTime(System.currentTimeMillis())
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Branches are tested in order and the first match wins; a tap on tv_gain_gold does
        // nothing.
        if (v == requireView().findViewById<RelativeLayout>(R.id.rl_head)) {
            startActivity(Intent(activity, LoginActivity::class.java))
        } else if (v == requireView().findViewById<TextView>(R.id.tv_setting)) {
            startActivity(Intent(activity, SettingActivity::class.java))
        } else if (v == requireView().findViewById<TextView>(R.id.tv_me_my_convert)) {
            startActivity(Intent(activity, ConvertHistoryActivity::class.java))
        } else if (v == requireView().findViewById<TextView>(R.id.tv_gain_gold)) {
            // 不做处理
        } else if (v == requireView().findViewById<TextView>(R.id.tv_me_address)) {
            startActivity(Intent(activity, AddressActivity::class.java))
        } else if (v == requireView().findViewById<TextView>(R.id.tv_open_box)) {
            // The progress indicator stays up until hideProgress is called; in this file, only the
            // USER_INFO handler calls it.
            baseActivity!!.showProgress()
            BusPoster.post("OPEN_BOX", null)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in lazyLoad, so the subscription lasts for the whole
        // fragment, not just its view.
        EventBus.getDefault().unregister(this)
    }
}
