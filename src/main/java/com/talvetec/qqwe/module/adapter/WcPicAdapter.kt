/*
 * Shows each WCFBean as a picture that Glide loads from its path, with a selection marker that is
 * visible only in edit mode. A tap on the marker reaches onClick2 through the holder's click hub,
 * which toggles isChecked on the item at the bound position and redraws all rows.
 */
package com.talvetec.qqwe.module.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.thunder.faster.clean.R
import com.talvetec.qqwe.dto.WCFBean
import com.talvetec.qqwe.module.adapter.base.CommonHolder4RecyclerView
import java.util.ArrayList

class WcPicAdapter(mContext: Context, mData: ArrayList<WCFBean>, layoutId: Int) :
    com.talvetec.qqwe.module.adapter.base.CommonAdapter4RecyclerView<WCFBean>(mContext, mData, layoutId),
    com.talvetec.qqwe.module.adapter.base.ViewListenerHub.ClickListener<Any?> {
    /**
     * Changing the mode redraws every row so the marker shows or hides.
     */
    var editMode: Boolean = false
        set(editMode) {
            field = editMode
            notifyDataSetChanged()
        }


    override fun onClick2(view: View, position: Int, item: Any?) {
        when (view.id) {
            R.id.image_wcc_checked -> {
                data[position].isChecked = !data[position].isChecked
                notifyDataSetChanged()
            }
        }
    }

    override fun bindItem(view: CommonHolder4RecyclerView, t: WCFBean, position: Int) {

        // The view with id image_wcc_pic must be an ImageView, or this cast throws.
        Glide.with(context)
            .load(t.path)
            .into(view.findView<View>(R.id.image_wcc_pic) as ImageView)
        if (editMode) {
            view.setVisibility(R.id.image_wcc_checked, View.VISIBLE)
        } else {
            view.setVisibility(R.id.image_wcc_checked, View.GONE)
        }
        // The marker image follows isChecked even while it is hidden, so selections reappear
        // unchanged when edit mode returns.
        if (t.isChecked) {
            view.setImageResource2(R.id.image_wcc_checked, R.drawable.recent_file_select_ic)
        } else {
            view.setImageResource2(R.id.image_wcc_checked, R.drawable.checkbox_nor)
        }
        // 添加点击事件
        view.setClickListeners(this, R.id.image_wcc_checked)
    }
}
