/*
 * Suspend Room queries over file_lib: recent files newest first, plus bulk inserts and deletes of
 * SdFileInfoBean rows.
 */
package com.talvetec.qqwe.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.talvetec.qqwe.dto.SdFileInfoBean

@Dao
interface FileInfoDao {
    @Query("SELECT * FROM file_lib WHERE last_modified_time>=:time ORDER BY last_modified_time DESC")
    suspend fun findRecentFiles(time: Long): List<SdFileInfoBean>

    /**
     * A row whose primary key already exists is overwritten rather than making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFiles(files: List<SdFileInfoBean>)

    @Delete
    suspend fun deleteFiles(files: Array<SdFileInfoBean>)
}
