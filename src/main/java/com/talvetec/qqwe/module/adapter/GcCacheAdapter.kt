/*
 * Lists apps with the sum of their cache, data, app and internal cache bytes, and lets the user
 * toggle each app for cleaning. A tap on image_gc first reports the size change to the
 * ProgressListener. It then flips selected and redraws the whole list. The listener can keep a
 * running total of selected bytes because the same sum is added on select and subtracted on
 * deselect.
 */
package com.talvetec.qqwe.module.adapter

import android.content.Context
import android.view.View
import com.thunder.faster.clean.R
import com.talvetec.qqwe.dto.AppInfoBean
import com.talvetec.qqwe.module.adapter.base.CommonAdapter4RecyclerView
import com.talvetec.qqwe.module.adapter.base.CommonHolder4RecyclerView
import com.talvetec.qqwe.module.adapter.base.ViewListenerHub
import com.talvetec.app.utils.SizeFormatter
import java.util.ArrayList

class GcCacheAdapter(
    mContext: Context,
    mData: ArrayList<AppInfoBean>,
    layoutId: Int,
    private val callBack: ProgressListener
) :
    CommonAdapter4RecyclerView<AppInfoBean>(
        context = mContext,
        data = mData,
        layoutId = layoutId
    ), ViewListenerHub.ClickListener<Any?> {
    override fun onClick2(v: View, position: Int, holder: Any?) {
        if (v!!.id == R.id.image_gc) {
            if (data[position].selected) {
                // When an app is deselected, its negative size is reported. An app worth 1000
                // bytes sent +1000 when it was selected and now sends -1000, so the running total
                // returns to its earlier value.
                callBack.onProgress(-(data[position].cacheBytes + data[position].dataBytes + data[position].appBytes + data[position].internalCacheBytes))
            } else {
                callBack.onProgress(data[position].cacheBytes + data[position].dataBytes + data[position].appBytes + data[position].internalCacheBytes)
            }
            // The flag is flipped only after the report, because the branch above must read the
            // old state.
            data[position].selected = !data[position].selected
            this@GcCacheAdapter.notifyDataSetChanged()
        }
    }

    override fun bindItem(
        holder: CommonHolder4RecyclerView,
        t: AppInfoBean,
        position: Int
    ) {
        holder!!.setImageDrawable2(R.id.image_cache_icon, t.appIcon!!)
        holder.setText(R.id.tv_app_name, t.appName.toString())
        // The size shown is the same four-part sum the tap reports, converted by formatMegabytes
        // with the "MB" suffix added here.
        holder.setText(
            R.id.tv_cache_size,
            SizeFormatter.formatMegabytes(t.cacheBytes + t.dataBytes + t.appBytes + t.internalCacheBytes) + "MB"
        )
        if (t.selected) {
            holder.setImageResource2(R.id.image_gc, R.drawable.file_select_ic)
        } else {
            holder.setImageResource2(R.id.image_gc, R.drawable.checkbox_gc_clean_nor)
        }
        // The click target is attached again on each bind, so recycled rows always point at the
        // current position.
        holder.setClickListeners(this, R.id.image_gc)
    }
}
