/*
 * Base response holding a code and message, defaulting to zero and empty.
 */
package com.talvetec.qqwe.dto

open class NetBaseBean {
    var code = 0
    var message = ""
    override fun toString(): String {
        return "NetBaseBean(code=$code, message='$message')"
    }
}
