/*
 * Adds a nullable UserData payload to NetBaseBean; it stays null until assigned.
 */
package com.talvetec.qqwe.dto

class UserInfoBean:NetBaseBean() {
    var data:UserData?=null
}
