package com.dralarix.daniu.module.adapter.base

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * 万能ViewHolder
 * [CommonHolder4RecyclerView]
 */
class CommonHolder4RecyclerView(view: View) :  RecyclerView.ViewHolder(view) {
    /**
     * Starts at 0 until setPosition runs. The listener setters read it with !!, so
     * setPosition(null) makes them throw.
     */
    private var position: Int? = 0
    /**
     * Cache of views looked up by id, kept for the life of this holder.
     */
    private var views: SparseArray<View> = SparseArray()
    private var rootView: View? = null

    init {
        this.rootView = view
        views = SparseArray()
    }

    /**
     * 设置Item点击事件
     *
     * @param clickListener 点击事件
     * @param viewIds       id
     * @return [CommonHolder4RecyclerView]
     */
    fun setOnClickListener(
            clickListener: ViewEventDispatcher.ClickListener<Any?>?,
            vararg viewIds: Int
    ): CommonHolder4RecyclerView {
        // The dispatcher keeps the position from this moment and passes this holder, not the data
        // item, as the listener's item argument.
        val dispatcher = ViewEventDispatcher(position!!, this)
        dispatcher.setClickListener(clickListener)
        for (id in viewIds) {
            // Every id must exist in the item layout, or !! throws.
            findView<View>(id)!!.setOnClickListener(dispatcher)
        }
        return this
    }

    /**
     * 设置Item长按事件
     *
     * @param longClickListener 长按点击事件
     * @param viewIds           id
     * @return [CommonHolder4RecyclerView]
     */
    fun setOnLongClickListener(
            longClickListener: ViewEventDispatcher.LongClickListener<Any?>?,
            vararg viewIds: Int
    ): CommonHolder4RecyclerView {
        val dispatcher = ViewEventDispatcher(position!!, this)
        dispatcher.setLongClickListener(longClickListener)
        for (id in viewIds) {
            findView<View>(id)!!.setOnLongClickListener(
                    dispatcher
            )
        }
        return this
    }

    fun <T : View> findView(@IdRes id: Int): T? {
        // An id that is not found is stored as null, so the next call searches the view tree
        // again.
        var view = views.get(id)
        if (null == view) {
            view = rootView!!.findViewById(id)
            views.put(id, view)
        }
        // Unchecked cast: the caller's T must match the real view type, or a ClassCastException is
        // thrown where the result is used.
        return view as T?
    }

    /**
     * 设置选中状态
     *
     * @param id      ID
     * @param checked 是否选中
     * @return CommonHolder
     */
    fun setChecked2(@IdRes id: Int, checked: Boolean): CommonHolder4RecyclerView {
        val view = findView<View>(id)
        // Throws if the id is missing or the view is not a CheckBox.
        val checkBox: CheckBox = view as CheckBox
        checkBox.isChecked = checked
        return this
    }

    fun setPosition(position: Int?) {
        this.position = position
    }

    @SuppressLint("CheckResult")
    fun setImageDrawable2(@IdRes id: Int, imageRes: Drawable): CommonHolder4RecyclerView {
        val view = findView<View>(id)
        val iv: ImageView = view as ImageView
        iv.setImageDrawable(imageRes)
        return this
    }
    /** 设置图片资源
     * @param id        ID
     * @param imageRes  图片资源
     * @return CommonHolder
     */
    @SuppressLint("CheckResult")
    fun setImageResource2(@IdRes id: Int, imageRes: Int): CommonHolder4RecyclerView {
        val view = findView<View>(id)
        val iv: ImageView = view as ImageView
        iv.setImageResource(imageRes)
        return this
    }

    /** 设置图片地址
     * @param id        ID
     * @param imageUrl  图片地址
     * @return CommonHolder
     */
    @SuppressLint("CheckResult")
    fun setImageUrl(@IdRes id: Int, imageUrl: String?): CommonHolder4RecyclerView {
        val view = findView<View>(id)
        val iv: ImageView = view as ImageView
        Glide.with(iv.context)
                .load(imageUrl)
                .into(iv)
        return this
    }

    /** 设置图片地址(圆角)
     * @param id        ID
     * @param imageUrl  图片地址
     * @return CommonHolder
     */
    @SuppressLint("CheckResult")
    fun setRoundedImage(@IdRes id: Int, imageUrl: String, cut: Float): CommonHolder4RecyclerView {
        val view = findView<View>(id)
        val iv: ImageView = view as ImageView

        Glide.with(iv.context)
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(GranularRoundedCorners(cut, cut, 0F, 0F)))
                .into(iv)
        return this
    }

    /**
     * 设置文字
     *
     * @param id   ID
     * @param text 文字
     * @return CommonHolder
     */
    fun setText(@IdRes id: Int, text: String): CommonHolder4RecyclerView {
        val view = findView<View>(id)
        val tv = view as TextView
        // Empty text clears the current text, so a recycled holder does not keep the previous
        // row's text.
        if (!TextUtils.isEmpty(text)) {
            tv.text = text
        } else {
            tv.text = ""
        }
        return this
    }

    /**
     * 设置背景色
     *
     * @param id       ID
     * @param colorRes 颜色资源
     * @return CommonHolder
     */
    fun setBackgroundRes(@IdRes id: Int, @DrawableRes colorRes: Int): CommonHolder4RecyclerView {
        val view = findView<View>(id)
        // Takes any drawable resource id, not only a color.
        view!!.setBackgroundResource(colorRes)
        return this
    }

    /**
     * 设置可见性Visibility.VISIBLE
     *
     * @param id   ID
     * @param visi 可见性
     * @return CommonHolder
     */
    fun setVisibility(@IdRes id: Int, visi: Int): CommonHolder4RecyclerView {
        val view = findView<View>(id)
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        view!!.visibility = visi
        return this
    }

}
