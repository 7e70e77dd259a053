/*
 * Binds tasks to rows that show a title, a description, a coin value and a status label. Tapping
 * the status label starts CleanActivity with a "clean_type" extra chosen by the task's task_type.
 * For four types (MPA, PCD, VC, NO), a flag in AppConfig decides between starting the screen and
 * playing a video ad through showPermissionDialog. Any task_type that matches none of the listed
 * codes does nothing on tap.
 */
package com.dralarix.daniu.module.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.dto.Task
import com.dralarix.daniu.module.adapter.base.CommonAdapter4RecyclerView
import com.dralarix.daniu.module.adapter.base.CommonHolder4RecyclerView
import com.dralarix.daniu.module.adapter.base.ViewEventDispatcher
import com.dralarix.daniu.module.clean.CleanActivity
import com.dralarix.daniu.utils.AdManager
import com.dralarix.daniu.utils.AdVideoListener
import com.dralarix.daniu.utils.prefs.AppConfig
import com.thunder.faster.clean.R
import java.util.ArrayList

class TaskAdapter(private val mContext: Context,
                  mData: ArrayList<Task>, layoutId: Int) :
    CommonAdapter4RecyclerView<Task>(mContext, mData, layoutId), ViewEventDispatcher.ClickListener<Any> {

    /**
     * The click is dispatched first by view id, so only tv_status reacts, and then by the row's
     * task_type.
     */
    override fun onItemClick(v: View?, position: Int, holder: Any) {
        when (v!!.id) {
            R.id.tv_status -> {
                // task_type is compared with each ResultCode's code, but the extra carries the
                // ResultCode value itself and not its code.
                when (data[position].task_type) {
                    ResultCode.OCP.code -> {

                        mContext.startActivity(
                            Intent(
                                mContext,
                                CleanActivity::class.java
                            ).putExtra("clean_type", ResultCode.OCP)
                        )

                    }
                    ResultCode.GC.code -> {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                CleanActivity::class.java
                            ).putExtra("clean_type", ResultCode.GC)
                        )
                    }
                    ResultCode.PA.code -> {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                CleanActivity::class.java
                            ).putExtra("clean_type", ResultCode.PA)
                        )
                    }
                    ResultCode.MPA.code -> {
                        // The flag is read at tap time. When it is false, the ad is shown instead
                        // of the screen and nothing is started from this branch.
                        var allow = AppConfig.isMpaAdAllowed
                        if(!allow)
                            showPermissionDialog(ResultCode.MPA)
                        else
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    CleanActivity::class.java
                                ).putExtra("clean_type", ResultCode.MPA)
                            )

                    }
                    ResultCode.PCD.code -> {
                        // Same gate as MPA, using the PCD flag.
                        var allow = AppConfig.isPcdAdAllowed
                        if(!allow)
                            showPermissionDialog(ResultCode.PCD)
                        else
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    CleanActivity::class.java
                                ).putExtra("clean_type", ResultCode.PCD)
                            )

                    }
                    // WCC is not gated and always opens the screen.
                    ResultCode.WCC.code -> {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                CleanActivity::class.java
                            ).putExtra("clean_type", ResultCode.WCC)
                        )
                    }
                    ResultCode.VC.code -> {
                        // Same gate, using the VC flag.
                        var allow = AppConfig.isVcAdAllowed
                        if(!allow)
                            showPermissionDialog(ResultCode.VC)
                        else
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    CleanActivity::class.java
                                ).putExtra("clean_type", ResultCode.VC)
                            )

                    }
                    ResultCode.NO.code -> {
                        // Same gate, using the NO flag.
                        var allow = AppConfig.isNoAdAllowed
                        if(!allow)
                            showPermissionDialog(ResultCode.NO)
                        else
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    CleanActivity::class.java
                                ).putExtra("clean_type", ResultCode.NO)
                            )

                    }
                    // WCF and RF, like OCP, GC, PA and WCC, open the screen without any flag
                    // check.
                    ResultCode.WCF.code -> {
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    CleanActivity::class.java
                                ).putExtra("clean_type", ResultCode.WCF)
                            )

                    }
                    ResultCode.RF.code -> {
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    CleanActivity::class.java
                                ).putExtra("clean_type", ResultCode.RF)
                            )

                    }
                }
            }


        }
    }

    override fun bindItem(view: CommonHolder4RecyclerView?, t: Task, position: Int) {
        // A null title or desc is shown as empty text. Any other exception is caught and printed,
        // so the row stays partly bound and no click listener is attached.
        try {


            view!!.setText(R.id.tv_task_name, t.title ?: "")
            view.setText(R.id.tv_task_desc, t.desc ?: "")
            // coin is passed to setText as it is, with no formatting or null fallback.
            view.setText(R.id.tv_task_coins, t.coin)
            // Only status 1 shows the "go finish" label and any other value shows the finished
            // label. The tap handler does not read status, so a finished task still opens its
            // screen.
            if (t.status != 1) {
                view.setText(R.id.tv_status, mContext.getString(R.string.string_finsh))
            } else {
                view.setText(R.id.tv_status, mContext.getString(R.string.string_go_finsh))
            }

            // The listener on the status label routes taps to onItemClick.
            @Suppress("UNCHECKED_CAST")
            view.setOnClickListener(this as ViewEventDispatcher.ClickListener<Any?>, R.id.tv_status)
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    //播放视频广告
    fun showPermissionDialog(type: ResultCode) {
        // The context is cast to Activity, so the adapter must be built with an Activity or this
        // throws ClassCastException. The type argument is not used.
        AdManager.showVideoAd(mContext!! as Activity, "", object : AdVideoListener {
            // Both callbacks are empty, so after an ad loads or fails, or grants a reward, no
            // clean screen is started from here.
            override fun onLoadError() {
            }

            override fun onReward() {
            }

        })
    }
}
