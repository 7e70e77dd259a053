/*
 * Reads capacity through StatFs, once for the primary shared storage and once for each volume
 * root. On Android R and later the roots come from StorageManager's volumes; before R they are cut
 * out of the app's external files directories.
 */
package com.talvetec.app.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import com.talvetec.qqwe.dto.StorageBean
import java.io.File

/**
 * 存储空间：共享存储的总量与可用量，以及每个存储卷的根目录；
 */
object StorageInfo {
    class StorageSizes(val total: Long, val free: Long)

    /**
     * Any exception while reading the stats, such as a path StatFs rejects, yields null instead of
     * sizes.
     */
    fun getStorageSizes(context: Context): StorageSizes? = try {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        StorageSizes(stat.totalBytes, stat.availableBytes)
    } catch (e: Exception) {
        null
    }

    /**
     * The mounted storage volumes' roots; before Android R, a volume's root is its app files
     * directory without the "/Android/data/..." part.
     */
    fun getStorageBeans(context: Context): ArrayList<StorageBean>? {
        val beans = ArrayList<StorageBean>()
        // On R and later, volumes with no directory, such as unmounted ones, are dropped by
        // mapNotNull.
        val roots = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (context.getSystemService(Context.STORAGE_SERVICE) as StorageManager).storageVolumes.mapNotNull { it.directory }
        } else {
            // Example: /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0; a
            // path without that part is kept whole.
            context.getExternalFilesDirs(null).filterNotNull().map { File(it.absolutePath.substringBefore("/Android/data/")) }
        }
        // StatFs is not guarded here, so an exception goes to the caller; otherwise a list is
        // returned, even when it is empty.
        roots.forEach { root ->
            val stat = StatFs(root.path)
            beans.add(StorageBean(root.path, stat.totalBytes, stat.availableBytes))
        }
        return beans
    }
}
