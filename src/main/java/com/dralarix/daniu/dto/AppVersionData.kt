/*
 * Latest-version details: title, url, description and an integer status, all required.
 */
package com.dralarix.daniu.dto

data class AppVersionData(
        var title: String, //title
        var url: String, //url
        var desc: String, //desc
        var status: Int) {
}
