/*
 * Open, serializable item record whose nullable fields start at zero or empty, not null.
 */
package com.talvetec.qqwe.dto

import java.io.Serializable

open class Ngood : Serializable {
    var current_count: Int? = 0
    var icon_url: String? = ""
    var id: Int? = 0
    var name: String? = ""
    var need_coin: Int? = 0
    var total_count: Int? = 0
    var type: Int? = 0
}
