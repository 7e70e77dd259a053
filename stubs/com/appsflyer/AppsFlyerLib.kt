// Stand-in for the AppsFlyer attribution SDK (com.appsflyer), which is not rebuilt here: the app's
// calls run, nothing is reported, and no conversion data ever arrives (the install counts as organic).
package com.appsflyer

import android.content.Context

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?)
    fun onConversionDataFail(p0: String?)
    fun onAppOpenAttribution(attributionData: MutableMap<String, String>?)
    fun onAttributionFailure(p0: String?)
}

class AppsFlyerLib private constructor() {
    fun init(key: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib = this

    fun setDebugLog(debug: Boolean) {}

    fun start(context: Context) {}

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {}

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
