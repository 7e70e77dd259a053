/*
 * Extends NetBaseBean's code and message with a nullable SessionData, the same payload shape as
 * SessionBean.
 */
package com.dralarix.daniu.dto

class RegisterBean : NetBaseBean() {

    var data: SessionData? = null
}
