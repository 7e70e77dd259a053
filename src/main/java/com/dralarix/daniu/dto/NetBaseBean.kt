/*
 * Open base class whose subclasses inherit the mutable code and message fields.
 */
package com.dralarix.daniu.dto

open class NetBaseBean {

    var code:Int = 0

    var message:String = ""

    override fun toString(): String {
        return "NetBaseBean(code=$code, message='$message')"
    }

}
