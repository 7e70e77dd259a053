/*
 * Copies the battery temperature from ACTION_BATTERY_CHANGED broadcasts into
 * CleanInitializer.temperature.
 */
package com.jaldatra.toolkits.feature_clean

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BatteryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        try {
            if (Intent.ACTION_BATTERY_CHANGED == action) {
                val temp = intent!!.getIntExtra("temperature", 0)
                // The extra is in tenths of a degree, so 315 becomes 31.5; a missing extra gives
                // 0.
                CleanInitializer.temperature = temp * 0.1f
            }
        } catch (e: Exception) {
        }
    }
}
