/*
 * Mutable record of one running process, filled field by field after the empty constructor or
 * seeded with name, pid and uid.
 */
package com.talvetec.qqwe.dto

import android.graphics.drawable.Drawable

class AppProcessInfo {
    var appName: String? = null
    var processName: String? = null
    var process: String? = null
    var pid = 0
    var uid = 0
    var icon: Drawable? = null
    var memory: Long = 0
    var cpu: String? = null
    var threadsCount: String? = null
    var isSystem = false
    var selected = true

    constructor()

    /**
     * Other fields keep their defaults: null strings, zero memory, not system and selected.
     */
    constructor(processName: String?, pid: Int, uid: Int) {
        this.processName = processName
        this.pid = pid
        this.uid = uid
    }

    /**
     * selected is left out of the text form, while cpu and threadsCount are printed quoted as
     * text.
     */
    override fun toString(): String {
        return "AppProcessInfo{" +
                "appName='" + appName + '\'' +
                ", processName='" + processName + '\'' +
                ", process='" + process + '\'' +
                ", pid=" + pid +
                ", uid=" + uid +
                ", icon=" + icon +
                ", memory=" + memory +
                ", cpu='" + cpu + '\'' +
                ", threadsCount='" + threadsCount + '\'' +
                ", isSystem=" + isSystem +
                '}'
    }
}
