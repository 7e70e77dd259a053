/*
 * Shows one redeemable good passed in the intent and lets the user redeem it to their default
 * delivery address. Tapping purchase opens a reused full-screen popup holding the default address
 * from AppSession; with none saved, it opens AddressActivity instead. Confirming sends
 * convertGoods with the good's and the address's ids and shows progress. A "CONVERT_GOODS" event
 * with a String payload hides progress and toasts the text; any other payload requests user info,
 * and "USER_INFO" then hides progress.
 */
package com.dralarix.daniu.module.shop

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.base.BaseActivity
import common.event.bus.model.EventMessage as BusEvent
import com.talvetec.qqwe.dto.Addr
import com.talvetec.qqwe.dto.Ngood
import com.dralarix.daniu.module.address.AddressActivity
import com.talvetec.app.utils.ScreenUtils as ScreenUtil
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import kotlinx.android.synthetic.main.activity_shop_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopDetailsActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_shop_detail

    override fun initView() {
        setClickListeners(this, tv_purchase_now, tv_cov_back)
        EventBus.getDefault().register(this)
        // Requires a serialized Ngood under "data"; a missing or different extra makes the cast
        // throw.
        mNgood = intent.getSerializableExtra("data") as Ngood
        tv_cov_detail_name.text = mNgood.name
        tv_gold_number.text = mNgood.need_coin.toString()
        // Redeemed count is total_count − current_count, e.g. 100 and 37 give 63; both must be
        // non-null.
        tv_cov_number.text = "已兑换" + (mNgood.total_count!! - mNgood.current_count!!) + "份"
    }

    /**
     * 获取默认地址
     *
     * @return 默认地址或null
     */
    fun getDefaultAddress(): Addr? {
        // Returns the first stored address with is_default equal to 1. An empty stored string
        // skips parsing, and a list with no such entry, or only null flags, also yields null.
        val json = AppSession.getAddress()
        if (json.isNotEmpty()) {
            val addrList: ArrayList<Addr> = Gson().fromJson(json, AddrListType().getType())
            for (addr in addrList) {
                addr.is_default?.let {
                    if (it == 1) {
                        return addr
                    }
                }
            }
        }
        return null
    }

    /**
     * Set in initView and read by the confirm handler; reading it before initView throws.
     */
    private lateinit var mNgood: Ngood

    /**
     * Built on the first showAddressPopup call and reused on every later one.
     */
    private var popupWindow: PopupWindow? = null

    override fun onClick(v: View?) {
        // Compares the clicked view against the two view references by equality; other views do
        // nothing.
        when (v) {
            tv_cov_back -> finish()
            tv_purchase_now -> showAddressPopup()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        when (event.tag) {
            "CONVERT_GOODS" -> {
                // A String payload is shown as a toast with progress ended; otherwise progress
                // stays up until the "USER_INFO" event below.
                if (event.data is String) {
                    hideProgress()
                    Toast.makeText(this, event.data as String, Toast.LENGTH_SHORT).show()
                } else {
                    val paramHashMap = HashMap<String, Any>()
                    paramHashMap["session"] = AppSession.getSession()
                    paramHashMap["gsid"] = AppSession.getConstantKey()
                    ApiClient.getUserInfo(paramHashMap)
                }
            }
            "USER_INFO" -> {
                // Ends the progress started by the confirm handler.
                hideProgress()
            }
        }
    }

    /**
     * Inflated with no parent, full screen and focusable; its dismiss listener restores the window
     * alpha that showAddressPopup dims to 0.6.
     */
    fun createAddressPopup() {
        val addressPopView = LayoutInflater.from(this).inflate(R.layout.address_pop_layout, null)
        popupWindow = PopupWindow(addressPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow!!.setOnDismissListener { ScreenUtil.setWindowAlpha(this@ShopDetailsActivity, 1f) }
    }

    fun showAddressPopup() {
        if (popupWindow == null) {
            createAddressPopup()
        }
        val contentView = popupWindow!!.contentView
        // Listeners are set again on every call, replacing earlier ones, so they capture the
        // address read on this call.
        contentView.findViewById<ImageView>(R.id.iv_pop_address_close).setOnClickListener { popupWindow!!.dismiss() }
        val tvAddressPopName = contentView.findViewById<TextView>(R.id.tv_address_pop_name)
        val tvPopPhoneNumber = contentView.findViewById<TextView>(R.id.tv_pop_phone_number)
        val tvPopAddress = contentView.findViewById<TextView>(R.id.tv_pop_address)
        val tvUp = contentView.findViewById<TextView>(R.id.tv_address_up)
        val tvAffirm = contentView.findViewById<TextView>(R.id.tv_address_affirm)

        // Reread each time, so addresses saved in AddressActivity appear when the popup opens
        // again.
        val addr = getDefaultAddress()
        if (addr != null) {
            tvAddressPopName.text = addr.name
            tvPopPhoneNumber.text = addr.mobile
            // Both parts are joined with no separator.
            tvPopAddress.text = addr.addr + addr.detail
            tvAffirm.setOnClickListener {
                val paramHashMap = HashMap<String, Any>()
                paramHashMap["session"] = AppSession.getSession()
                paramHashMap["gsid"] = AppSession.getConstantKey()
                // Both ids must be non-null; the !! assertions throw otherwise.
                paramHashMap["goods_id"] = mNgood.id!!
                paramHashMap["addr_id"] = addr.id!!

                paramHashMap["vcode"] = ""
                ApiClient.convertGoods(paramHashMap)
                // Progress ends when "CONVERT_GOODS" carries a String or when "USER_INFO" arrives.
                showProgress()
                popupWindow!!.dismiss()
            }
            tvUp.setOnClickListener {
                val intent = Intent(this@ShopDetailsActivity, AddressActivity::class.java)
                startActivity(intent)
                popupWindow!!.dismiss()
            }
            // Dimming is applied after showing and undone by the dismiss listener set in
            // createAddressPopup.
            popupWindow!!.showAtLocation(contentView, Gravity.CENTER, 0, 0)
            ScreenUtil.setWindowAlpha(this, 0.6f)
        } else {
            // With no default address the popup is never shown; the user goes straight to
            // AddressActivity.
            Toast.makeText(this, "请添加收货地址", Toast.LENGTH_SHORT).show()
            val intent = Intent(this, AddressActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Keeps the generic ArrayList<Addr> type for Gson despite erasure.
     */
    class AddrListType : TypeToken<ArrayList<Addr>>()
}
