/*
 * Lays out a ClearEditText 400 pixels wide and checks that its end drawable appears once it has
 * text and that a tap just inside the right padding clears both the text and the icon.
 */
package com.velvatra.view

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClearEditTextTest {

    @Test
    fun theClearIconShowsWithTextAndATapOnItEmptiesTheField() {
        val field = ClearEditText(RuntimeEnvironment.getApplication(), null)
        // Measuring and laying out at a fixed width makes the view's right edge 400, so the touch
        // position below falls on a known spot.
        field.layoutParams = ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT)
        field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        field.layout(0, 0, 400, field.measuredHeight)
        assertNull(field.compoundDrawables[2])
        field.setText("report")
        assertNotNull(field.compoundDrawables[2])
        val now = SystemClock.uptimeMillis()
        // Two pixels to the left of the padding edge, for example 400 - 20 - 2 = 378 with 20
        // pixels of right padding, which is where the icon is drawn.
        val x = 400f - field.paddingRight - 2
        field.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10f, 0))
        // Sends a down and then an up at the same point, so the view sees one complete tap.
        field.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10f, 0))
        assertEquals("", field.text.toString())
        assertNull(field.compoundDrawables[2])
    }
}
