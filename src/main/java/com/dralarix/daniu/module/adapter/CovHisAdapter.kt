/*
 * Binds each history entry into a row that shows its time, formatted by DateUtil.formatDateShort,
 * and its title. No listeners are registered, so the list is display only.
 */
package com.dralarix.daniu.module.adapter

import android.content.Context
import com.dralarix.daniu.dto.History
import com.dralarix.daniu.module.adapter.base.CommonAdapter4RecyclerView
import com.dralarix.daniu.module.adapter.base.CommonHolder4RecyclerView
import com.dralarix.daniu.utils.DateUtil
import com.thunder.faster.clean.R
import java.util.ArrayList

class CovHisAdapter(
    mContext: Context, mData: ArrayList<History>, layoutId: Int
) : CommonAdapter4RecyclerView<History>(mContext, mData, layoutId) {

    override fun bindItem(view: CommonHolder4RecyclerView?, t: History, i: Int) {
        view!!.setText(
            R.id.tv_cov_time,
            DateUtil.formatDateShort(t.time!!)
        )
        view.setText(R.id.tv_cov_name, t.title!!)
    }

}
