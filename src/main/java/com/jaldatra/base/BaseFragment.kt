/*
 * Base fragment that builds a fresh view binding in each onCreateView and requires its host to be
 * an AActivity. It defers first-load work until the fragment resumes with a view. The viewCreated
 * and loaded flags are never reset, so onFirstVisible and the event bus subscription happen at
 * most once per fragment instance. hostActivity and isDestroyed follow attach and destroy
 * callbacks for subclasses to check.
 */
package com.jaldatra.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.jaldatra.base.event.EventLiveData
import com.jaldatra.base.event.EventMessage

abstract class BaseFragment<T : ViewBinding>(fTag: String) : FFragment(fTag), Observer<EventMessage> {
    var binding: T? = null
        private set

    private var viewCreated = false
    private var loaded = false

    var isDestroyed = false
        private set

    var hostActivity: AActivity? = null
        private set

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : T?

    abstract fun onFirstVisible()

    // Runs onFirstVisible once, on the first resume after the view has been created.
    private fun lazyLoadIfNeeded() {
        if (viewCreated && !loaded) {
            onFirstVisible()
            loaded = true
            // The owner is the fragment itself, not its view lifecycle, so the subscription
            // outlives a destroyed view until the fragment is destroyed.
            EventLiveData.observe(this, this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host throws, which keeps hostActivity typed as AActivity for subclasses.
        if (context is AActivity) {
            hostActivity = context
        } else {
            throw RuntimeException("wrong activity")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        try {
            // A root left from an earlier view is removed from its old parent before the binding
            // is replaced. Any error during removal is ignored.
            val currentParent = binding?.root?.parent
            if (currentParent is ViewGroup) {
                currentParent.removeView(binding?.root)
            }
        } catch (e: Exception) {}
        // createBinding may return null, in which case the fragment has no view and onViewCreated
        // does not run.
        binding = createBinding(inflater, container, savedInstanceState)
        return binding?.root
    }

    override fun onDestroy() {
        isDestroyed = true
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        hostActivity = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        lazyLoadIfNeeded()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // isDestroyed is true only from onDestroy until the next onViewCreated.
        isDestroyed = false
    }

    /**
     * Events go straight to onEvent, with no coroutine or try/catch as in BaseActivity, so an
     * exception in onEvent propagates.
     */
    override fun onChanged(message: EventMessage?) {
        message?.let {
            onEvent(it)
        }
    }

    open fun onEvent(event: EventMessage){

    }
}
