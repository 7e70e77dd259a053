package com.talvetec.qqwe.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be switched off. While slide is false, both touch handlers return
 * false, so the pager neither intercepts touches nor consumes them.
 */
class NoSlidingViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var slide = true
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (slide) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (slide) super.onTouchEvent(ev) else false
    }
}
