/*
 * Screen that creates a new address, or edits the Addr passed in the intent extra "data", and then
 * waits for the network result on the event bus. Tapping save validates the form, builds a request
 * map and calls ApiClient to add or update. The reply arrives later as an EventMessage in
 * onMessageEvent, which hides the progress indicator, posts REFRESH_ADDR on success and finishes.
 * The EventBus registration in initView is paired with the unregister in onDestroy.
 */
package com.dralarix.daniu.module.address

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.talvetec.qqwe.base.BaseActivity
import common.event.bus.model.EventMessage as BusEvent
import com.dralarix.daniu.event.BusPoster
import com.talvetec.qqwe.dto.Addr
import com.talvetec.qqwe.dto.NetBaseBean
import com.dralarix.daniu.remote.ApiClient
import com.dralarix.daniu.utils.prefs.AppSession
import com.thunder.faster.clean.R
import io.velridor.library.RegionPicker
import java.io.Serializable
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddAddressActivity : BaseActivity(), View.OnClickListener {
    /**
     * Null means add mode; non-null means edit mode, and the value is then cast to Addr.
     */
    private var addressData: Serializable? = null
    override fun getLayoutId(): Int {
        return R.layout.addaddress_activity
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        val regionPicker = RegionPicker(this)
        addressData = intent.getSerializableExtra("data")
        // The picked region is kept as the row's tag so a later tap can reopen the picker on it,
        // and the label shows it as province - city - district.
        regionPicker.setOnRegionSelectedListener { region: RegionPicker.Region ->
            (findViewById<View>(R.id.ll_address) as LinearLayout).tag = region
            (findViewById<View>(R.id.tv_address) as TextView).text = region.province + " - " + region.city + " - " + region.district
        }
        findViewById<View>(R.id.ll_address).setOnClickListener {
            val region = (findViewById<View>(R.id.ll_address) as LinearLayout).tag
            // When the tag holds no Region, for example before any pick, the picker opens without
            // restoring a selection.
            if (region is RegionPicker.Region) {
                regionPicker.setSelectedRegion(region)
            }
            regionPicker.show()
        }
        setClickListeners(this,
                findViewById(R.id.tv_save))
        if (addressData != null) {
            val addr = addressData as Addr
            (findViewById<View>(R.id.et_user_name) as EditText).setText(addr.name)
            (findViewById<View>(R.id.et_detail_address) as EditText).setText(addr.detail)
            val tvCheckerAddr = findViewById<View>(R.id.tv_address) as TextView
            // In edit mode the label shows the stored addr string as is, while the row tag stays
            // unset.
            tvCheckerAddr.text = addr.addr
            (findViewById<View>(R.id.et_phone_number) as EditText).setText(addr.mobile)
            (findViewById<View>(R.id.cb_address) as CheckBox).isChecked = addr.is_default != null && addr.is_default == 1
        }
    }

    override fun onClick(v: View?) {
        val etAddressDetail = findViewById<View>(R.id.et_detail_address) as EditText
        val et_phone_number = findViewById<View>(R.id.et_phone_number) as EditText
        val et_user_name = findViewById<View>(R.id.et_user_name) as EditText
        val tvCheckerAddrShow = findViewById<View>(R.id.tv_address) as TextView
        if (v!!.id == R.id.tv_save) {
            // Any empty field, including a region label that was never filled, stops the save with
            // a toast.
            if (etAddressDetail.text.isEmpty() || et_phone_number.text.isEmpty() || et_user_name.text.isEmpty() || tvCheckerAddrShow.text.isEmpty()) {
                Toast.makeText(this, "请输入完整的用户信息", Toast.LENGTH_SHORT).show()
                return
            }
            // Only the length is checked, so exactly 11 characters passes and 10 or 12 are
            // rejected.
            if (et_phone_number.text.length != 11) {
                Toast.makeText(this, "请核对你的手机号", Toast.LENGTH_SHORT).show()
                return
            }
            val map = HashMap<String, Any>()
            map["session"] = AppSession.getSession()
            map["gsid"] = AppSession.getConstantKey()
            map["addr"] = tvCheckerAddrShow.text.toString()
            map["name"] = et_user_name.text.toString()
            map["detail"] = etAddressDetail.text.toString()
            map["mobile"] = et_phone_number.text.toString()
            val cbAddress = findViewById<View>(R.id.cb_address) as CheckBox
            // Maps the checkbox to is_default 1 or 0, the same values initView reads from
            // addr.is_default.
            if (cbAddress.isChecked) {
                map["is_default"] = 1
            } else {
                map["is_default"] = 0
            }
            showProgress()
            // Edit mode sends the same fields plus status 1 and the existing id.
            if (addressData == null) {
                ApiClient.addAddress(map)
            } else {
                val addr = addressData as Addr
                map["status"] = 1
                map["id"] = addr.id!!
                ApiClient.updateAddress(map)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        // ADD_ADDR counts as success when data is a NetBaseBean, UPDATE_ADDR when data is the Int
        // 200.
        when (event.type) {
            "ADD_ADDR" -> {
                hideProgress()
                // A failed add posts its message instead of the reply.
                if (event.data !is NetBaseBean) {
                    Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show()
                } else {
                    BusPoster.post("REFRESH_ADDR", "")
                    Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
            "UPDATE_ADDR" -> {
                hideProgress()
                if (event.data as Int == 200) {
                    BusPoster.post("REFRESH_ADDR", "")
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
