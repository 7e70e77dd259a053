/*
 * Lists apps with their storage size and a selection toggle, and reports each toggle's change in
 * size to a ScanListener. Each row's size is the sum of cacheBytes, dataBytes, appBytes and
 * internalCacheBytes, shown in megabytes through SizeFormatter. Tapping the toggle image calls
 * onTime with that sum, positive when selecting and negative when deselecting, so the listener can
 * keep a running total. The adapter then flips selected and rebinds the list so the icon follows.
 */
package com.dralarix.daniu.module.adapter

import android.content.Context
import android.view.View
import com.dralarix.daniu.dto.AppInfoBean
import com.dralarix.daniu.module.adapter.base.CommonAdapter4RecyclerView
import com.dralarix.daniu.module.adapter.base.CommonHolder4RecyclerView
import com.dralarix.daniu.module.adapter.base.ViewEventDispatcher
import com.dralarix.daniu.utils.SizeFormatter
import com.thunder.faster.clean.R
import java.util.ArrayList

class GcCacheAdapter(
    mContext: Context,
    mData: ArrayList<AppInfoBean>,
    layoutId: Int,
    private var callBack: ScanListener
) : CommonAdapter4RecyclerView<AppInfoBean>(mContext, mData, layoutId),
    ViewEventDispatcher.ClickListener<Any> {

    override fun onItemClick(view: View?, i: Int, holder: Any) {
        if (view!!.id == R.id.image_gc) {
            // The sign comes from the state before the flip. An unselected app of 500 bytes sends
            // +500, and the next tap sends -500.
            if (data[i].selected) {
                callBack.onTime(
                    -(data[i].cacheBytes + data[i].dataBytes + data[i].appBytes + data[i].internalCacheBytes)
                )
            } else {
                callBack.onTime(
                    data[i].cacheBytes + data[i].dataBytes + data[i].appBytes + data[i].internalCacheBytes
                )
            }
            data[i].selected = !data[i].selected
            notifyDataSetChanged()
        }
    }

    override fun bindItem(view: CommonHolder4RecyclerView?, t: AppInfoBean, i: Int) {
        view!!.setImageDrawable2(R.id.image_cache_icon, t.appIcon!!)
        view.setText(R.id.tv_app_name, t.appName.toString())
        val size =
            t.cacheBytes + t.dataBytes + t.appBytes + t.internalCacheBytes
        view.setText(R.id.tv_cache_size, SizeFormatter.formatMegabytes(size) + "MB")
        // The icon is set in both branches so a recycled row never keeps the previous item's
        // state.
        if (t.selected) {
            view.setImageResource2(
                R.id.image_gc,
                R.drawable.file_select_ic
            )
        } else {
            view.setImageResource2(
                R.id.image_gc,
                R.drawable.checkbox_gc_clean_nor
            )
        }
        @Suppress("UNCHECKED_CAST")
        view.setOnClickListener(this as ViewEventDispatcher.ClickListener<Any?>, R.id.image_gc)
    }

}
