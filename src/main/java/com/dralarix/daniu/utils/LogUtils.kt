package com.dralarix.daniu.utils

import android.util.Log

import kotlin.jvm.JvmStatic

object LogUtils {
    /**
     * Never set to true in this object, so every log method returns at once.
     */
    private var enabled = false

    /**
     * Longer tags are cut to TAG_MAX_LENGTH - 1 characters before PREFIX is added.
     */
    private const val TAG_MAX_LENGTH = 16
    private const val CALL_DEEP = 1

    private const val PREFIX = "TCBala|"

    @JvmStatic
    fun logInfo(logText: String, optionTAG: String? = null) {
        if (!enabled) {
            return
        }
        val callerElement = getCallerElement()
        val realTag = optionTAG ?: getLogTag(callerElement)
        Log.i(realTag, buildLogMessage(callerElement, logText))
    }

    @JvmStatic
    fun logError(logText: String, optionTAG: String? = null) {
        if (!enabled) {
            return
        }
        val callerElement = getCallerElement()
        val realTag = optionTAG ?: getLogTag(callerElement)
        Log.e(realTag, buildLogMessage(callerElement, logText))
    }

    @JvmStatic
    fun logErrorWithThrowable(logText: String, throwable: Throwable, optionTAG: String? = null) {
        if (!enabled) {
            return
        }
        val callerElement = getCallerElement()
        val realTag = optionTAG ?: getLogTag(callerElement)
        Log.e(realTag, buildLogMessage(callerElement, logText), throwable)
    }

    @JvmStatic
    fun logWarn(logText: String, optionTAG: String? = null) {
        if (!enabled) {
            return
        }
        val callerElement = getCallerElement()
        val realTag = optionTAG ?: getLogTag(callerElement)
        Log.w(realTag, buildLogMessage(callerElement, logText))
    }

    @JvmStatic
    fun logWarnWithThrowable(logText: String, throwable: Throwable, optionTAG: String? = null) {
        if (!enabled) {
            return
        }
        val callerElement = getCallerElement()
        val realTag = optionTAG ?: getLogTag(callerElement)
        Log.w(realTag, buildLogMessage(callerElement, logText), throwable)
    }


    /**
     * Get the caller element.
     *
     * @return StackTraceElement containing information about the caller
     */
    @JvmStatic
    private fun getCallerElement(): StackTraceElement {
        val stackTrace: Array<StackTraceElement> = Thread.currentThread().stackTrace
        // findCallerIndex gives the first non-LogUtils frame minus CALL_DEEP (1). Adding 1 lands
        // back on that frame, the log method's caller. When nothing is found, -1 + 1 picks index
        // 0.
        val targetCallerIndex =
            findCallerIndex(stackTrace) + 1 // Adding 1 to skip this logging method
        return if (targetCallerIndex > stackTrace.size) {
            stackTrace[stackTrace.size - 1]
        } else stackTrace[targetCallerIndex]
    }

    /**
     * Find the index of the caller in the stack trace.
     *
     * @param stackTrace Array of StackTraceElement representing the stack trace
     * @return Index of the caller element, or -1 if not found
     */
    @JvmStatic
    private fun findCallerIndex(stackTrace: Array<StackTraceElement>): Int {
        // The first two entries belong to the stack walk itself. Kotlin's default-argument bridges
        // live in LogUtils too, so they are skipped as well.
        for (i in 2 until stackTrace.size) {
            if (stackTrace[i].className != LogUtils::class.java.name) {
                return i - CALL_DEEP
            }
        }
        return -1
    }

    /**
     * Build the log message with caller information.
     *
     * @param callerElement StackTraceElement representing the caller
     * @param originLogText Original log message
     * @return Log message including caller information
     */
    @JvmStatic
    private fun buildLogMessage(callerElement: StackTraceElement, originLogText: String): String {
        val callerClassName = callerElement.className
        val simpleName = getSimpleClassName(callerClassName)
        // Example result: "B.run  (B.kt:42) | text".
        val format =
            simpleName + "." + callerElement.methodName + "  (" + callerElement.fileName + ":" +
                callerElement.lineNumber + ") | " + originLogText
        return format
    }

    /**
     * Get a simple class name from a fully qualified class name.
     *
     * @param fullClassName Fully qualified class name
     * @return Simple class name
     */
    @JvmStatic
    private fun getSimpleClassName(fullClassName: String): String {
        // The part up to the last dot is removed: "com.a.B" becomes "B".
        val dotPosition = fullClassName.lastIndexOf(".")
        return fullClassName.substring(dotPosition + 1)
    }


    @JvmStatic
    fun getLogTag(callerElement: StackTraceElement): String {
        val tag = getSimpleClassName(callerElement.className)
        return truncateTag(tag)
    }

    /**
     * Truncate the log tag to a maximum length.
     *
     * @param tag Log tag to be truncated
     * @return Truncated log tag with a PREFIX
     */
    @JvmStatic
    fun truncateTag(tag: String): String {
        return if (tag.length > TAG_MAX_LENGTH) {
            // A 20-character tag becomes "TCBala|" plus its first 15 characters.
            PREFIX + tag.substring(0, TAG_MAX_LENGTH - 1)
        } else {
            PREFIX + tag
        }
    }
}
