/*
 * Room access for the file_lib table: suspend functions to upsert scanned files, read recent ones
 * and delete them.
 */
package com.dralarix.daniu.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dralarix.daniu.dto.SdFileInfoBean

@Dao
interface FileInfoDao {

    /**
     * A row whose primary key already exists is overwritten instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFiles(list: List<SdFileInfoBean>)

    /**
     * Returns files modified at or after time, newest first; with time 1000, a file stamped 1000
     * is included and one stamped 999 is not.
     */
    @Query("SELECT * FROM file_lib WHERE last_modified_time>=:time ORDER BY last_modified_time DESC")
    suspend fun queryRecentFiles(time: Long): List<SdFileInfoBean>

    /**
     * Removes rows matching each entity's primary key; entities with no stored row are ignored.
     */
    @Delete
    suspend fun deleteFiles(files: Array<SdFileInfoBean>)

}
