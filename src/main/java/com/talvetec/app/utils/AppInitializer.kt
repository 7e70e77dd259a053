/*
 * Updates ScreenUtils' screen metrics from the given application.
 */
package com.talvetec.app.utils

import android.app.Application

/**
 * 应用启动时的一次性初始化；
 */
object AppInitializer {
    fun init(application: Application) {
        ScreenUtils.updateScreenMetrics(application)
    }
}
