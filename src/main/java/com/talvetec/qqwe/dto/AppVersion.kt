/*
 * Network reply wrapping version details in data, null when absent.
 */
package com.talvetec.qqwe.dto

class AppVersion : NetBaseBean() {

    var data: AppVersionData? = null

}
