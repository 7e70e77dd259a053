/*
 * Shows the user's conversion history, which arrives by event rather than as a return value.
 * initView registers this activity on the default EventBus before it calls
 * ApiClient.HttpApi.getGoodsHistory with the session and gsid. The reply is then expected as a
 * "GOODS_HISTORY" BusEvent, which onMessageEvent handles on the main thread. Registering first
 * means the subscriber already exists when the reply is posted.
 */
package com.dralarix.daniu.module.me

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralarix.daniu.network.ApiClient
import com.dralarix.daniu.base.BaseActivity
import com.dralarix.daniu.event.BusEvent
import com.dralarix.daniu.dto.GoodsHistoryBean
import com.dralarix.daniu.module.adapter.CovHisAdapter
import com.dralarix.daniu.utils.config.AppSession
import com.thunder.faster.clean.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConvertHistoryActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_conver_history

    override fun initView() {
        showLoading()
        EventBus.getDefault().register(this)

        val map = HashMap<String, Any?>()
        map["session"] = AppSession.getSession()
        map["gsid"] = AppSession.getGsid()
        // No result is used here; the outcome reaches onMessageEvent below.
        ApiClient.HttpApi.getGoodsHistory(map)

        findViewById<TextView>(R.id.tv_cov_his_back).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * This activity unregisters in onDestroy, so the default bus releases it when it finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        when (event.type) {
            "GOODS_HISTORY" -> {
                updateUi()

                // A null payload counts as a failed request; the error text is toasted and also
                // left showing in the empty-state view.
                if (event.data == null) {
                    Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
                    findViewById<TextView>(R.id.tv_no_data).text = "网络异常，请稍后重试"
                    findViewById<TextView>(R.id.tv_no_data).visibility=View.VISIBLE
                } else {
                    val bean = event.data as GoodsHistoryBean
                    val recyclerView = findViewById<RecyclerView>(R.id.recycler_cov_his)
                    // A new layout manager is attached on each reply before any adapter is set.
                    recyclerView.layoutManager = LinearLayoutManager(this)

                    // A null list and an empty list are treated the same: the empty-state view is
                    // shown and no adapter is attached, so the list stays blank.
                    if (bean.data == null || bean.data!!.isEmpty()) {
                        findViewById<TextView>(R.id.tv_no_data).visibility=View.VISIBLE
                    } else {
                        val list = bean.data!!
                        val adapter = CovHisAdapter(this, list, R.layout.cov_his_item_layout)
                        recyclerView.adapter = adapter
                    }
                }
            }
        }
    }
}
