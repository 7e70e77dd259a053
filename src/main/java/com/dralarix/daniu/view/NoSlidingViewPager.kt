/*
 * Acts as a ViewPager whose swiping can be switched off through slide.
 */
package com.dralarix.daniu.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoSlidingViewPager : ViewPager {

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)

    /**
     * When false, both touch hooks return false, so swipes are neither intercepted nor turn pages.
     * Defaults to true.
     */
    var slide = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if(slide) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if(slide) super.onTouchEvent(ev) else false
    }
}
