/*
 * Builds the Room database file named clear on first use and hands out one shared FileInfoDao;
 * nothing is opened until fileDao is first read.
 */
package com.talvetec.qqwe.db

import androidx.room.Room

import com.talvetec.qqwe.base.AppApplication

object DatabaseProvider {
    private val databaseHolder = lazy {
        Room.databaseBuilder(
            AppApplication.context!!,
            AppDatabase::class.java, "clear"
        ).build()
    }
    private val daoHolder = lazy { database.fileDao() }

    private val database: AppDatabase
        get() = databaseHolder.value

    val fileDao: FileInfoDao
        get() = daoHolder.value
}
