/*
 * Binds address entries into a list and turns two gestures on each row into actions. bindItem
 * fills the row and registers this adapter as the click handler for the remove view and the
 * long-click handler for the row container, so those events come back into onClick2 and
 * onLongClick2 with the item's position. A long press opens AddAddressActivity with the entry as a
 * Serializable extra. A remove tap builds a parameter map from the entry and hands it, with the
 * position, to the DataChangeListener given at construction.
 */
package com.dralarix.daniu.module.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import com.talvetec.qqwe.dto.Addr
import com.talvetec.qqwe.module.adapter.base.CommonAdapter4RecyclerView
import com.talvetec.qqwe.module.adapter.base.CommonHolder4RecyclerView
import com.talvetec.qqwe.module.adapter.base.ViewListenerHub
import com.dralarix.daniu.module.address.AddAddressActivity
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class AddressAdapter(
    mContext: Context, mData: ArrayList<Addr>, layoutId: Int, private var callback: DataChangeListener
) : CommonAdapter4RecyclerView<Addr>(mContext, mData, layoutId),
    ViewListenerHub.ClickListener<Any?>, ViewListenerHub.LongClickListener<Any?> {

    override fun onLongClick2(view: View, i: Int, holder: Any?) {
        if (view!!.id == R.id.cl_address) {
            context.startActivity(
                Intent(context, AddAddressActivity::class.java).putExtra(
                    "data", data[i] as Serializable
                )
            )
        }
    }

    override fun onClick2(view: View, i: Int, holder: Any?) {
        if (view!!.id == R.id.tv_adress_remove) {
            val map = HashMap<String, Any>()
            // Both session and gsid are filled from the same AppSession value.
            map["session"] = AppSession.getSession()
            map["gsid"] = AppSession.getSession()
            map["addr"] = data[i].addr
            map["name"] = data[i].name!!
            map["mobile"] = data[i].mobile
            map["detail"] = data[i].detail!!
            map["is_default"] = data[i].is_default!!
            map["status"] = 3
            map["id"] = data[i].id!!
            callback.onDataChanged(map, i)
        }
    }

    override fun bindItem(view: CommonHolder4RecyclerView, t: Addr, i: Int) {
        val type = t.is_default
        // The default marker shows only when is_default is exactly 1; null or any other value
        // hides it.
        if (null == type || type != 1) {
            view!!.setVisibility(R.id.image_default, View.GONE)
        } else {
            view!!.setVisibility(R.id.image_default, View.VISIBLE)
        }
        // The address text is addr followed directly by detail, with no separator.
        view.setText(R.id.tv_address_content, t.addr + t.detail!!)
        view.setText(R.id.tv_address_name, t.name!!)
        view.setClickListeners(this, R.id.tv_adress_remove)
        view.setOnLongClickListener(this, R.id.cl_address)
    }

}
