/*
 * Starts the AppsFlyer SDK with a listener that logs attribution callbacks and saves the install
 * status. It also sends named events with the app version attached. An af_status value from
 * conversion data is written to BaseAppConfig.afStatus, which decides isNonOrganicInstall and so
 * isTrackingEnabled. Both methods swallow every exception, so a failed start or send leaves no
 * trace.
 */
package com.jaldatra.base.logging

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.jaldatra.base.AppInfo
import com.jaldatra.base.BaseAppConfig
import java.util.Locale

object Analytics {
    @JvmStatic
    fun initAppsFlyer(applicationContext: Context, key: String, debug: Boolean) {

        try {
            val conversionDataListener = object : AppsFlyerConversionListener {
                override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
                    conversionData?.let {
                        // Every attribute is passed to Logger, which prints only when debug is
                        // enabled in BaseAppConfig.
                        it.forEach { (key, value) ->
                            Logger.logInfo("conversion_attribute:  $key = $value")
                            if (key == "af_status") {
                                val stringVal = value.toString()
                                // A null value would stringify as "null", so that string and empty
                                // strings are skipped. Others are stored lower-cased, e.g.
                                // "Non-organic" becomes "non-organic".
                                if ((stringVal != "null") && (stringVal.isNotEmpty())) {
                                    BaseAppConfig.afStatus =
                                        stringVal.lowercase(Locale.getDefault())
                                }
                            }
                        }
                    }

                }

                override fun onConversionDataFail(p0: String?) {
                    Logger.logInfo("error onAttributionFailure :  $p0")
                }

                override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
                    attributionData?.let {
                        it.forEach { (key, value) ->
                            Logger.logInfo("onAppOpen_attribute: $key = $value")
                        }
                    }
                }

                override fun onAttributionFailure(p0: String?) {
                    Logger.logInfo("error onAttributionFailure :  $p0")
                }
            }

            // The listener is registered in init before start, and debug logging is switched on
            // between the two only when requested.
            AppsFlyerLib.getInstance().init(key, conversionDataListener, applicationContext)
            if (debug) AppsFlyerLib.getInstance().setDebugLog(true)

            AppsFlyerLib.getInstance().start(applicationContext)


        } catch (e: Exception) {

        }
    }

    fun logEvent(context: Context, eventName: String, vararg pair: Pair<String, Any>) {
        try {
            // Caller pairs go in first, so a caller pair named versionName or versionCode is
            // overwritten by the values read below.
            val eventValue = mutableMapOf<String, Any>(*pair)
            val info = AppInfo.getVersionInfo(context)
            eventValue["versionName"] = info.first
            eventValue["versionCode"] = info.second
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue)
        } catch (e: Exception) {
        }
    }
}
