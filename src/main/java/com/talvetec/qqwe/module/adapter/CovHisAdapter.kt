/*
 * Shows each History entry in a RecyclerView row as a formatted time and a title.
 */
package com.talvetec.qqwe.module.adapter

import android.content.Context
import com.thunder.faster.clean.R
import com.talvetec.qqwe.dto.History
import com.talvetec.qqwe.module.adapter.base.CommonAdapter4RecyclerView
import com.talvetec.qqwe.module.adapter.base.CommonHolder4RecyclerView
import com.talvetec.app.utils.TimeFormatter
import java.util.ArrayList

class CovHisAdapter(mContext: Context, mData: ArrayList<History>, layoutId: Int) :
    CommonAdapter4RecyclerView<History>(context=mContext, data = mData, layoutId = layoutId) {
    override fun bindItem(
        holder: CommonHolder4RecyclerView,
        t: History,
        position: Int
    ) {
        // Both time and title are force-unwrapped, so a History missing either one throws while
        // binding.
        holder.setText(R.id.tv_cov_time, TimeFormatter.formatTime(t.time!!))
        holder.setText(R.id.tv_cov_name, t.title!!)
    }
}
