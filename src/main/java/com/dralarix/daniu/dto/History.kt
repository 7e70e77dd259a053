/*
 * Serializable data class of seven nullable fields, whose generated equals and hashCode compare
 * all seven.
 */
package com.dralarix.daniu.dto

import java.io.Serializable

data class History (var id:Int?,
                    var status:Int?,
                    var time:Long?,
                    var type:Int?,
                    var virtual_code:String?,
                    var title:String?,
                    var icon:String?) : Serializable {
    /**
     * Leaves out title and icon, so a logged History shows only id, status, time, type and
     * virtual_code.
     */
    override fun toString(): String {
        return "History(id=$id, status=$status, time=$time, type=$type, virtual_code=$virtual_code)"
    }


}
