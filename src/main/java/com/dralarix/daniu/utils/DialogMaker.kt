/*
 * Shows a borderless, titleless progress dialog whose tip text and cancelability come from its
 * arguments Bundle. That Bundle is read in onCreate and applied when the view is inflated.
 * showDialog builds it with the keys "msg" and "cancelAble", so both sides must use the same keys.
 */
package com.dralarix.daniu.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.thunder.faster.clean.R

import java.util.HashMap

class DialogMaker : DialogFragment() {
    private var tipView: TextView? = null

    private var message: String? = null
    private var cache: HashMap<Any, Any>? = null
    private var cancelable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = arguments?.getString("msg")
        // Only a missing arguments Bundle falls back to true; a Bundle without the key gives false
        // from getBoolean.
        cancelable = arguments?.getBoolean("cancelAble") ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
        val view = inflater.inflate(R.layout.fragment_dialog, container, false);
        tipView = view.findViewById(R.id.maker_tip)
        val bar = view.findViewById<ProgressBar>(R.id.maker_pb)
        // Without a message, the layout's own tip text is kept.
        message?.let {
            tipView?.text = it
        }

        // When this is false, back presses and touches outside the dialog do not dismiss it.
        isCancelable = cancelable
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
