/*
 * Room entity for the file_lib table, keyed by path, storing a file's category code, size, cache
 * time and last-modified time.
 */
package com.talvetec.qqwe.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import clean.model.FileCategory

@Entity(tableName = "file_lib")
data class SdFileInfoBean(@PrimaryKey var path: String,
                          @ColumnInfo(name = "file_type") var fileType: Int = FileCategory.UnKNOW.code,
                          @ColumnInfo(name = "file_size") var fileSize: Long = 0L,
                          @ColumnInfo(name = "cache_time") var cacheTime: Long = 0L,
                          @ColumnInfo(name = "last_modified_time")  var lastModifiedTime: Long = 0) {
    /**
     * Ignored by Room, so this and selected are never stored and start false whenever a row is
     * loaded.
     */
    @Ignore
    var isSelectedMode = false

    @Ignore
    var selected = false

    /**
     * Prints selected but not isSelectedMode.
     */
    override fun toString(): String {
        return "SdFileInfoBean(path='$path', fileType=$fileType, fileSize=$fileSize, cacheTime=$cacheTime, selected=$selected, last_modified_time=$lastModifiedTime)"
    }
}
