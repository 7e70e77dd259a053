/*
 * Lays out a row of check-in day items, each carrying a coin amount, and gives the current day a
 * tappable button. bindItem casts each item to a Number and passes its integer value to
 * bindCheckInDay. That method compares the position with the check-in day stored in AppSession,
 * which counts from 1, so day 3 maps to position 2. Only that position registers a click listener.
 * A tap on its button calls the callback set through setCheckInCallBack, and nothing happens if
 * none has been set.
 */
package com.dralarix.daniu.module.adapter

import android.content.Context
import android.view.View
import com.dralarix.daniu.module.adapter.base.CommonAdapter4RecyclerView
import com.dralarix.daniu.module.adapter.base.CommonHolder4RecyclerView
import com.dralarix.daniu.module.adapter.base.ViewEventDispatcher
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import java.util.ArrayList

class CheckInAdapter(
    mContext: Context, mData: ArrayList<Any>, layoutId: Int
) : CommonAdapter4RecyclerView<Any>(mContext, mData, layoutId),
    ViewEventDispatcher.ClickListener<Any> {

    private var checkInCallBack: CheckInClickListener? = null

    override fun onItemClick(view: View?, i: Int, holder: Any) {
        if (view!!.id == R.id.rl_yes) {
            if (this.checkInCallBack != null) {
                checkInCallBack!!.onAction()
            }
        }
    }

    override fun bindItem(view: CommonHolder4RecyclerView?, o: Any, i: Int) {
        bindCheckInDay(view, (o as Number).toInt(), i)
    }

    fun bindCheckInDay(view: CommonHolder4RecyclerView?, type: Int, position: Int) {
        // The item of the current check-in day shows the check-in button
        if (AppSession.getCheckinDay() - 1 == position) {
            view!!.setVisibility(R.id.ic_question, View.GONE)
            view.setVisibility(R.id.rl_yes, View.VISIBLE)
            // At the first position the left line is hidden, and at the last position the right
            // line, so no line runs past the ends of the row.
            if (position == 0) {
                view.setVisibility(R.id.left_line, View.GONE)
            } else if (position == data.size - 1) {
                view.setVisibility(R.id.right_line, View.GONE)
            }
            @Suppress("UNCHECKED_CAST")
            view.setOnClickListener(this as ViewEventDispatcher.ClickListener<Any?>, R.id.rl_yes)
        } else {
            view!!.setVisibility(R.id.ic_question, View.VISIBLE)
            view.setVisibility(R.id.rl_yes, View.GONE)

            // The item just before the current day and the last item hide their connector line.
            // For example, on day 4 the item at position 2 hides it.
            if (AppSession.getCheckinDay() - 2 == position) {
                view.setVisibility(R.id.line_check_in, View.GONE)
            } else if (position == data.size - 1) {
                view.setVisibility(R.id.line_check_in, View.GONE)
            } else {
                view.setVisibility(R.id.line_check_in, View.VISIBLE)
            }
        }

        // Every item shows its amount with a plus sign, so 5 is shown as +5.
        view.setText(R.id.tv_check_in, "+$type")
    }

    fun setCheckInCallBack(checkInCallBack: CheckInClickListener) {
        this.checkInCallBack = checkInCallBack
    }

}
