/*
 * Lazily builds one Room database named "clear" the first time dao is read, then reuses it.
 */
package com.dralarix.daniu.db

import androidx.room.Room

import com.dralarix.daniu.base.AppApplication

object DatabaseHolder {

    /**
     * The !! makes this first access throw if the application context is still null.
     */
    private val database by lazy { AppApplication.getContext()!!.let { context ->
        Room.databaseBuilder(context, AppDatabase::class.java, "clear").build()
    }
    }

    val dao : FileInfoDao by lazy { database.fileInfoDao() }

}
