/*
 * Extends NetBaseBean's code and message with a nullable SessionData, and its toString prints only
 * data.
 */
package com.dralarix.daniu.dto

class SessionBean : NetBaseBean() {

     var data :SessionData? = null

    override fun toString(): String {
        return "SessionBean(data=$data)"
    }

}
