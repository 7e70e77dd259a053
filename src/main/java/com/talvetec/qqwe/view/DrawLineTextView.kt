/*
 * A TextView that draws its text struck through and anti-aliased. Each of its two constructors
 * sets both flags on the paint. Assigning the flags this way replaces any paint flags that were
 * set earlier.
 */
package com.talvetec.qqwe.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class DrawLineTextView : TextView {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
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
