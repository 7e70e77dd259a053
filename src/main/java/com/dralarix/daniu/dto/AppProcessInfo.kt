/*
 * Mutable holder for one running process: the three-argument constructor fills name, pid and uid,
 * while icon, memory, cpu, thread count and flags are assigned later.
 */
package com.dralarix.daniu.dto

import android.graphics.drawable.Drawable

/**
 * Process info
 */
class AppProcessInfo {
    var processName: String? = null
    var pid: Int = 0
    var uid: Int = 0
    var icon: Drawable? = null
    var appName: String? = null
    var process: String? = null
    var memory: Long = 0
    /**
     * Defaults to true for every new instance.
     */
    var selected: Boolean = true

    /**
     * Kept as text, not as a number.
     */
    var cpu: String? = null

    var threadsCount: String? = null
    var isSystem: Boolean = false


    /**
     * Leaves every field at its default, so pid and uid are 0.
     */
    constructor() {}

    /**
     * Sets only these three fields; all others keep their defaults.
     */
    constructor(mProcessName: String?, mPid: Int, mUid: Int) {
        this.processName = mProcessName
        this.pid = mPid
        this.uid = mUid
    }

    /**
     * The '\''.toString() pieces put single quotes around string fields; selected is left out of
     * the text.
     */
    override fun toString(): String {
        return "AppProcessInfo{" +
                "appName='" + appName + '\''.toString() +
                ", processName='" + processName + '\''.toString() +
                ", process='" + process + '\''.toString() +
                ", pid=" + pid +
                ", uid=" + uid +
                ", icon=" + icon +
                ", memory=" + memory +
                ", cpu='" + cpu + '\''.toString() +
                ", threadsCount='" + threadsCount + '\''.toString() +
                ", isSystem=" + isSystem +
                '}'.toString()
    }
}
