/*
 * Holds a five-field mutable task record whose toString quotes the two String fields.
 */
package com.dralarix.daniu.dto

data class TaskData(
    var id: Long,
    var tid: Int,
    var cda: String,
    var coin: String,
    var st: Long
) {
    override fun toString(): String {
        return "TaskData(id=$id, tid=$tid, cda='$cda', coin='$coin', st=$st)"
    }
}
