/*
 * Extends NetBaseBean's code and message with a nullable, mutable list of Task.
 */
package com.dralarix.daniu.dto

class GetTaskBean : NetBaseBean(){

    var data: MutableList<Task>? =null
}
