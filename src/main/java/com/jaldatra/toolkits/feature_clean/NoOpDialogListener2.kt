/*
 * Dialog click listener whose onClick does nothing with the dialog or the pressed button.
 */
package com.jaldatra.toolkits.feature_clean

import android.content.DialogInterface

internal object NoOpDialogListener2: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no-op
    }
}
