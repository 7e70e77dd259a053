/*
 * Binds image entries (WCFBean) to cells that load the picture at the item's path with Glide, with
 * a selection marker on top. selectMode decides whether the marker is shown, and each item's
 * isChecked flag decides its image. Changing the mode or tapping a marker updates state and
 * rebinds every cell through notifyDataSetChanged.
 */
package com.dralarix.daniu.module.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dralarix.daniu.dto.WCFBean
import com.dralarix.daniu.module.adapter.base.CommonAdapter4RecyclerView
import com.dralarix.daniu.module.adapter.base.CommonHolder4RecyclerView
import com.dralarix.daniu.module.adapter.base.ViewEventDispatcher
import com.thunder.faster.clean.R
import java.util.ArrayList

class WcPicAdapter(private val mContext: Context,
                   mData: ArrayList<WCFBean>, layoutId: Int) :
    CommonAdapter4RecyclerView<WCFBean>(mContext, mData, layoutId), ViewEventDispatcher.ClickListener<Any> {
    /**
     * Toggling the mode redraws all cells so markers show or hide together.
     */
    var selectMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Only taps on the marker are handled. They flip the item's flag and redraw every cell.
     */
    override fun onItemClick(v: View?, position: Int, holder: Any) {
        when (v!!.id) {
            R.id.image_wcc_checked -> {
                data[position].isChecked = !data[position].isChecked
                notifyDataSetChanged()
            }
        }
    }

    override fun bindItem(view: CommonHolder4RecyclerView?, t: WCFBean, position: Int) {
        // The view looked up by id must be an ImageView, or the cast throws.
        Glide.with(mContext).load(t.path).into(view!!.findView(R.id.image_wcc_pic)!! as ImageView)
        if (selectMode) {
            view.setVisibility(R.id.image_wcc_checked, View.VISIBLE)
        } else {
            view.setVisibility(R.id.image_wcc_checked, View.GONE)
        }
        // The marker image follows isChecked whether or not it is visible.
        if (t.isChecked) {
            view.setImageResource2(R.id.image_wcc_checked, R.drawable.recent_file_select_ic)

        } else {
            view.setImageResource2(R.id.image_wcc_checked, R.drawable.checkbox_nor)

        }
        // The marker's click is routed to onItemClick.
        @Suppress("UNCHECKED_CAST")
        view.setOnClickListener(this as ViewEventDispatcher.ClickListener<Any?>, R.id.image_wcc_checked)

    }


}
