package com.talvetec.app.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.talvetec.qqwe.dto.StorageBean
import java.io.File

/**
 * 存储空间：共享存储的总量与可用量，以及每个存储卷的根目录；
 */
object StorageInfo {
    class StorageSizes(val total: Long, val free: Long)

    fun getStorageSizes(context: Context): StorageSizes? = try {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        StorageSizes(stat.totalBytes, stat.availableBytes)
    } catch (e: Exception) {
        null
    }

    /**
     * A volume's root is its app files directory without the "/Android/data/..." part.
     */
    fun getStorageBeans(context: Context): ArrayList<StorageBean>? {
        val beans = ArrayList<StorageBean>()
        context.getExternalFilesDirs(null).filterNotNull().forEach { dir ->
            val root = File(dir.absolutePath.substringBefore("/Android/data/"))
            val stat = StatFs(root.path)
            beans.add(StorageBean(root.path, stat.totalBytes, stat.availableBytes))
        }
        return beans
    }
}
