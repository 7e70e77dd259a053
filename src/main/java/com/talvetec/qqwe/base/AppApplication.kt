/*
 * Application entry point. onCreate sets up BaseAppConfig, then analytics, then stores itself as
 * the static context that toast uses. After that, it runs the app initializer and then Adjust.
 */
package com.talvetec.qqwe.base

import android.app.Application
import android.content.Context
import com.jaldatra.base.BaseAppConfig
import com.talvetec.app.utils.AdjustTracker
import com.talvetec.app.utils.AppInitializer

class AppApplication : Application() {



    override fun onCreate() {
        super.onCreate()
        BaseAppConfig.init(this, false, false)
        com.jaldatra.base.logging.Analytics.initAppsFlyer(this, "APPSFLYER_DEV_KEY_PLACEHOLDER", BaseAppConfig.isDebugEnabled)

        // Until this assignment runs, AppApplication.context is null.
        appContext = this
        AppInitializer.init(this)
        try {
            isReady
        } catch (e: Exception) {
        }

        AdjustTracker.init(this)
    }


    companion object {
        private var appContext: Context? = null
        val context: Context? get() = appContext

        /**
         * Reads BaseAppConfig.isTrackingEnabled anew on each access; the value is not cached.
         */
        val isReady: Boolean get() = BaseAppConfig.isTrackingEnabled

    }



    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        try {
            isReady
        } catch (e: Exception) {
        }

    }
}
