/*
 * Serializable task record whose printed form is deliberately shortened.
 */
package com.dralarix.daniu.dto

import java.io.Serializable

data class Task(var id: Int?,
           var task_type: Int?,
           var desc: String?,
           var title: String?,
           var coin: String,
           var task_icon: String,
           var status: Int?
): Serializable {
    override fun toString(): String {
        // Omits task_icon and status, though generated equals and hashCode still compare all seven
        // properties.
        return "Task(id=$id, task_type=$task_type, desc=$desc, title=$title, coin='$coin')"
    }
}
