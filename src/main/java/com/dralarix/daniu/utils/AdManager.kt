/*
 * Keeps process-wide ad state in a companion object and decides when to launch the main-screen ad
 * through a ShowAdsForIntent instance. initAds must run first, because it records the launching
 * activity's simple class name and creates that instance. Until then adsIntent is null and every
 * launch call is skipped by the safe call. onMainResume drives the flow: it checks AdSwitch, the
 * resume-skip flag, adEnabled and AdConfig's pending state. From these it chooses between a launch
 * with false, showMainAd, or only clearing adEnabled. reset returns all flags to their starting
 * values.
 */
package com.dralarix.daniu.utils

import android.app.Activity
import android.util.Log
import android.view.View
import com.dralarix.daniu.utils.ads.AdConfig
import com.dralarix.daniu.utils.ads.AdSwitch
import com.thunder.faster.clean.tqysdk.ShowAdsForIntent
import java.util.concurrent.ConcurrentLinkedQueue

class AdManager {

    companion object AdActions {
        private val pendingViews = ConcurrentLinkedQueue<View>()
        private var adsIntent: ShowAdsForIntent? = null
        private var activityName = ""
        private var adEnabled = true
        private var resumeAdEnabled = true
        private var adShown = false

        /**
         * Sets adEnabled back to true only when the given activity's simple class name equals the
         * one captured by initAds; a mismatch leaves the flag unchanged.
         */
        private fun checkActivityMatch(activity: Activity) {
            if (activity::class.simpleName == activityName) {
                adEnabled = true
            }
        }

        fun initAds(activity: Activity, onComplete: () -> Unit) {
            // simpleName is null for anonymous or local classes, so "M" is stored instead.
            activityName = activity::class.simpleName ?: "M"
            adsIntent = ShowAdsForIntent(activity)
            AdSwitch.isEnabled()
        }

        /**
         * Exceptions from the launch are swallowed and true is returned in every case, so
         * onMainResume always consumes the pending state after calling this.
         */
        fun startAdsOnly(activity: Activity): Boolean {
            try {
                adsIntent?.startAdsMainActivity(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        fun showVideoAd(activity: Activity, customString: String, videoListener: AdVideoListener): Boolean {
            return false
        }

        /**
         * Re-enabling adEnabled before the launch means the next main resume only clears the flag
         * again instead of showing another ad.
         */
        fun showMainAd(activity: Activity) {
            checkActivityMatch(activity)
            try {
                adsIntent?.startAdsMainActivity(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only reacts to the main tab (value == 0); the first resume after a skip flag is consumed silently.
        fun onMainResume(activity: Activity, value: Int) {
            try {
                if (!AdSwitch.isEnabled()) return
                if (value != 0) return
                // Starting from reset, the first main resume clears resumeAdEnabled, and the
                // second clears adEnabled. The third finds adEnabled false and launches an ad. If
                // showMainAd then re-enables the flag, ads appear on every other resume.
                if (isResumeAdEnabled()) {
                    setResumeAdEnabled(false)
                    return
                }
                Log.i("ClassName", "onMainResume")
                if (!isAdEnabled()) {
                    if (AdConfig.isPending()) {
                        if (startAdsOnly(activity)) {
                            AdConfig.consumePending()
                        }
                    } else {
                        showMainAd(activity)
                    }
                } else {
                    setAdEnabled(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun setAdEnabled(enabled: Boolean) { adEnabled = enabled }
        fun setResumeAdEnabled(enabled: Boolean) { resumeAdEnabled = enabled }
        fun setAdShown(shown: Boolean) { adShown = shown }
        fun setPendingFlag(flag: Boolean) { }
        fun isAdEnabled(): Boolean = adEnabled
        fun isResumeAdEnabled(): Boolean = resumeAdEnabled
        fun isAdShown(): Boolean = adShown
        /**
         * Restores the starting state: both enable flags true, nothing shown, and no remembered
         * activity name.
         */
        fun reset() {
            pendingViews.clear()
            setAdShown(false)
            setPendingFlag(false)
            setAdEnabled(true)
            setResumeAdEnabled(true)
            activityName = ""
        }
        fun setListener(listener: AdVideoListener.AdListener) {
        }
    }
}
