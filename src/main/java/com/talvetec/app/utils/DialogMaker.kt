/*
 * Shows a borderless loading dialog with an optional message, configured by fragment arguments
 * read in onCreate. The "msg" string becomes the tip text, and "cancelAble" sets whether the
 * dialog can be dismissed, defaulting to true.
 */
package com.talvetec.app.utils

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

/**
 * 加载框
 */
class DialogMaker : DialogFragment() {
    private var tipView: TextView? = null
    private var message: String? = null
    private var cancelable: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = arguments?.getString("msg")
        cancelable = arguments?.getBoolean("cancelAble") ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The title feature has to be requested before the dialog's content is set. The zero-color
        // drawable makes the window background transparent, so only the inflated layout shows.
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);

        val rootView = inflater.inflate(R.layout.fragment_dialog, container, false)
        tipView = rootView.findViewById(R.id.maker_tip)
        val dddd = rootView.findViewById<ProgressBar>(R.id.maker_pb)

        message?.let {
            tipView?.text = it
        }

        // Applied here so it uses the value that onCreate read from the arguments.
        isCancelable = cancelable

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
