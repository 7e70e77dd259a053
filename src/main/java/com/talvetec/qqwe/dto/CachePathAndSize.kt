package com.talvetec.qqwe.dto

/**
 * 缓存路径和大小
 */
data class CachePathAndSize(val sdCachePath: String, val totalSize: Long)
