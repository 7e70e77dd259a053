package com.dralarix.daniu.module.adapter.base

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton

/**
 * View的事件分发器
 */
class ViewEventDispatcher(
    private val position: Int,
    private val holder: Any
) : View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener,
    TextWatcher {
    /**
     * Each listener is optional; a null field turns the matching callback into a no-op.
     */
    private var clickListener: ClickListener<Any?>? = null
    private var longClickListener:
            LongClickListener<Any?>? = null
    private var checkedListener:
            CheckedChangeListener<Any?>? = null
    private var textListener:
            TextChangeListener<Any?>? = null

    fun setClickListener(clickListener: ClickListener<Any?>?) {
        this.clickListener = clickListener
    }

    fun setLongClickListener(longClickListener: LongClickListener<Any?>?) {
        this.longClickListener = longClickListener
    }

    interface ClickListener<T : Any?> {
        /**
         * Item点击事件回调
         *
         * @param v    单击的View
         * @param position item索引
         * @param item 当前item对象
         */
        fun onItemClick(v: View?, position: Int, item: T)
    }

    interface LongClickListener<T : Any?> {
        /**
         * Item长按事件回调
         *
         * @param v    长按的View
         * @param position item索引
         * @param item 当前item对象
         */
        fun onItemLongClick(v: View?, position: Int, item: T)
    }

    interface CheckedChangeListener<T : Any?> {
        /**
         * checkBox按钮点击事件
         *
         * @param buttonView 当前View
         * @param isChecked 是否被选中
         * @param position  item索引
         * @param item      当前item对象
         */
        fun onItemChecked(
            buttonView: CompoundButton?, isChecked: Boolean,
            position: Int, item: T
        )
    }

    /**
     * Forwards events to whichever listener is set. With no listener set, the event is ignored.
     */
    override fun onClick(v: View) {
        if (clickListener != null) {
            clickListener!!.onItemClick(v, position, holder)
        }
    }

    override fun onLongClick(v: View): Boolean {
        if (longClickListener != null) {
            longClickListener!!.onItemLongClick(v, position, holder)
        }
        // Returning false leaves the long press unconsumed, so the view's click listener can also
        // fire when the finger lifts.
        return false
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (checkedListener != null) {
            checkedListener!!.onItemChecked(buttonView, isChecked, position, holder)
        }
    }

    /**
     * These callbacks follow TextWatcher semantics: count characters at start are about to be
     * replaced by after new ones.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (textListener != null) {
            textListener!!.onBeforeChange(s, start, count, after, position, holder)
        }
    }

    /**
     * before old characters at start were replaced by count new ones.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (textListener != null) {
            textListener!!.onTextChange(s, start, before, count, position, holder)
        }
    }

    override fun afterTextChanged(s: Editable) {
        if (textListener != null) {
            textListener!!.onAfterChange(s, position, holder)
        }
    }

    interface TextChangeListener<T> {
        /**
         * 文字发生变化前事件的回调
         *
         * @param s        输入的文字
         * @param start    输入文字的起始位置
         * @param count    输入的文字个数
         * @param after    输入框发生变化后的文字数量
         * @param position item的索引值
         * @param holder   当前item对象
         */
        fun onBeforeChange(
            s: CharSequence?, start: Int, count: Int,
            after: Int, position: Int, holder: T
        )

        /**
         * 文字发生变化时事件的回调
         *
         * @param s        输入的文字
         * @param start    输入文字的起始位置
         * @param before   输入框发生变化前的文字数量
         * @param count    输入框发生变化后的文字数量
         * @param position item的索引值
         * @param holder   当前item对象
         */
        fun onTextChange(
            s: CharSequence?, start: Int, before: Int,
            count: Int, position: Int, holder: T
        )

        /**
         * 文字发生变化后事件的回调
         *
         * @param s        输入的文字
         * @param position item的索引值
         * @param holder   当前item对象
         */
        fun onAfterChange(s: Editable?, position: Int, holder: T)
    }
}
