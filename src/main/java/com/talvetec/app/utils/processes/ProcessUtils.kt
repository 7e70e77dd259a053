/*
 * Asks ActivityManager for the running app processes, turning a null answer into an empty list; a
 * null context throws.
 */
package com.talvetec.app.utils.processes

import android.app.ActivityManager
import android.content.Context

/**
 * 正在运行的进程（Android N 以下可列出其它应用的进程）；
 */
object ProcessUtils {
    fun getRunningAppProcesses(context: Context?): List<ActivityManager.RunningAppProcessInfo> =
        (context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses ?: emptyList()
}
