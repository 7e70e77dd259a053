/*
 * Adds a SessionData payload, null by default, to the base code and message.
 */
package com.talvetec.qqwe.dto

class RegisterBean : NetBaseBean() {
    var data: SessionData? = null
}
