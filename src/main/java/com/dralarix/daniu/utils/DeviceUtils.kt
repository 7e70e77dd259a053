package com.dralarix.daniu.utils

import android.content.ContentResolver
import android.provider.Settings

object DeviceUtils {
    /**
     * The device's ANDROID_ID, stable for this app on this device; "" where it has none.
     */
    fun getDeviceId(resolver: ContentResolver): String {
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
