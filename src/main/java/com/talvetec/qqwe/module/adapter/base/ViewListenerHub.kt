/*
 * Bridges Android view callbacks to position-aware listeners. One object implements the click,
 * long-click, checked-change and text-watcher interfaces, and forwards each event to the matching
 * listener along with the position and holder fixed when it was built. An event whose listener is
 * null is ignored. Holders create one hub per bind, so the position a handler sees is the one from
 * the latest bind of that row.
 */
package com.talvetec.qqwe.module.adapter.base

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton

/**
 * holder is passed through as the last argument of every callback; when built by
 * CommonHolder4RecyclerView, it is that holder itself, not the bound data item.
 */
class ViewListenerHub(private val position: Int, private val holder: Any) :
    View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    View.OnLongClickListener, TextWatcher {
    private var clickListener: ClickListener<Any?>? = null
    private var longClickListener: LongClickListener<Any?>? = null
    private var checkedListener: CheckedChangeListener<Any?>? = null
    private var textListener: TextChangeListener<Any?>? = null


    fun setClickListener(listener: ClickListener<Any?>?) {
        this.clickListener = listener
    }

    fun setLongClickListener(listener: LongClickListener<Any?>?) {
        this.longClickListener = listener
    }


    override fun afterTextChanged(s: Editable) {
        if (textListener != null) {
            textListener!!.afterTextChanged2(s, position, holder)
        }
    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        if (textListener != null) {
            textListener!!.beforeTextChanged2(s, start, count, after, position, holder)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (checkedListener != null) {
            checkedListener!!.onChecked(buttonView, isChecked, position, holder)
        }
    }

    /**
     * Because the third argument is the holder, the adapters here index their data by position
     * rather than reading an item from it.
     */
    override fun onClick(v: View) {
        if (clickListener != null) {
            clickListener!!.onClick2(v, position, holder)
        }
    }


    /**
     * The long press is consumed when a long-click listener handles it, so no click follows when
     * the finger is released.
     */
    override fun onLongClick(v: View): Boolean {
        // Without a listener it returns false, leaving the long press unhandled.
        if (longClickListener != null) {
            longClickListener!!.onLongClick2(v, position, holder)
            return true
        }
        return false
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        if (textListener != null) {
            textListener!!.onTextChanged2(s, start, before, count, position, holder)
        }
    }

    /**
     * T is the type the holder argument is delivered as; the adapters here use Any?.
     */
    interface ClickListener<T> {
        fun onClick2(view: View, position: Int, holder: T)
    }

    interface LongClickListener<T> {
        fun onLongClick2(view: View, position: Int, holder: T)
    }

    interface CheckedChangeListener<T> {
        fun onChecked(buttonView: CompoundButton, isChecked: Boolean, position: Int, holder: T)
    }

    /**
     * Mirrors the three TextWatcher steps, each with the position and holder appended.
     */
    interface TextChangeListener<T> {
        fun beforeTextChanged2(
            s: CharSequence, start: Int,
            count: Int, after: Int, position: Int, holder: T
        )

        fun onTextChanged2(
            s: CharSequence, start: Int,
            before: Int, count: Int, position: Int, holder: T
        )

        fun afterTextChanged2(s: Editable, position: Int, holder: T)
    }
}
