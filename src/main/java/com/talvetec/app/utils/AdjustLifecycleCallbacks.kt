/*
 * Forwards activity pause and resume events to the Adjust SDK so it can tell when the app is in
 * the foreground, and leaves every other lifecycle callback empty. It only takes effect once
 * registered on the Application, which AdjustTracker.init does.
 */
package com.talvetec.app.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust

/**
 * We register a lifecycle callback to determine
 * when any Activity comes on or leaves foreground.
 */
class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
}
