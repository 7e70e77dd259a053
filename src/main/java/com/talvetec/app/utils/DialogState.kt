/*
 * Holds a companion, DialogHelper, whose name setter, four flag setters and listener registration
 * all have empty bodies, so inside this class the only state that changes is the shared view
 * queue. The update methods forward one-to-one to those setters. reset clears the queue and then
 * pushes fixed values through them. showVideoAd returns false on every call.
 */
package com.talvetec.app.utils

import android.app.Activity
import android.view.View
import com.talvetec.qqwe.utils.prefs.AdPrefs
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 对话框助手与视图队列；
 */
class DialogState {

    companion object DialogHelper {
        /**
         * A lock-free queue shared by every caller of the companion; reset is the only shown code
         * that touches it.
         */
        private val viewCache = ConcurrentLinkedQueue<View>()
        fun setActivityName(name: String?) {}
        fun setFlagOne(value: Boolean) {}
        fun setFlagTwo(value: Boolean) {}
        fun setFlagThree(value: Boolean) {}
        fun setFlagFour(value: Boolean) {}

        fun prepare(activity: Activity, callback: () -> Unit) {
            // An anonymous activity class has no simple name, so "M" is passed instead.
            val name = activity::class.simpleName
            setActivityName(name ?: "M")
            // Its result is not used here.
            AdPrefs.isAdHomeAdEnabled()
        }

        fun reset() {
            viewCache.clear(); updateFlagFour(false); updateFlagOne(false); updateFlagThree(true); updateFlagTwo(true); setActivityName("")
        }

        fun updateFlagOne(value: Boolean) {
            setFlagOne(value)
        }

        fun updateFlagTwo(value: Boolean) {
            setFlagTwo(value)
        }

        fun updateFlagThree(value: Boolean) {
            setFlagThree(value)
        }

        fun updateFlagFour(value: Boolean) {
            setFlagFour(value)
        }

        fun addListener(listener: CleanCallback.Listener) { /* no-op */ }
        fun showVideoAd(activity: Activity, placement: String, callback: CleanCallback): Boolean = false
    }
}
