/*
 * Binds flash-sale goods (Skgood) to rows that show an image, a name and a state button. Each bind
 * compares the item's start and end times with the session's service time to choose the button's
 * text and background. The button's click is always routed to onClick2, which opens the item's
 * details screen with the item passed as a Serializable extra.
 */
package com.dralarix.daniu.module.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import com.talvetec.qqwe.dto.Skgood
import com.talvetec.qqwe.module.adapter.base.CommonAdapter4RecyclerView
import com.talvetec.qqwe.module.adapter.base.CommonHolder4RecyclerView
import com.talvetec.qqwe.module.adapter.base.ViewListenerHub
import com.dralarix.daniu.module.shop.ShopDetailsActivity
import com.dralarix.daniu.utils.DateUtil
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import java.io.Serializable
import java.util.ArrayList

class SeckillAdapter(private val mContext: Context,
                     mData: ArrayList<Skgood>, layoutId: Int) :
    CommonAdapter4RecyclerView<Skgood>(mContext, mData, layoutId), ViewListenerHub.ClickListener<Any?> {
    /**
     * Only the sale button is handled. It starts ShopDetailsActivity under the "data" key whatever
     * state the sale is in, because the listener is attached in every branch of bindItem.
     */
    override fun onClick2(v: View, position: Int, holder: Any?) {
        when (v!!.id) {
            R.id.tv_seckill_btn -> mContext.startActivity(
                Intent(mContext, ShopDetailsActivity::class.java).putExtra(
                    "data",
                    data[position] as Serializable
                )
            )
        }
    }


    override fun bindItem(view: CommonHolder4RecyclerView, t: Skgood, position: Int) {
        // The time comes from the session, not the device clock, so the row state follows the time
        // the session holds.
        val time = AppSession.getServiceTime()
        view!!.setImageUrl(R.id.iv_seckill_bg, t.icon_url)
        view.setText(R.id.tv_seckill_name, t.name!!)
        // Both comparisons are strict. With start 100 and end 200, a service time of 150 is
        // active, while 100 or 200 matches neither this branch nor the ones below.
        if (t.start_time!! < time && t.end_time!! > time) {
            //抢购中
            view.setText(R.id.tv_seckill_btn, "立即抢购")
            view.setBackgroundRes(R.id.tv_seckill_btn, R.drawable.seckill_item_btn_bg)
            view.setClickListeners(this, R.id.tv_seckill_btn)
            // The early return skips the second listener call below, since the active branch has
            // already attached it.
            return
        }
        // A sale that has not started shows its formatted start time in place of a label.
        if (t.start_time!! > time) {
            //未开始
            view.setText(R.id.tv_seckill_btn, DateUtil.formatTime(t.start_time!!))
            view.setBackgroundRes(R.id.tv_seckill_btn, R.drawable.seckill_item_btn_nor_bg)
        } else if (t.end_time!! < time) {
            //抢购结束
            view.setText(R.id.tv_seckill_btn, "抢购结束")
            view.setBackgroundRes(R.id.tv_seckill_btn, R.drawable.seckill_item_btn_nor_bg)
        }
        view.setClickListeners(this, R.id.tv_seckill_btn)


    }
}
