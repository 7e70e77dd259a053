/*
 * Serializable address record: most fields are nullable, and addr and mobile are non-null strings
 * defaulting to empty.
 */
package com.dralarix.daniu.dto

import java.io.Serializable

data class Addr(
		var detail: String?,
		var id: Int?,
		var is_default: Int?,
		var name: String?,
    var addr:String="",
    var mobile:String="",
		var status: Int?
):Serializable {

    // mobile is left out of the text form
    override fun toString(): String {
        return "Addr(detail=$detail, id=$id, is_default=$is_default, name=$name, addr=$addr, status=$status)"
    }
}
