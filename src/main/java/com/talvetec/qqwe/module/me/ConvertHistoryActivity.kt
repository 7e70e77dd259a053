/*
 * Lists the user's goods history fetched from the server. initView shows progress, registers with
 * EventBus and calls ApiClient.getGoodsHistory with the stored session and gsid. The reply arrives
 * as a GOODS_HISTORY event, handled on the main thread, which either fills the RecyclerView or
 * shows the empty-state text.
 */
package com.talvetec.qqwe.module.me

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseActivity
import com.dralarix.daniu.remote.ApiClient
import com.talvetec.qqwe.dto.GoodsHistoryBean
import com.talvetec.qqwe.module.adapter.CovHisAdapter
import com.talvetec.qqwe.utils.prefs.TaskPrefs
import common.event.bus.model.EventMessage
import kotlinx.android.synthetic.main.activity_conver_history.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConvertHistoryActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_conver_history
    }

    override fun initView() {
        showProgress()
        // Registration comes before the request is sent, because EventBus does not deliver a
        // non-sticky reply posted before this activity subscribes.
        EventBus.getDefault().register(this)
        val params = hashMapOf<String, Any>()
        params["session"] = TaskPrefs.getSession()
        params["gsid"] = TaskPrefs.getConstantKey()
        ApiClient.getGoodsHistory(params)
        tv_cov_his_back.setOnClickListener { finish() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.type) {
            "GOODS_HISTORY" -> {
                hideProgress()
                // Null data is treated as a network failure, and the error message goes into both
                // a toast and the empty-state view.
                if (event.data == null) {
                    Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
                    tv_no_data.text = "网络异常，请稍后重试"
                    tv_no_data.visibility = View.VISIBLE
                    return
                }
                val goodHisBean = event.data as GoodsHistoryBean
                val covHisRecycler = recycler_cov_his
                covHisRecycler.layoutManager = LinearLayoutManager(this)
                val goodsBeanList = goodHisBean.data
                // A null or empty list leaves the layout's empty-state text unchanged and only
                // makes it visible.
                if (goodsBeanList != null && goodsBeanList.isNotEmpty()) {
                    val covHisAdapter = CovHisAdapter(this, goodsBeanList, R.layout.cov_his_item_layout)
                    covHisRecycler.setAdapter(covHisAdapter)
                } else {
                    tv_no_data.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
