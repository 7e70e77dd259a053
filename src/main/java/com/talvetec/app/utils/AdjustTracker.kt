/*
 * Sets up the Adjust SDK and sends tracking events, plus one extra "remain" event driven by
 * impression data in the "adjust" SharedPreferences. init must run first, since it configures
 * Adjust and registers the lifecycle callbacks. trackAdEvent and trackEvent both call trackRemain.
 * trackRemain sends the extra event only when checkFirstImpressionToday finds that the stored
 * first impression was yesterday and the stored count is still 0.
 */
package com.talvetec.app.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.jaldatra.base.BaseAppConfig
import com.talvetec.qqwe.base.AppApplication
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object AdjustTracker {
    private val dateFormatCache = ThreadLocal<SimpleDateFormat>()

    init {
        // 创建后未保存，不被使用
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            }
        }
    }

    /**
     * Lazily creates one formatter per thread, because SimpleDateFormat is not thread-safe. It
     * parses only the date part, so a stored "yyyy-MM-dd HH:mm:ss" value reads as midnight of its
     * day and the trailing time text is ignored.
     */
    private val dateFormat: SimpleDateFormat?
        get() {
            if (dateFormatCache.get() == null) {
                dateFormatCache.set(
                    SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.CHINA
                    )
                )
            }
            return dateFormatCache.get()
        }

    @SuppressLint("SimpleDateFormat")
    private fun getCurrentTime(): String {//获取当前系统时间，并以yyyy-MM-dd HH:mm:ss 的格式返回。
        val currentTime = Date()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return formatter.format(currentTime)
    }

    /**
     * Returns true when the date part of dateStr is the calendar day before today in device time.
     * A string that fails to parse throws, and checkFirstImpressionToday catches that.
     */
    private fun isYesterday(dateStr: String): Boolean {
        val today = Calendar.getInstance()
        today.time = Date(System.currentTimeMillis())
        val inDate = Calendar.getInstance()
        val parsed = dateFormat!!.parse(dateStr) ?: return false
        inDate.time = parsed
        // The stored date is moved forward one day and then compared with today, so the last day
        // of one year against the first day of the next also gives true.
        inDate.add(Calendar.DAY_OF_YEAR, 1)
        return if (inDate[Calendar.YEAR] == today[Calendar.YEAR]) {
            inDate[Calendar.DAY_OF_YEAR] - today[Calendar.DAY_OF_YEAR] == 0
        } else {
            false
        }
    }

    /**
     * Stores the current time as text. It is only written when no time is stored yet, so the value
     * stays the first impression time from then on.
     */
    private fun saveImpressionTime(context: Context) {
        context.getSharedPreferences("adjust", Context.MODE_PRIVATE)
            .edit()
            .putString("RT_AD_IMPRESSION_TIME", getCurrentTime())
            .apply()
    }

    fun init(context: Application) {
        val debug = BaseAppConfig.isDebugEnabled
        val builder = AdjustConfig(
            context,
            "YOUR_ADJUST_APP_TOKEN",
            if (debug) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        )
        if (debug) {
            builder.setLogLevel(LogLevel.VERBOSE)
        }
        builder.setSendInBackground(true)
        Adjust.onCreate(builder)

        context.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }


    /**
     * 检查当天的第一次广告展示
     */
    fun checkFirstImpressionToday(context: Context): Boolean {
        // An empty or missing value means no impression was recorded yet. In that case the time is
        // saved and the call reports false.
        val oldTime = context.getSharedPreferences("adjust", Context.MODE_PRIVATE)
            .getString("RT_AD_IMPRESSION_TIME", "")
        if (TextUtils.isEmpty(oldTime)) {//首次启动时先保存时间
            saveImpressionTime(context)
            return false
        }
        try {
            if (isYesterday(oldTime!!)) {
                // The count works as a once-only flag. After it is set to 1 this check never
                // passes again, so true is returned at most once for the stored preferences.
                if (context.getSharedPreferences("adjust", Context.MODE_PRIVATE)
                        .getInt("RT_AD_IMPRESSION_COUNT", 0) == 0
                ) {
                    context.getSharedPreferences("adjust", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("RT_AD_IMPRESSION_COUNT", 1)
                        .apply()
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }


    fun trackAdEvent() {
        val event: AdjustEvent = AdjustEvent("ywusni")
        Adjust.trackEvent(event)
        try {
            // Runs after the ad event is sent. Failures in the remain check are printed and do not
            // affect the event.
            if (AppApplication.context != null) {
                trackRemain(AppApplication.context!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun trackEvent(eventToken: String) {
        // trackRemain can call back into trackEvent. The nested trackRemain then finds the count
        // already set to 1 and stops, so the recursion ends after one level.
        try {
            if (AppApplication.context != null) {
                trackRemain(AppApplication.context!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val event: AdjustEvent = AdjustEvent(eventToken)
            Adjust.trackEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 每天记录第一次广告展示
     */
    fun trackRemain(context: Context) {
        if (checkFirstImpressionToday(context)) {
            Log.i("adjust", "track_remain")
            trackEvent("jcs3ug")
        }
    }
}
