/*
 * Serializable data class of three nullable strings, with time kept as a String rather than a
 * Long.
 */
package com.dralarix.daniu.dto

import java.io.Serializable

data class Notice(var content: String?,
                  var time: String?,
                  var title: String?
) : Serializable{
    override fun toString(): String {
        return "Notice(content=$content, time=$time, title=$title)"
    }

}
