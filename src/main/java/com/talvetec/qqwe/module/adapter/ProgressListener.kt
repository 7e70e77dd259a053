/*
 * Listener contract that receives progress updates as Long values through onProgress.
 */
package com.talvetec.qqwe.module.adapter

interface ProgressListener {
    fun onProgress(progress: Long)
}
