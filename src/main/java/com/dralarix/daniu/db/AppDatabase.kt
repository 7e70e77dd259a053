/*
 * Declares a Room database at schema version 1 whose only entity is SdFileInfoBean, reached
 * through fileInfoDao.
 */
package com.dralarix.daniu.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.dralarix.daniu.dto.SdFileInfoBean

@Database(entities = [SdFileInfoBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun fileInfoDao(): FileInfoDao

}
