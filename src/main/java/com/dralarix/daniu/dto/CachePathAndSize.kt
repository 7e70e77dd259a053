/*
 * Immutable pair of a cache directory path and its total size.
 */
package com.dralarix.daniu.dto

data class CachePathAndSize(
    val sdCachePath: String,
    val totalSize: Long
)
