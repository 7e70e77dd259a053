/*
 * Open, Serializable class of seven nullable properties, each starting from a non-null default
 * rather than null.
 */
package com.dralarix.daniu.dto

import java.io.Serializable

open class Ngood : Serializable{

    var current_count: Int? = 0
    var icon_url: String? = ""
    var id: Int? = 0
    var name: String? = ""
    var need_coin: Int? = 0
    var total_count: Int? = 0
    var type: Int? = 0
}
