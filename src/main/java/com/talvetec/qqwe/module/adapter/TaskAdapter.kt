/*
 * Lists tasks with a title, a description, a coin reward and a status button. A tap on the status
 * button opens a cleaning screen chosen by the task's type code. For most types the tap starts
 * CleanActivity and passes the matching CleanType under the "clean_type" extra. MPA, PCD, VC and
 * NO first ask AdPrefs. When the matching shouldShow…Ad() check returns false, showCleanPrompt
 * opens a video ad dialog instead of starting the activity. A type code that matches no branch
 * does nothing.
 */
package com.talvetec.qqwe.module.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.thunder.faster.clean.R
import com.talvetec.qqwe.dto.Task
import com.talvetec.qqwe.module.adapter.base.CommonAdapter4RecyclerView
import com.talvetec.qqwe.module.adapter.base.CommonHolder4RecyclerView
import com.talvetec.qqwe.module.adapter.base.ViewListenerHub
import com.talvetec.qqwe.module.clean.CleanActivity
import com.talvetec.app.utils.CleanCallback
import com.talvetec.app.utils.DialogState.DialogHelper
import com.talvetec.qqwe.utils.prefs.AdPrefs
import clean.model.CleanType

//任务列表适配器
class TaskAdapter(private val mContext: Context, private val mData: ArrayList<Task>, layoutId: Int) : CommonAdapter4RecyclerView<Task>(mContext, mData, layoutId), ViewListenerHub.ClickListener<Any?> {
    override fun onClick2(v: View, position: Int, holder: Any?) {
        // Taps on any other view fall through with no action.
        if (v!!.id == R.id.tv_status) {
            // The type code is read from the list at the tapped position when the tap happens, so
            // it reflects the current data rather than the data at bind time.
            when (mData[position].task_type) {
                // Each plain branch builds the same Intent and differs only in the CleanType
                // passed as the extra. CleanActivity reads that extra to choose which cleaning to
                // run.
                CleanType.OCP.code -> {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            CleanActivity::class.java
                        ).putExtra("clean_type", CleanType.OCP)
                    )
                }
                CleanType.GC.code -> {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            CleanActivity::class.java
                        ).putExtra("clean_type", CleanType.GC)
                    )
                }
                CleanType.PA.code -> {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            CleanActivity::class.java
                        ).putExtra("clean_type", CleanType.PA)
                    )
                }
                CleanType.MPA.code -> {
                    // A false result leads to the ad dialog, and a true result goes straight to
                    // the cleaning screen. PCD, VC and NO follow the same pattern with their own
                    // AdPrefs checks.
                    if (!AdPrefs.shouldShowMpaAd()) {
                        showCleanPrompt(CleanType.MPA)
                    } else {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                CleanActivity::class.java
                            ).putExtra("clean_type", CleanType.MPA)
                        )
                    }
                }
                CleanType.PCD.code -> {
                    if (!AdPrefs.shouldShowPcdAd()) {
                        showCleanPrompt(CleanType.PCD)
                    } else {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                CleanActivity::class.java
                            ).putExtra("clean_type", CleanType.PCD)
                        )
                    }
                }
                CleanType.WCC.code -> {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            CleanActivity::class.java
                        ).putExtra("clean_type", CleanType.WCC)
                    )
                }
                CleanType.VC.code -> {
                    if (!AdPrefs.shouldShowVcAd()) {
                        showCleanPrompt(CleanType.VC)
                    } else {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                CleanActivity::class.java
                            ).putExtra("clean_type", CleanType.VC)
                        )
                    }
                }
                CleanType.NO.code -> {
                    if (!AdPrefs.shouldShowNoAd()) {
                        showCleanPrompt(CleanType.NO)
                    } else {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                CleanActivity::class.java
                            ).putExtra("clean_type", CleanType.NO)
                        )
                    }
                }
                CleanType.WCF.code -> {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            CleanActivity::class.java
                        ).putExtra("clean_type", CleanType.WCF)
                    )
                }
                CleanType.RF.code -> {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            CleanActivity::class.java
                        ).putExtra("clean_type", CleanType.RF)
                    )
                }
            }
        }
    }

    override fun bindItem(holder: CommonHolder4RecyclerView, t: Task, position: Int) {
        // A null title or desc is shown as empty text. Any other exception here is only printed.
        // The row is left partly bound, and because setClickListeners comes last, the tap handler
        // is not attached for that row.
        try {
            holder!!.setText(R.id.tv_task_name, t.title ?: "")
            holder.setText(R.id.tv_task_desc, t.desc ?: "")
            holder.setText(R.id.tv_task_coins, t.coin)
            // Only a status of exactly 1 shows string_go_finsh. Null, 0, 2 or any other value
            // shows string_finsh, so those cases look the same in the list.
            if (t.status == null || t.status != 1) {
                holder.setText(
                    R.id.tv_status,
                    mContext.getString(R.string.string_finsh)
                )
            } else {
                holder.setText(
                    R.id.tv_status,
                    mContext.getString(R.string.string_go_finsh)
                )
            }
            holder.setClickListeners(this, R.id.tv_status)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called only for the four ad-gated types, and only when their AdPrefs check returns false.
     */
    fun showCleanPrompt(type: CleanType) {
        // The cast requires mContext to be an Activity, so an adapter built with another kind of
        // Context throws here when the dialog is needed.
        DialogHelper.showVideoAd(mContext!! as Activity, "", object : CleanCallback {
        })
    }
}
