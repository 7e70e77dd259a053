/*
 * Checks exchanges in the shop against the coins the server holds. guestWith prepares a guest
 * through direct ApiClient calls, made one at a time: a task for each id, then a default address.
 * shop() returns the shop once its flash-sale list is set, so rows can be read. With tasks 1 and
 * 21 the guest has 10 + 20 = 30 coins, and the cable exchange leaves 10, so it costs 20. With task
 * 1 alone the 10 coins are too few: the shop shows the earn-coins label, and an exchange asked for
 * directly is refused by the server.
 */
package com.dralarix.daniu.module.shop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralarix.daniu.DaniuServerRule
import com.dralarix.daniu.remote.ApiClient
import com.dralarix.daniu.utils.prefs.AppSession
import com.talvetec.qqwe.module.me.ConvertHistoryActivity
import com.talvetec.qqwe.start
import com.talvetec.qqwe.waitForNext
import com.thunder.faster.clean.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule
    val rule = DaniuServerRule()

    /** A guest with a default address and the coins of the given tasks (check-in 10, one-click optimisation 20). */
    private fun guestWith(vararg taskIds: Int) {
        rule.guest()
        // Each task id becomes a lambda that runs that task; the address call is appended as the
        // last lambda with +.
        val calls = taskIds.map { id -> { ApiClient.runTask(hashMapOf("session" to AppSession.getSession(), "task_id" to id)) } } +
            { ApiClient.addAddress(hashMapOf("session" to AppSession.getSession(), "name" to "张三", "mobile" to "13800001111",
                "addr" to "北京市 - 北京市 - 东城区", "detail" to "一号", "is_default" to 1)) }
        // Clearing the events before each call makes isNotEmpty wait for that call's own answer,
        // so the calls reach the server one after another. Any event ends the wait, not only a
        // matching one.
        calls.forEach { call -> rule.events.clear(); call(); rule.waitFor { rule.events.isNotEmpty() } }
        // rule.guest() runs again once the coins and the address are on the server.
        rule.guest()
    }

    private fun shop(): ShopActivity {
        val shop = Robolectric.buildActivity(ShopActivity::class.java).setup().get()
        // The sale list's adapter is set only once the shop has its data, so the tests read rows
        // only after this point.
        rule.waitFor { shop.findViewById<RecyclerView>(R.id.recycler_seckill).adapter != null }
        return shop
    }

    /**
     * Reads the TextView with the given id from a laid-out row; the !! fails for a row that is not
     * bound.
     */
    private fun RecyclerView.text(position: Int, id: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id)

    @Test
    fun anExchangeTakesCoinsAndAppearsInTheHistory() {
        guestWith(1, 21)
        val shop = shop()
        // The flash sales on now and to come are listed; the one that has ended is not.
        assertEquals(2, shop.findViewById<RecyclerView>(R.id.recycler_seckill).adapter!!.itemCount)
        assertEquals("立即抢购", shop.findViewById<RecyclerView>(R.id.recycler_seckill).text(0, R.id.tv_seckill_btn).text)
        // The first convert row is the cable, which 30 coins can pay for.
        val cable = shop.findViewById<RecyclerView>(R.id.recycler_convert).text(0, R.id.tv_btn_convert)
        assertEquals("去兑换", cable.text)
        cable.performClick()

        val detail = start<ShopDetailsActivity>(shop.waitForNext())
        detail.findViewById<View>(R.id.tv_purchase_now).performClick()
        // The popup shows the default address that guestWith added.
        val popup = shadowOf(detail.application).latestPopupWindow.contentView
        assertEquals("张三", popup.findViewById<TextView>(R.id.tv_address_pop_name).text)
        popup.findViewById<View>(R.id.tv_address_affirm).performClick()
        // 30 coins less the cable's 20.
        rule.waitFor { AppSession.getTotalCoin() == 10 }

        // The history screen is built only after the exchange, so its first row is the cable.
        val history = Robolectric.buildActivity(ConvertHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recycler_cov_his)
        rule.waitFor { list.adapter != null }
        assertEquals("手机充电线", list.text(0, R.id.tv_cov_name).text)
    }

    @Test
    fun tooFewCoinsRefuseTheExchange() {
        guestWith(1)
        val shop = shop()
        val cable = shop.findViewById<RecyclerView>(R.id.recycler_convert).text(0, R.id.tv_btn_convert)
        // 10 coins are below the cable's 20, so the button offers to earn coins instead.
        assertEquals("去赚金币", cable.text)
        cable.performClick()
        // The tap only finishes the shop; no screen is started.
        assertTrue(shop.isFinishing)
        assertNull(shadowOf(shop).nextStartedActivity)

        // Asked all the same, the server refuses: nothing is taken and nothing is exchanged.
        val intent = android.content.Intent(shop, ShopDetailsActivity::class.java)
            .putExtra("data", (shop.findViewById<RecyclerView>(R.id.recycler_convert).adapter as com.dralarix.daniu.module.adapter.ConvertAdapter).data[0])
        // The details screen is built directly, with the first convert item under the "data"
        // extra.
        val detail = Robolectric.buildActivity(ShopDetailsActivity::class.java, intent).setup().get()
        detail.findViewById<View>(R.id.tv_purchase_now).performClick()
        shadowOf(detail.application).latestPopupWindow.contentView.findViewById<View>(R.id.tv_address_affirm).performClick()
        // The refusal arrives as a toast from the server's answer; the coins stay at 10.
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "金币不足" }
        assertEquals(10, AppSession.getTotalCoin())
    }
}
