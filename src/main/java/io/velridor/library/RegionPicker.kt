/*
 * Adapts the generic picker to a three-level region choice. Selections keyed "Province", "City"
 * and "District" become a Region for the listener, and a Region is turned back into that map to
 * preselect options.
 */
package io.velridor.library

import android.content.Context
import io.velridor.library.provider.DefaultDataProvider

class RegionPicker private constructor(private val picker: PickerDialog) {

    constructor(context: Context) : this(PickerDialog(context, DefaultDataProvider(context)))

    data class Region(val province: String, val city: String, val district: String)

    private var listener: ((Region) -> Unit)? = null

    init {
        setTitle("所在地区")

        // A missing level becomes an empty string, so a Region is built even from a partial map.
        picker.setOnConfirmListener { selectedOptions ->
            val region = Region(
                    selectedOptions["Province"] ?: "",
                    selectedOptions["City"] ?: "",
                    selectedOptions["District"] ?: ""
            )
            listener?.invoke(region)
        }
    }

    fun setOnRegionSelectedListener(l: (Region) -> Unit) {
        listener = l
    }

    fun setSelectedRegion(region: Region?) {
        // A null region leaves the current selections unchanged.
        if (region != null) {
            val selectedOptions = mapOf(
                    Pair("Province", region.province),
                    Pair("City", region.city),
                    Pair("District", region.district)
            )
            picker.setSelectedOptions(selectedOptions)
        }
    }

    fun setTitle(text: CharSequence?) {
        picker.setTitle(text)
    }

    fun show() = picker.show()
}
