/*
 * Hosts a TabPickerView in a bottom sheet half the screen tall. Picking on the last level passes
 * the selections to the confirm listener and then closes the sheet after a 200 ms delay. Tapping
 * outside the sheet closes it the same delayed way.
 */
package io.velridor.library

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.velridor.library.provider.SuggestionProvider

class PickerDialog private constructor(context: Context, private val pickerView: TabPickerView) {
    private val dialog = BottomSheetDialog(context)

    constructor(context: Context, dataProvider: SuggestionProvider) : this(context, TabPickerView(context, dataProvider))

    init {
        pickerView.setConfirmHidden(true)

        dialog.setContentView(pickerView.view)
        dialog.setCancelable(false)

        // With cancelling disabled, this listener on the sheet's outside area is what closes the
        // dialog on an outside tap.
        dialog.window!!.findViewById<View>(R.id.touch_outside).setOnClickListener {
            if (dialog.isShowing) {
                dismissDelayed()
            }
        }

        dialog.window!!
                .findViewById<View>(R.id.design_bottom_sheet).let {
                    val params = it.layoutParams
                    // For example, a 1920-pixel-tall screen gives a 960-pixel sheet.
                    params.height = (context.resources.displayMetrics.heightPixels / 2f).toInt()
                    it.layoutParams = params
                }
    }

    fun dismissDelayed() {
        pickerView.view.postDelayed({ dialog.dismiss() }, 200)
    }

    fun setOnConfirmListener(l: (Map<String, String>) -> Unit) {
        pickerView.setSelectionListener {
            l(it)
            dismissDelayed()
        }
    }

    fun setSelectedOptions(selectedOptions: Map<String, String>) {
        pickerView.setSelectedOptions(selectedOptions)
    }

    fun setTitle(text: CharSequence?) {
        pickerView.setTitle(text)
    }

    fun show() = dialog.show()
}
