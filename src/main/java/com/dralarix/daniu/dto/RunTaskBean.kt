/*
 * Data class wrapping a nullable TaskData, whose generated equals ignores the inherited code and
 * message.
 */
package com.dralarix.daniu.dto

data class RunTaskBean(var data: TaskData?) : NetBaseBean() {
    override fun toString(): String {
        return "RunTaskBean(data=$data)"
    }

}
