/*
 * Shows a DialogMaker tagged "dialog" and returns it so the caller can dismiss it.
 */
package com.dralarix.daniu.utils

import android.os.Bundle

import com.dralarix.daniu.base.BaseActivity

fun BaseActivity.showDialog(message: String?, cancelAble: Boolean): DialogMaker {
    val dialog = DialogMaker()
    val bundle = Bundle()
    // Empty messages are left out, keeping the layout's default text.
    if (!message.isNullOrEmpty()) {
        bundle.putString("msg", message)
    }
    bundle.putBoolean("cancelAble", cancelAble)
    dialog.arguments = bundle
    dialog.show(supportFragmentManager, "dialog")
    return dialog
}
