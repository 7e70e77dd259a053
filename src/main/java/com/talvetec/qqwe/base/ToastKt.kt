/*
 * Shows the receiver string as a short toast, using the context that AppApplication stores in
 * onCreate.
 */
package com.talvetec.qqwe.base

import android.widget.Toast

fun String.toast() = Toast.makeText(
    AppApplication.context, this, Toast.LENGTH_SHORT
).show()
