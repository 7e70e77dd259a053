/*
 * Extends NetBaseBean with a nullable AppVersionData payload.
 */
package com.dralarix.daniu.dto

/**
 * 最新版本查询
 */
class AppVersion : NetBaseBean() {

    var data: AppVersionData? = null


}
