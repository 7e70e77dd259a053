/*
 * Caches the display's pixel size and density in updateScreenMetrics, and dpToPx reads the cached
 * density. Before the first update the density is 0, so every conversion returns 0.5.
 * setWindowAlpha animates the activity window's alpha from its current value to the target. On
 * each frame it writes the same attributes object back to the window.
 */
package com.talvetec.app.utils

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.Window
import android.view.WindowManager

/**
 * 窗口与屏幕工具，提供屏幕尺寸缓存以及窗口透明度动画；
 */
object ScreenUtils {

    private var screenWidth = 0
    private var screenHeight = 0
    private var screenDensity = 0f

    /**
     * 透明度动画更新监听器；
     */
    private class AlphaUpdateListener(
        private val params: WindowManager.LayoutParams,
        private val window: Window,
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            // The animator is built with ofFloat, so the animated value is a Float and this cast
            // holds.
            params.alpha = (animator.animatedValue as Float)
            // 生效透明度变换，设置窗口属性
            window.setAttributes(params)
        }
    }

    /**
     * 窗口透明度动画；
     */
    fun setWindowAlpha(activity: Activity, targetAlpha: Float) {
        val window = activity.window
        val params = window.attributes
        // Starting from the current alpha lets a fade continue from wherever the window is now; no
        // duration is set, so the animator's default is used.
        val animator = ValueAnimator.ofFloat(params.alpha, targetAlpha)
        val updateListener = AlphaUpdateListener(params, window)
        // 设置更新监听
        animator.addUpdateListener(updateListener)
        // 启动动画
        animator.start()
    }

    /** dp in pixels, plus 0.5 so that a caller's truncation rounds. */
    fun dpToPx(dp: Float): Float = dp * screenDensity + 0.5f

    /**
     * 初始化屏幕尺寸；
     */
    fun updateScreenMetrics(context: Context?) {
        // A null context leaves any earlier cached values unchanged.
        if (context == null) return
        val dagInDm = context.applicationContext.resources.displayMetrics
        screenWidth = dagInDm.widthPixels
        screenHeight = dagInDm.heightPixels
        screenDensity = dagInDm.density
        val scaledDensity = dagInDm.scaledDensity
        val screenXdpi = dagInDm.xdpi
        val screenYddpi = dagInDm.ydpi
        val screenDensityDpi = dagInDm.densityDpi
        LogUtils.debug("screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + screenDensity)
    }
}
