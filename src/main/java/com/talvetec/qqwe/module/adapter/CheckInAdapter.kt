/*
 * Binds a row of check-in days from a list of numbers, and labels each day "+n" with its coin
 * amount. TaskPrefs.getCheckinDay() is read as a 1-based day count. The day at that position shows
 * rl_yes and forwards taps on it to listener. Every other day shows the plain line_bt instead, and
 * the connector lines are hidden at the ends of the row.
 */
package com.talvetec.qqwe.module.adapter

import android.content.Context
import android.view.View
import com.thunder.faster.clean.R
import com.talvetec.qqwe.module.adapter.base.CommonAdapter4RecyclerView
import com.talvetec.qqwe.module.adapter.base.CommonHolder4RecyclerView
import com.talvetec.qqwe.module.adapter.base.ViewListenerHub
import com.talvetec.qqwe.utils.prefs.TaskPrefs

class CheckInAdapter(mContext: Context, private val mData: ArrayList<Any>, layoutId: Int) : CommonAdapter4RecyclerView<Any>(mContext, mData, layoutId), ViewListenerHub.ClickListener<Any?> {
    override fun onClick2(v: View, position: Int, holder: Any?) {
        when (v!!.id) {
            // A null listener means the tap is ignored.
            R.id.rl_yes -> listener?.run()
        }
    }

    /**
     * The owner sets this callback to run when today's rl_yes is tapped.
     */
    var listener: ActionCallback? = null
    override fun bindItem(
        holder: CommonHolder4RecyclerView,
        t: Any,
        position: Int
    ) {
        // Items arrive as Any, and the cast throws for anything that is not a Number.
        updateItem(holder, (t as Number).toInt(), position)
    }

    fun updateItem(
        holder: CommonHolder4RecyclerView?, t: Int,
        position: Int
    ) {
        // With a check-in count of 3, position 2 is today's item. A count of 0 matches no
        // position, so no item gets rl_yes.
        if (TaskPrefs.getCheckinDay() - 1 == position) {
            holder!!.setVisibility(R.id.line_bt, View.GONE)
            holder.setVisibility(R.id.rl_yes, View.VISIBLE)
            if (position == 0) {
                holder.setVisibility(R.id.left_line, View.GONE)
            } else if (position == mData.size - 1) {
                holder.setVisibility(
                    R.id.right_line,
                    View.GONE
                )
            }
            holder.setClickListeners(this, R.id.rl_yes)
        } else {
            holder!!.setVisibility(R.id.line_bt, View.VISIBLE)
            holder.setVisibility(R.id.rl_yes, View.GONE)
            // The day just before today hides its line_check_in, and so does the last day. With a
            // count of 3 that day is position 1.
            if (TaskPrefs.getCheckinDay() - 2 == position) {
                holder.setVisibility(
                    R.id.line_check_in,
                    View.GONE
                )
            } else if (position == mData.size - 1) {
                holder.setVisibility(
                    R.id.line_check_in,
                    View.GONE
                )
            } else {
                holder.setVisibility(
                    R.id.line_check_in,
                    View.VISIBLE
                )
            }
        }
        holder.setText(R.id.tv_check_in, "+$t")
    }
}
