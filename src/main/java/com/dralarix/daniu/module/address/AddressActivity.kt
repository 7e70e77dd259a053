/*
 * Shows the user's saved addresses in a list and keeps it in step with server replies that arrive
 * as EventBus messages. The first render parses a cached JSON string from AppSession. Later
 * refreshes go through loadAddressList, which shows the loading view and sends a request. The
 * "GET_ADDR" reply then hides the loading view and swaps in the new data. Edits from the adapter
 * come back through onDataChanged, and an "UPDATE_ADDR" reply with code 200 triggers a reload.
 */
package com.dralarix.daniu.module.address

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvetec.qqwe.base.BaseActivity
import common.event.bus.model.EventMessage as BusEvent
import com.talvetec.qqwe.dto.Addr
import com.talvetec.qqwe.dto.GetAddress
import com.dralarix.daniu.module.adapter.AddressAdapter
import com.dralarix.daniu.module.adapter.DataChangeListener
import com.dralarix.daniu.remote.ApiClient
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressActivity : BaseActivity(), View.OnClickListener, DataChangeListener {
    /**
     * Adapter callback. The map goes out through ApiClient.updateAddress, and the loading view
     * stays up until an "UPDATE_ADDR" event arrives. id is not used.
     */
    override fun onDataChanged(hashMap: HashMap<String, Any>, id: Int) {
        showProgress()
        ApiClient.updateAddress(hashMap)
    }


    private var adapter: AddressAdapter? = null
    /**
     * Subclassing TypeToken lets Gson read the full generic list type at runtime; a plain class
     * literal would lose the element type.
     */
    private class AddressListType: TypeToken<ArrayList<Addr?>?>()

    override fun initView() {
        setClickListeners(this, findViewById(R.id.tv_add_address), findViewById(R.id.tv_address_back))
        /**
         * Paired with unregister in onDestroy; EventBus throws if the same instance registers
         * twice, so initView must run only once per instance.
         */
        EventBus.getDefault().register(this)
        val addressList = AppSession.getAddress()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_address)
        recyclerView.layoutManager = LinearLayoutManager(this)
        /**
         * An empty cached string means nothing to show, so the empty label is revealed and adapter
         * stays null until a "GET_ADDR" reply arrives.
         */
        if (addressList.isNotEmpty()) {
            val dataList = Gson().fromJson<ArrayList<Addr>>(addressList, AddressListType().type)
            adapter = AddressAdapter(this, dataList, R.layout.address_item_layout, this)
            findViewById<RecyclerView>(R.id.recycler_address).adapter = adapter
        } else {
            val noDataTv = findViewById<TextView>(R.id.tv_no_data)
            noDataTv.visibility = View.VISIBLE
        }
    }

    fun loadAddressList() {
        val map = HashMap<String, Any>()
        map["session"] = AppSession.getSession()
        map["gsid"] = AppSession.getConstantKey()
        showProgress()
        ApiClient.getAddress(map)
    }


    override fun getLayoutId() = R.layout.address_activity

    override fun onClick(v: View?) {
        if (v!!.id == R.id.tv_add_address) {
            startActivity(Intent(this, AddAddressActivity::class.java))
        } else if (v.id == R.id.tv_address_back) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        when (event.type) {
            "UPDATE_ADDR" -> {
                hideProgress()
                // A payload that is not an Int throws here; any code other than 200 shows a
                // failure toast and leaves the list as it is.
                val code = event.data as Int
                if (code == 200) {
                    loadAddressList()
                } else {
                    Toast.makeText(this, "删除失败，请稍后重新尝试", Toast.LENGTH_SHORT).show()
                }
            }
            "GET_ADDR" -> {
                hideProgress()
                // Progress is already hidden, so a payload of another type ends the handler
                // quietly; a null data list in the reply throws below.
                val address = event.data as? GetAddress ?: return
                // Taken when the screen started with an empty cache: an adapter is built from the
                // reply and the empty label is hidden.
                if (adapter == null) {
                    findViewById<RecyclerView>(R.id.recycler_address).adapter =
                        AddressAdapter(this, address.data!!, R.layout.address_item_layout, this)
                    val noDataTv = findViewById<TextView>(R.id.tv_no_data)
                    noDataTv.visibility = View.GONE
                } else {
                    adapter!!.data = address.data!!
                    adapter!!.notifyDataSetChanged()
                }
            }
            "REFRESH_ADDR" -> {
                // Progress is not touched here; the "GET_ADDR" reply hides it.
                loadAddressList()
            }
        }

    }


}
