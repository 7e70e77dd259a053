package com.talvetec.qqwe.dto

/**
 * 存储卷：根目录与其总量、可用量（字节）
 */
data class StorageBean(val path: String, val totalSize: Long, val availableSize: Long)
