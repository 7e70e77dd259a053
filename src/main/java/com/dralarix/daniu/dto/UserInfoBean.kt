/*
 * Extends NetBaseBean with a nullable UserData payload, null until assigned.
 */
package com.dralarix.daniu.dto

class UserInfoBean : NetBaseBean() {
    var data: UserData? = null
}
