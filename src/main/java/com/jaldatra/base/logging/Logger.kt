/*
 * Writes Android log lines tagged with the calling class and prefixed with its method, file and
 * line, found by walking the current thread's stack. Nothing is written unless debug is enabled in
 * BaseAppConfig. A non-null url argument replaces the derived tag.
 */
package com.jaldatra.base.logging

import android.util.Log
import com.jaldatra.base.BaseAppConfig

object Logger {

    // Returns the index just before the first stack frame outside this logger.
    private fun findCallerIndex(elements: Array<StackTraceElement>): Int {
        // Scanning starts at index 2 and returns one less than the first frame whose class is not
        // Logger. If frames 2 and 3 are Logger's and frame 4 is the caller, it returns 3, and
        // getCallerElement adds 1 to reach 4.
        for (i in 2 until elements.size) {
            if (elements[i].className != Logger::class.java.name) {
                return i - 1
            }
        }
        return -1
    }

    @JvmStatic
    fun getCallerElement(): StackTraceElement {
        val st = Thread.currentThread().stackTrace
        val callerIndex = findCallerIndex(st)
        // When every scanned frame belongs to Logger, findCallerIndex gives -1, and -1 + 1 selects
        // frame 0.
        return st[if (callerIndex + 1 > st.size) st.size - 1 else callerIndex + 1]
    }

    private fun isEnabled() = BaseAppConfig.isDebugEnabled

    private fun simpleClassName(fullClassName: String): String {
        // With no dot, lastIndexOf gives -1 and the whole name is kept. Nested classes keep their
        // $ part, e.g. "a.b.Outer$Inner" gives "Outer$Inner".
        val packageLength: Int = fullClassName.lastIndexOf(".") + 1
        return fullClassName.substring(packageLength)
    }

    @JvmStatic
    fun buildTag(element: StackTraceElement): String {
        val simpleClassName = simpleClassName(element.className)
        return formatTag(simpleClassName)
    }

    private fun buildMessage(element: StackTraceElement, string: String): String {
        val simpleClassName = simpleClassName(element.className)
        val method = element.methodName
        val file = element.fileName
        val line = element.lineNumber
        return "$simpleClassName.$method  ($file:$line) | $string"
    }

    @JvmStatic
    fun logInfo(message: String, url: String? = null) {
        if (!isEnabled()) return
        val element = getCallerElement()
        Log.i(url ?: buildTag(element), buildMessage(element, message))
    }

    @JvmStatic
    fun formatTag(string: String): String =
        if (string.length > 20) "AL_" + string.substring(0, 19) else "AL_" + string

    @JvmStatic
    fun logError(e: Throwable, url: String? = null) {
        if (!isEnabled()) return
        val element = getCallerElement()
        Log.e(url ?: buildTag(element), buildMessage(element, e.toString()), e)
    }
}
