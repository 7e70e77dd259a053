/*
 * Nullable, Java-serializable record of one history entry with status, time, type and display
 * fields.
 */
package com.talvetec.qqwe.dto

import java.io.Serializable

data class History(
    var id: Int?,
    var status: Int?,
    var time: Long?,
    var type: Int?,
    var virtual_code: String?,
    var title: String?,
    var icon: String?
) : Serializable {
    /**
     * Output leaves out title and icon.
     */
    override fun toString(): String {
        return "History(id=$id, status=$status, time=$time, type=$type, virtual_code=$virtual_code)"
    }
}
