package com.dralarix.daniu.utils

import android.text.TextUtils

import com.dralarix.daniu.base.AppApplication

import java.io.File

import kotlin.jvm.JvmStatic

object FileUtils2 {

    val delimiter = ":::"
    /**
     * Delete the file at the specified address.
     *
     * @param path File, at least read and write permissions.
     * @return A Boolean value indicating whether the deletion was successful.
     */
    @JvmStatic
    fun delete(path: String): Boolean {
        // Only writable files and directories are touched; anything else returns false.
        val file = File(path)
        if (file.isFile && file.canWrite()) {
            return file.delete()
        }
        if (file.isDirectory && file.canWrite()) {
            val files = file.list()
            // A null listing skips the children but still attempts the directory delete below.
            if (files != null && files.isEmpty()) {//空目录，直接删
                return file.delete()
            } else {
                if (files != null) {
                    if (files.isNotEmpty()) {
                        // Child results are ignored. The final delete reports false if any child
                        // survived.
                        for (fileName in files) {
                            val childFile = File(file.absolutePath + "/" + fileName)
                            if (childFile.isDirectory) {
                                delete(childFile.absolutePath)
                            } else if (childFile.isFile) {
                                childFile.delete()
                            }
                        }
                    }
                }
                if (file.exists()) {
                    return file.delete()
                }
            }
        }
        return false
    }


    /**
     * Get the extension of a file name.
     *
     * @param fileName Complete file name.
     * @return Extension name of the file.
     */
    @JvmStatic
    fun getExtension(fileName: String): String? {
        // Splits at the first dot, so "a.tar.gz" gives "tar.gz" and a name without a dot gives "".
        return if (fileName.indexOf(".") == -1) "" else fileName.substring(
            fileName.indexOf(".") + 1,
            fileName.length
        )
    }


    /**
     * Get the name of a file.
     *
     * @param file File parameter.
     * @return The file name.
     */
    @JvmStatic
    fun getFileNameOf(file: File?): String? {
        return if (file == null) null else getFileName(file.path)
    }

    /**
     * Get the name of a file.
     *
     * @param filePath The path of the file.
     * @return The file name.
     */
    @JvmStatic
    fun getFileName(filePath: String): String? {
        // An empty path is returned unchanged.
        if (TextUtils.isEmpty(filePath)) return filePath
        // The text up to the last separator is cut: "a/b/c.txt" gives "c.txt" and "/x/y"
        // gives "y".
        return if (filePath.lastIndexOf(File.separator) != -1) {
            filePath.substring(filePath.lastIndexOf(File.separator) + 1)
        } else filePath
    }

    fun isInternalCacheWritable(packageName: String): Boolean {
        val context = AppApplication.context!!
        val internalPath = context.cacheDir.absolutePath
        // Swaps every occurrence of this app's package name in its own cache path, so
        // ".../<ours>/cache" becomes ".../<packageName>/cache".
        val replacePath = internalPath.replace(AppApplication.context!!.packageName, packageName)
        val file = File(replacePath)
        return file.exists() && file.canWrite()
    }

    fun isExternalCacheWritable(packageName: String): Boolean {
        val context = AppApplication.context!!
        // Without an external cache directory the answer is false.
        context.externalCacheDir?.let {
            val externalCachePath = it.absolutePath
            val replacePath =
                externalCachePath.replace(AppApplication.context!!.packageName, packageName)
            val file = File(replacePath)
            return file.exists() && file.canWrite()
        }
        return false
    }

}
