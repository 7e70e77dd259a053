/*
 * Response carrying a SessionData payload, null by default; toString shows only data, not code or
 * message.
 */
package com.talvetec.qqwe.dto

class SessionBean : NetBaseBean() {
    var data: SessionData? = null
    override fun toString(): String {
        return "SessionBean(data=$data)"
    }
}
