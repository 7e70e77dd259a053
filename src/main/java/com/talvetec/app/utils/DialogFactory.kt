/*
 * Creates a DialogMaker, passes the message and cancel flag to it through its arguments Bundle,
 * and shows it on the activity's support fragment manager under the tag "dialog".
 */
package com.talvetec.app.utils

import android.os.Bundle
import com.talvetec.qqwe.base.BaseActivity

/**
 * 构建 Maker 对话框并显示；
 */
fun BaseActivity.showMaker(message: String?, cancelable: Boolean): DialogMaker {
    val dialog = DialogMaker()
    val args = Bundle().also {
        // A null or empty message leaves the "msg" key out of the bundle entirely.
        if (!message.isNullOrEmpty()) it.putString("msg", message)
        it.putBoolean("cancelAble", cancelable)
    }
    dialog.arguments = args
    dialog.show(supportFragmentManager, "dialog")
    return dialog
}
