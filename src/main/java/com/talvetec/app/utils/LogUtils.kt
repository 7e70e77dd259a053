/*
 * Wraps android.util.Log for debug builds only: each public call returns at once when the flag
 * captured at start-up is off. Otherwise it walks the current thread's stack to the first frame
 * outside this object. It builds a tag from that frame's class unless one is passed, and prefixes
 * the message with that frame's class, method, file and line.
 */
package com.talvetec.app.utils

import android.util.Log
import com.jaldatra.base.BaseAppConfig

/**
 * 日志封装（仅调试环境启用）：
 * - 自动选择 TAG：未显式传入 tag 时使用调用者类名的短 TAG（前缀 TCBala）；
 * - 日志内容包含方法名与行号，便于定位；
 */
object LogUtils {
    /**
     * Read once, when the object is first used, so a later change to the config flag is not seen.
     */
    private val enabled: Boolean = BaseAppConfig.isDebugEnabled

    // 生成简短 TAG：截断至 15 个字符并增加前缀
    fun shortenTag(s: String): String = if (s.length > 16) "TCBala|" + s.substring(0, 16 - 1) else "TCBala|$s"

    private fun caller(): StackTraceElement {
        val stack = Thread.currentThread().stackTrace
        val idx = callerIndex(stack)
        // callerIndex returns one less than the wanted frame, so adding 1 lands on the first frame
        // outside LogUtils; when it returns -1, this gives frame 0.
        val target = idx + 1
        val safe = if (target > stack.size) stack.size - 1 else target
        return stack[safe]
    }

    // 找到首个不是 LogUtils 自身的栈帧索引
    private fun callerIndex(stack: Array<StackTraceElement>): Int {
        // Frames 0 and 1 are never examined, so a match is always at index 2 or later.
        var i = 2
        while (i < stack.size) {
            val cn = stack[i].className
            if (cn != LogUtils::class.java.name) return i - 1
            i++
        }
        return -1
    }

    /**
     * Cuts at the last dot: "com.talvetec.app.Foo" becomes "Foo". A name with no dot is returned
     * whole.
     */
    private fun simpleClassName(fqcn: String): String {
        val dot = fqcn.lastIndexOf(".")
        return fqcn.substring(dot + 1)
    }

    /**
     * "CleanCompleteActivity" (21 chars) becomes "TCBala|CleanCompleteAc"; a name of 16 chars or
     * fewer is kept whole.
     */
    fun tagFor(elem: StackTraceElement): String = shortenTag(simpleClassName(elem.className))

    private fun buildMessage(elem: StackTraceElement, body: String): String = simpleClassName(elem.className) + "." +
        elem.methodName + "  (" + elem.fileName + ":" + elem.lineNumber + ") | " + body

    fun info(message: String, tag: String? = null) {
        if (!enabled) return
        val elem = caller()
        // A tag passed in is used exactly as given, without the prefix or the 16-character cut.
        val useTag = tag ?: tagFor(elem)
        Log.i(useTag, buildMessage(elem, message))
    }

    fun error(message: String) {
        if (!enabled) return
        val elem = caller()
        val useTag = tagFor(elem)
        Log.e(useTag, buildMessage(elem, message))
    }

    fun error(message: String, tag: String?) {
        if (!enabled) return
        val elem = caller()
        val useTag = tag ?: tagFor(elem)
        Log.e(useTag, buildMessage(elem, message))
    }

    fun error(message: String, throwable: Throwable, tag: String? = null) {
        if (!enabled) return
        val elem = caller()
        val useTag = tag ?: tagFor(elem)
        Log.e(useTag, buildMessage(elem, message), throwable)
    }

    fun debug(message: String, tag: String? = null) {
        if (!enabled) return
        val elem = caller()
        val useTag = tag ?: tagFor(elem)
        Log.d(useTag, buildMessage(elem, message))
    }

    fun warn(message: String, tag: String? = null) {
        if (!enabled) return
        val elem = caller()
        val useTag = tag ?: tagFor(elem)
        Log.w(useTag, buildMessage(elem, message))
    }

    fun warn(message: String, throwable: Throwable, tag: String?) {
        if (!enabled) return
        val elem = caller()
        val useTag = tag ?: tagFor(elem)
        Log.w(useTag, buildMessage(elem, message), throwable)
    }
}
