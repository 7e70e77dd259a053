/*
 * Shows redeemable goods and decides for each item whether a tap redeems it or leaves the screen.
 * bindItem and onClick2 apply the same test: the user's total coin from AppSession must be
 * strictly greater than the item's need_coin. As long as the balance is unchanged, the button
 * label and the result of a tap therefore match. When the test passes, a tap opens
 * ShopDetailsActivity with the item as a Serializable extra. Otherwise, if the context is a
 * ShopActivity, that activity is finished.
 */
package com.dralarix.daniu.module.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import com.talvetec.qqwe.dto.Ngood
import com.talvetec.qqwe.module.adapter.base.CommonAdapter4RecyclerView
import com.talvetec.qqwe.module.adapter.base.CommonHolder4RecyclerView
import com.talvetec.qqwe.module.adapter.base.ViewListenerHub
import com.dralarix.daniu.module.shop.ShopActivity
import com.dralarix.daniu.module.shop.ShopDetailsActivity
import com.talvetec.app.utils.ScreenUtils as ScreenUtil
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import java.io.Serializable
import java.util.ArrayList

class ConvertAdapter(
    mContext: Context, mData: ArrayList<Ngood>, layoutId: Int
) : CommonAdapter4RecyclerView<Ngood>(mContext, mData, layoutId),
    ViewListenerHub.ClickListener<Any?> {

    override fun onClick2(view: View, i: Int, holder: Any?) {
        if (view!!.id == R.id.tv_btn_convert) {
            // The comparison is strict, so with 100 coins an item needing 100 fails the test.
            if (AppSession.getTotalCoin() > data[i].need_coin!!) {
                context.startActivity(
                    Intent(context, ShopDetailsActivity::class.java).putExtra(
                        "data", data[i] as Serializable
                    )
                )

            } else {
                if (context is ShopActivity) {
                    (context as ShopActivity).finish()
                }
            }
        }
    }

    override fun bindItem(view: CommonHolder4RecyclerView, t: Ngood, i: Int) {
        view!!.setRoundedImage(
            R.id.image_icon,
            t.icon_url!!,
            ScreenUtil.dpToPx(12f)
        )
        view.setText(R.id.tv_convert_title, t.name!!)
        view.setText(R.id.tv_convert_integral, t.need_coin.toString())
        // The redeemed count is total_count minus current_count; for example, 50 and 38 give 12.
        view.setText(
            R.id.tv_convert_num, "已兑换" + (t.total_count!! - t.current_count!!) + "份"
        )

        if (AppSession.getTotalCoin() > t.need_coin!!) {
            view.setText(R.id.tv_btn_convert, "去兑换")
        } else {
            view.setText(R.id.tv_btn_convert, "去赚金币")
        }

        // Only the first position shows the new-user tag, and every other row hides it again.
        if (i == 0) {
            view.setVisibility(R.id.tv_new_user, View.VISIBLE)
        } else {
            view.setVisibility(R.id.tv_new_user, View.GONE)
        }
        view.setClickListeners(this, R.id.tv_btn_convert)
    }

}
