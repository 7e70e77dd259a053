/*
 * Declares the Room database for SdFileInfoBean records at schema version 1, exposing FileInfoDao.
 */
package com.talvetec.qqwe.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.talvetec.qqwe.dto.SdFileInfoBean

@Database(entities = [(SdFileInfoBean::class)], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun fileDao(): FileInfoDao
}
