/*
 * Serializable notice with title, content and time, all nullable; time is kept as text.
 */
package com.talvetec.qqwe.dto

import java.io.Serializable

data class Notice(var content: String?, var time: String?, var title: String?) : Serializable {
    override fun toString(): String {
        return "Notice(content=$content, time=$time, title=$title)"
    }
}
