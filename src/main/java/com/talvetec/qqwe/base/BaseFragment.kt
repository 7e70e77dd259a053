/*
 * Base fragment that calls lazyLoad once, on the first onResume of the instance, and keeps a
 * reference to the host activity when it is a BaseActivity.
 */
package com.talvetec.qqwe.base

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), View.OnClickListener {
    private var firstResume: Boolean = true

    /**
     * Stays null when the host activity is not a BaseActivity, so baseActivity can return null.
     */
    private var activity: BaseActivity? = null
    val baseActivity get() = activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) this.activity = context
    }

    abstract fun lazyLoad()

    override fun onResume() {
        super.onResume()
        // The flag is cleared before lazyLoad runs, so a lazyLoad that throws is not retried, and
        // its exception is dropped. A new fragment instance loads again.
        if (firstResume) {
            firstResume = false
            try {
                lazyLoad()
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setClickListeners(listener: View.OnClickListener, vararg views: View) {
        for (v in views) {
            v.setOnClickListener(listener)
        }
    }
}
