// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which is not rebuilt here: the app's
// calls run and nothing is reported anywhere.
package com.adjust.sdk

import android.content.Context

object Adjust {
    @JvmStatic
    fun onCreate(config: AdjustConfig) {}

    @JvmStatic
    fun onResume() {}

    @JvmStatic
    fun onPause() {}

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {}
}

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    fun setLogLevel(logLevel: LogLevel) {}

    fun setSendInBackground(sendInBackground: Boolean) {}

    companion object {
        const val ENVIRONMENT_SANDBOX = "sandbox"
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

class AdjustEvent(val eventToken: String)

enum class LogLevel { VERBOSE }
