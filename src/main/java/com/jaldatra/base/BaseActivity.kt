/*
 * Base activity that creates a view binding, shows it, lets the subclass set up views, then
 * subscribes to the shared event bus. It forwards each event to onEvent on the main thread.
 * Permission results are rebroadcast as events instead of being handled here.
 */
package com.jaldatra.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.jaldatra.base.event.EventLiveData
import com.jaldatra.base.event.EventMessage
import com.jaldatra.base.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseActivity<T : ViewBinding> : AActivity(), Observer<EventMessage> {

    lateinit var binding: T

    abstract fun createBinding(): T

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so reading it before this line throws. initView runs after
        // setContentView and can use it safely.
        binding = createBinding()
        setContentView(binding.root)
        initView(savedInstanceState)
        // This activity is the lifecycle owner, so the subscription follows its lifecycle.
        EventLiveData.observe(this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is re-sent with this key, the request code and the raw arrays, so any
        // observer can react to it.
        EventLiveData.post(
            "BASE_EVENT_PERMISSION_RESULT",
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onChanged(it: EventMessage?) {
        it?.let {
            // Exceptions from onEvent are logged rather than rethrown, so a failing handler does
            // not end the activity.
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    onEvent(it)
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
        }
    }

    open fun onEvent(event: EventMessage) {

    }
}
