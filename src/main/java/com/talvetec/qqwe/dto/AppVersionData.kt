/*
 * Version record: title, url, description text and integer status.
 */
package com.talvetec.qqwe.dto

data class AppVersionData(var title: String, var url: String, var desc: String, var status: Int)
