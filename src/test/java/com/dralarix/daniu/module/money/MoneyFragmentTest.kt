/*
 * Covers the money tab's check-in, its task list and a task that is paid only once the clean flow
 * behind it finishes. Each test starts with rule.guest(), opens the tab with rule.tab and polls
 * rule.waitFor for coin text, adapter rows or server events, because the tab fills in after
 * answers from other threads. The task test first calls resetCleanState, since the clean engine
 * and its prefs outlive a test. Coins add up from 10 for the check-in to 30 after the optimisation
 * task.
 */
package com.dralarix.daniu.module.money

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralarix.daniu.DaniuServerRule
import com.dralarix.daniu.remote.ApiClient
import com.dralarix.daniu.utils.prefs.AppSession
import com.talvetec.qqwe.resetCleanState
import com.talvetec.qqwe.start
import com.talvetec.qqwe.waitForNext
import com.thunder.faster.clean.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoneyFragmentTest {
    @get:Rule
    val rule = DaniuServerRule()

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the !!
     * fails on a position that is off screen.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun aCheckInAddsItsCoinsOnceADay() {
        rule.guest()
        val money = rule.tab(MoneyFragment::class.java)
        val coins = money.findViewById<TextView>(R.id.tv_me_gold_number)
        // The tab checks the guest in by itself when it opens; no tap comes before the coins reach
        // 10.
        rule.waitFor { coins.text == "10" }
        // The popup read here is the latest window, the one the check-in opened.
        val popup = shadowOf(money.application).latestPopupWindow.contentView
        assertEquals("+10金币", popup.findViewById<TextView>(R.id.tv_pop_coin).text)
        assertEquals("已签到1/7天", money.findViewById<TextView>(R.id.check_in_day).text)
        // No video plays (the ad stand-in has none), so the doubling adds nothing.
        popup.findViewById<View>(R.id.tv_watch_video).performClick()

        // The same day's second check-in is refused and adds nothing.
        money.findViewById<RecyclerView>(R.id.recycler_check_in).row(0).findViewById<View>(R.id.rl_yes).performClick()
        // Waits for the RUN_TASK event for task 1 from that tap; afterwards both the view and
        // AppSession still hold 10.
        rule.waitFor { rule.events.any { it.type == "RUN_TASK" && it.data == "1" } }
        assertEquals("10", coins.text)
        assertEquals(10, AppSession.getTotalCoin())
    }

    @Test
    fun tasksArrivingAfterAnEmptyListAreShown() {
        rule.guest()
        // Stored before the tab opens, so the tab starts with no task rows.
        AppSession.setTaskList("[]")
        val money = rule.tab(MoneyFragment::class.java)
        ApiClient.getTask(hashMapOf("session" to AppSession.getSession(), "gsid" to AppSession.getConstantKey()))
        // The adapter may still be null; it counts as 0 rows until getTask's answer fills it.
        rule.waitFor { (money.findViewById<RecyclerView>(R.id.recycler_task).adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun aTaskCompletesAndPays() {
        // A clean recorded by an earlier test could change where the task's tap leads, so the
        // clean state is cleared first.
        resetCleanState()
        rule.guest()
        val money = rule.tab(MoneyFragment::class.java)
        val coins = money.findViewById<TextView>(R.id.tv_me_gold_number)
        rule.waitFor { coins.text == "10" }
        money.findViewById<View>(R.id.fl_ad).performClick()
        val tasks = money.findViewById<RecyclerView>(R.id.recycler_task)
        // Row 1 is the one-click optimisation task, which the name check confirms.
        val optimise = tasks.row(1)
        assertEquals("一键优化", optimise.findViewById<TextView>(R.id.tv_task_name).text)
        optimise.findViewById<View>(R.id.tv_status).performClick()

        // The task starts CleanActivity, which in turn starts CleanCompleteActivity; each is built
        // from the intent before it.
        val clean = start<com.talvetec.qqwe.module.clean.CleanActivity>(money.waitForNext())
        start<com.talvetec.qqwe.module.clean.CleanCompleteActivity>(clean.waitForNext())
        // 10 from the check-in plus 20 for the task.
        rule.waitFor { coins.text == "30" }
        rule.waitFor { tasks.row(1).findViewById<TextView>(R.id.tv_status).text == money.getString(R.string.string_finsh) }
        // The ad slot played no video (the ad stand-in has none): the task's coins are not shown as its reward.
        assertNull(shadowOf(money.application).latestPopupWindow.contentView.findViewById<View>(R.id.tv_get_coins_number))
    }
}
