/*
 * Shows a spinning image, registers with CleanManager as a listener and starts loading running
 * processes. When the scan reports finished, it stops listening, kills processes and counts a
 * random number from 1 to 10 down to zero over about two seconds. At zero it opens the completion
 * screen tagged with the PCD clean type, stores the clean time and finishes the host activity.
 */
package com.talvetec.qqwe.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.thunder.faster.clean.R
import com.talvetec.app.utils.CleanManager
import com.talvetec.qqwe.base.BaseFragment
import com.talvetec.qqwe.dto.AppInfoBean
import com.talvetec.qqwe.dto.SdFileInfoBean
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import clean.model.CleanType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PCDFragment : BaseFragment(), CleanManager.CleanListener {
    /**
     * Holds the countdown so onDestroyView can cancel it. The main-thread posts are launched
     * inside it as children, so cancelling also drops any posts still pending.
     */
    private var countdownJob: Job? = null

    override fun onScanFinished() {
        CleanManager.removeListener(this)

        // (Math.random() * 10).toInt() is 0 to 9, so size is 1 to 10.
        var size: Int = (1 + (Math.random() * 10).toInt()).toInt()

        CleanManager.killProcess()
        // Spreads the countdown over about 2 seconds. For example, size 4 gives 500 ms per step,
        // showing 3, 2, 1 and then 0.
        val period = (2000L / size)
        requireView().findViewById<TextView>(R.id.tv_number_cool).text = size.toString()
        // Count the number down by one per period, then open the completion screen
        countdownJob = GlobalScope.launch(Dispatchers.IO) {
            for (ig in 1..size) {
                delay(period)
                size--
                val current = size
                launch(Dispatchers.Main) {
                    if (current > 0) {
                        requireView().findViewById<TextView>(R.id.tv_number_cool).text = current.toString()
                    }
                }

            }
            launch(Dispatchers.Main) {
                // The loop runs exactly size times, so size ends at 0 and this branch is taken
                // unless the job was cancelled first.
                if (size <= 0) {
                    requireView().findViewById<TextView>(R.id.tv_number_cool).text = "0"
                    startActivity(
                        Intent(context, CleanCompleteActivity::class.java)
                            .putExtra("clean_type", CleanType.PCD)
                    )
                    CleanTimePrefs.setPcdCleanTime(System.currentTimeMillis())
                    requireActivity().finish()
                }
            }


        }


    }


    override fun lazyLoad() {
        // The listener is added before the load starts, so the fragment is registered when the
        // scan reports back.
        CleanManager.addListener(this)
        CleanManager.loadRunningProcesses()

        val rotate = android.view.animation.AnimationUtils.loadAnimation(requireContext(), R.anim.rotate)
        requireView().findViewById<ImageView>(R.id.pcd_image_cool).startAnimation(rotate)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pcd_f, container, false)
    }

    override fun onDestroy() {
        // Also removes the listener in case the scan never finished while the fragment was alive.
        super.onDestroy()
        CleanManager.removeListener(this)
    }

    override fun onFileFound(path: SdFileInfoBean) {
    }

    override fun onAppScanned(current: Int, total: Int, appname: String, bean: AppInfoBean?) {
    }

    override fun onBytesFreed(progress: Long) {
    }

    override fun onDestroyView() {
        countdownJob?.cancel()
        countdownJob = null
        super.onDestroyView()
    }


    override fun onClick(v: View?) {

    }

}
