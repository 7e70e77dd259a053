/*
 * Shows its text struck through; both constructors set the paint flags.
 */
package com.dralarix.daniu.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class DrawLineTextView: TextView {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Assigning flags replaces every existing paint flag, keeping only strike-through and
        // anti-aliasing.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }
}
