/*
 * Row holder that caches child view lookups by id and offers setters that return the holder, so
 * calls can be chained. The adapter sets the row position before each bind. setClickListeners and
 * setOnLongClickListener read that position to build a fresh ViewListenerHub, which replaces any
 * listener left on those views by an earlier bind. The image setters load through Glide into the
 * cached ImageView.
 */
package com.talvetec.qqwe.module.adapter.base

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
 * Views are looked up under rootView, which is also the view RecyclerView holds for this row.
 */
class CommonHolder4RecyclerView(protected val rootView: View) : RecyclerView.ViewHolder(rootView) {
    /**
     * 记录着view，下次使用时只需要从该集合中取
     */
    private var views: SparseArray<View>

    /**
     * 对应position
     */
    private var position: Int? = 0

    init {
        this.views = SparseArray()
    }

    /**
     * 根据控件的id来寻找控件
     * <T>减少强转
     */
    fun <T : View?> findView(@IdRes viewId: Int): T {
        var view = views[viewId]
        // On a miss, the root view is searched and the result cached; an id that is not found
        // stores null, so it is searched again on the next call.
        if (view == null) {
            view = rootView.findViewById(viewId)
            views.put(viewId, view)
        }
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // uses the view.
        return view as T
    }

    /**
     * An empty string clears the current text, so a recycled row does not keep its old text.
     */
    fun setText(@IdRes id: Int, str: String): CommonHolder4RecyclerView {
        val textView = findView<View>(id) as TextView
        if (!TextUtils.isEmpty(str)) {
            textView.text = str
        } else {
            textView.text = ""
        }
        return this
    }

    fun setChecked2(@IdRes id: Int, checked: Boolean): CommonHolder4RecyclerView {
        (findView<View>(id) as CheckBox).isChecked = checked
        return this
    }

    fun setImageDrawable2(
        @IdRes id: Int,
        drawable: Drawable
    ): CommonHolder4RecyclerView {
        (findView<View>(id) as ImageView).setImageDrawable(drawable)
        return this
    }

    fun setImageResource2(@IdRes id: Int, drawableId: Int): CommonHolder4RecyclerView {
        (findView<View>(id) as ImageView).setImageResource(drawableId)
        return this
    }

    fun setClickListeners(
        listener: ViewListenerHub.ClickListener<Any?>?,
        @IdRes vararg ids: Int
    ): CommonHolder4RecyclerView {
        // The position is captured now, so this must run after setPosition for the current bind; a
        // null position throws here.
        val clickListener = ViewListenerHub(position!!, this)
        clickListener.setClickListener(listener)
        for (id in ids) {
            val view = findView<View>(id)
            view.setOnClickListener(clickListener)
        }
        return this
    }

    fun setOnLongClickListener(
        listener: ViewListenerHub.LongClickListener<Any?>?,
        @IdRes vararg ids: Int
    ): CommonHolder4RecyclerView {
        // This builds its own hub, so click and long-click handlers on the same view each hold a
        // separate copy of the position.
        val longClickListener = ViewListenerHub(position!!, this)
        longClickListener.setLongClickListener(listener)
        for (id in ids) {
            findView<View>(id).setOnLongClickListener(longClickListener)
        }
        return this
    }

    fun setImageUrl(@IdRes id: Int, imageUrl: String?): CommonHolder4RecyclerView {
        val imageView = findView<View>(id) as ImageView
        Glide.with(imageView.context).load(imageUrl).into(imageView)
        return this
    }

    /** Loads the image with its two top corners rounded by cut pixels. */
    fun setRoundedImage(@IdRes id: Int, imageUrl: String, cut: Float): CommonHolder4RecyclerView {
        val imageView = findView<View>(id) as ImageView
        Glide.with(imageView.context).load(imageUrl)
            .apply(RequestOptions.bitmapTransform(GranularRoundedCorners(cut, cut, 0F, 0F))).into(imageView)
        return this
    }

    fun setBackgroundRes(@IdRes id: Int, @DrawableRes resId: Int): CommonHolder4RecyclerView {
        findView<View>(id).setBackgroundResource(resId)
        return this
    }

    fun setVisibility(@IdRes id: Int, visibility: Int): CommonHolder4RecyclerView {
        val view = findView<View>(id)
        view.visibility = visibility
        return this
    }

    /**
     * Called by the adapter on each bind, before bindItem runs.
     */
    fun setPosition(position: Int?) {
        this.position = position
    }
}
