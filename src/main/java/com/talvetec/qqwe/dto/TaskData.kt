/*
 * Data class with non-null properties whose toString prints all five, quoting cda and coin.
 */
package com.talvetec.qqwe.dto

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
