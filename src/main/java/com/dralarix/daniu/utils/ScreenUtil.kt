/*
 * Caches display metrics from the application context so dpToPx can convert without a Context, and
 * animates a window's alpha. init must run before dpToPx; until then density is 0 and every
 * conversion returns 0.5.
 */
package com.dralarix.daniu.utils

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log

object ScreenUtil {
    private var screenWidth = 0
    private var screenHeight = 0
    private var density = 0f
    private var context: Context? = null

    fun init(context: Context?) {
        if (context == null) return
        this.context = context.applicationContext
        val dm: DisplayMetrics = context.applicationContext.resources.displayMetrics
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        density = dm.density
        val scaledDensity: Float = dm.scaledDensity
        val xdpi: Float = dm.xdpi
        val ydpi: Float = dm.ydpi
        val densityDpi: Int = dm.densityDpi
        Log.d("ScreenUtil", "screenWidth=$screenWidth screenHeight=$screenHeight density=$density")
    }

    /**
     * The +0.5 makes a later toInt() round to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28.0, which truncates to 28.
     */
    fun dpToPx(dp: Float): Float = dp * density + 0.5f

    fun setWindowAlpha(activity: Activity, alpha: Float) {
        val window = activity.window
        val lp = window.attributes
        // Animates from the current alpha to the target with ValueAnimator's default duration.
        // Each frame assigns the same LayoutParams back to window.attributes, because changing lp
        // alone is not applied to the window.
        val animator = ValueAnimator.ofFloat(lp.alpha, alpha)
        animator.addUpdateListener({ animation: ValueAnimator ->
            lp.alpha = animation.animatedValue as Float
            window.attributes = lp
        })
        animator.start()
    }
}
