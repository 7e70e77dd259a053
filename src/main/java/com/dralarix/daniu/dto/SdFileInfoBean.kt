/*
 * Room entity for the file_lib table, keyed by path, that stores the file type, size, cache time
 * and last-modified time, while the two @Ignore flags live only in memory.
 */
package com.dralarix.daniu.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.dralarix.daniu.clean.FileType

@Entity(tableName = "file_lib")
data class SdFileInfoBean(
    @PrimaryKey var path: String,
    @ColumnInfo(name = "file_type") var fileType: Int = FileType.UnKNOW.type,
    @ColumnInfo(name = "file_size") var fileSize: Long = 0,
    @ColumnInfo(name = "cache_time") var cacheTime: Long = 0,
    @ColumnInfo(name = "last_modified_time") var lastModifiedTime: Long = 0
) {
    /**
     * Because this field sits outside the constructor, the generated equals, hashCode and copy
     * skip it, and a copy starts it at false again.
     */
    @Ignore
    var isSelectedMode = false
    /**
     * Prints selected but not isSelectedMode.
     */
    override fun toString(): String {
        return "SdFileInfoBean(path='$path', fileType=$fileType, fileSize=$fileSize, cacheTime=$cacheTime, selected=$selected, last_modified_time=$lastModifiedTime)"
    }

    /**
     * Like isSelectedMode, this field is not stored by Room, is not compared by equals, and is
     * reset to false by copy.
     */
    @Ignore
    var selected = false
}
