/*
 * Shows a shop screen with two lists: redeemable goods parsed from JSON cached in AppSession, and
 * flash-sale goods shown once a "GOODS" bus event arrives. initView registers with EventBus, shows
 * progress, asks ApiClient for goods and fills the redeem list at once from the cache. The "GOODS"
 * handler hides progress, keeps sales that have not yet ended, lists them horizontally, and runs a
 * one-second countdown that splits formatCountdown's "h:mm:ss" text into three labels. onDestroy
 * cancels the timer and unregisters from the bus.
 */
package com.dralarix.daniu.module.shop

import android.os.CountDownTimer
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.base.BaseActivity
import common.event.bus.model.EventMessage as BusEvent
import com.talvetec.qqwe.dto.Ngood
import com.talvetec.qqwe.dto.Skgood
import com.dralarix.daniu.module.adapter.ConvertAdapter
import com.dralarix.daniu.module.adapter.SeckillAdapter
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import kotlinx.android.synthetic.main.activity_shop.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class ShopActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_shop

    /**
     * Null until a "GOODS" event yields a positive delay; kept so a later event or onDestroy can
     * cancel the running timer.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun initView() {
        // Registration happens before getGoods is called, and onDestroy undoes it, so each
        // initView pairs with exactly one onDestroy.
        EventBus.getDefault().register(this)
        showProgress()
        recycler_convert.isNestedScrollingEnabled = false

        val paramHashMap = HashMap<String, Any>()
        paramHashMap["session"] = AppSession.getSession()
        paramHashMap["gsid"] = AppSession.getConstantKey()

        // Nothing is read from this call; the "GOODS" handler in onMessageEvent hides the progress
        // shown above and reads the sale list from AppSession.
        ApiClient.getGoods(paramHashMap)

        // The redeem list is built from whatever AppSession holds right now, without waiting for
        // the "GOODS" event.
        val json = AppSession.getNGoodsList()
        val list: ArrayList<Ngood> = Gson().fromJson(json, NgoodListType().getType())
        recycler_convert.layoutManager = LinearLayoutManager(this)
        recycler_convert.adapter = ConvertAdapter(this, list, R.layout.convert_item_layout)

        tv_shop_back.setOnClickListener { finish() }
    }

    /**
     * 格式化倒计时时间
     *
     * @param d 毫秒数
     * @return 倒计时字符串
     */
    fun formatCountdown(d: Long): String? {
        // Peels off whole hours, then minutes, then seconds; hours are unpadded, minutes and
        // seconds two digits. Example: 3,725,000 ms gives 1 hour, remainder 125,000 gives 2
        // minutes, remainder 5,000 gives 5 seconds, so "1:02:05"; 0 gives "00:00:00".
        var delay = d
        val sb = StringBuilder()
        val hours = delay / (1000 * 60 * 60)
        if (hours > 0) {
            sb.append(hours).append(":")
            delay -= hours * (1000 * 60 * 60)
        } else {
            // Under an hour the hour field is still written as "00", so the result always has
            // three colon-separated fields, which onTick relies on.
            sb.append("").append("00:")
        }

        val minutes = delay / (1000 * 60)
        if (minutes > 0) {
            sb.append(String.format(Locale.getDefault(), "%02d", minutes))
            delay -= minutes * (1000 * 60)
        } else {
            sb.append("00")
        }

        // Leftover milliseconds below one second are dropped, so 5,999 ms shows as ":05".
        val seconds = delay / 1000
        if (seconds > 0) {
            sb.append(String.format(Locale.getDefault(), ":%02d", seconds))
        } else {
            sb.append(":00")
        }

        return sb.toString()
    }

    /**
     * 获取距最晚开始时间的剩余毫秒数
     *
     * @param list 商品列表
     * @return 未开始商品中最晚的开始时间减去当前时间
     */
    fun getNextStartDelay(list: ArrayList<Skgood>): Long {
        // Picks the largest start_time after server time, not the nearest. Example: now 1,000 with
        // starts 800, 1,500 and 3,000 gives 3,000 − 1,000 = 2,000. If none starts later, startTime
        // stays 0 and the result is −now, which the caller's delay > 0 check treats as no
        // countdown.
        val now = AppSession.getServiceTime()
        var startTime: Long = 0
        for (skgood in list) {
            // Every item must carry start_time; the !! assertion throws on null.
            if (skgood.start_time!! > now && startTime < skgood.start_time!!) {
                startTime = skgood.start_time!!
            }
        }
        return startTime - now
    }

    /**
     * 筛选结束时间晚于当前时间的商品
     */
    fun getExpiredGoods(): ArrayList<Skgood> {
        // Keeps only items whose end_time is strictly after server time; an item ending exactly
        // now is dropped. Example: now 1,000 keeps end 1,001 and drops end 1,000.
        val skgoodJson = AppSession.getSecKillList()
        val skgoodList: ArrayList<Skgood> = Gson().fromJson(skgoodJson, SkgoodListType().getType())
        // Uses the same AppSession server time as getNextStartDelay, so both comparisons share one
        // clock.
        val now = AppSession.getServiceTime()
        val expiredSkgoodList = ArrayList<Skgood>()
        for (skgood in skgoodList) {
            if (skgood.end_time!! > now) {
                expiredSkgoodList.add(skgood)
            }
        }
        return expiredSkgoodList
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further onTick calls from writing to the labels after the screen is gone.
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode makes EventBus deliver here on the UI thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        // Tags other than "GOODS" are ignored.
        when (event.tag) {
            "GOODS" -> {
                hideProgress()
                val skgoodList = getExpiredGoods()
                // The section is only ever made visible here, never hidden, so an empty list keeps
                // whatever visibility the layout gives it.
                if (skgoodList.isNotEmpty() && skgoodList.size > 0) {
                    ll_seckill.visibility = View.VISIBLE
                    recycler_seckill.visibility = View.VISIBLE
                }
                recycler_seckill.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                recycler_seckill.adapter = SeckillAdapter(this, skgoodList, R.layout.seckill_item_layout)

                // The delay counts down to the latest start_time still ahead among these sales.
                val delay = getNextStartDelay(skgoodList)
                if (delay > 0) {
                    // The timer is stored and cancelled in onDestroy; it also stops itself by
                    // checking isFinishing on each tick.
                    countDownTimer?.cancel()
                    // CountDownTimer fires its first onTick right after start, so the labels fill
                    // without waiting a second.
                    countDownTimer = object : CountDownTimer(delay, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            try {
                                if (this@ShopActivity.isFinishing) {
                                    cancel()
                                } else {
                                    val countdown = formatCountdown(millisUntilFinished)!!
                                    // formatCountdown always writes two colons, so the split
                                    // yields exactly three parts for the three labels.
                                    val countdownArray = countdown.split(":")
                                    tv_hour.text = countdownArray[0]
                                    tv_minute.text = countdownArray[1]
                                    tv_second.text = countdownArray[2]
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Nothing is reset here; the labels keep the last value onTick wrote.
                        override fun onFinish() {
                            try {
                                if (this@ShopActivity.isFinishing) {
                                    return
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }.start()
                } else {
                    // No sale starts later than now, so all three labels show zero.
                    tv_hour.text = "00"
                    tv_minute.text = "00"
                    tv_second.text = "00"
                }

            }
        }
    }

    /**
     * The subclass keeps the generic ArrayList<Skgood> type for Gson, which erasure would
     * otherwise lose.
     */
    class SkgoodListType : TypeToken<ArrayList<Skgood>>()

    class NgoodListType : TypeToken<ArrayList<Ngood>>()
}
