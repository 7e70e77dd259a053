/*
 * Declares a callback that receives a single Long time value.
 */
package com.dralarix.daniu.module.adapter

interface ScanListener {
    fun onTime(time: Long)
}
