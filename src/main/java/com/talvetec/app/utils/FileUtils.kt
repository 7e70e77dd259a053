/*
 * Groups file helpers: recursive deletion in two styles, name and extension parsing, checks for
 * another package's cache directories beside this app's own, recursive listing and size totals.
 * deleteRecursively keeps going past child failures and reports only its final delete, while
 * deleteDir stops at the first failure. The cache checks need AppApplication.context to be set.
 * The listings rely on File.listFiles, which yields null for a missing or unreadable directory.
 */
package com.talvetec.app.utils

import android.text.TextUtils
import com.talvetec.qqwe.base.AppApplication
import java.io.File

/**
 * 文件工具类：提供目录遍历与删除操作；
 */
object FileUtils {
    /**
     * 分隔符
     */
    val SEPARATOR = ":::"



    /**
     * 删除文件或目录
     * @param path 该文件或目录的绝对路径
     * @return 删除是否成功
     */
    @JvmStatic
    fun deleteRecursively(path: String): Boolean {
        val file = File(path)
        // Only writable entries are deleted. Anything else, including a missing path, returns
        // false.
        return if (file.isFile && file.canWrite()) { // 删除文件
            file.delete()
        } else if (file.isDirectory && file.canWrite()) { // 删除目录
            val subFilePaths = file.list()

            if (subFilePaths!=null&&subFilePaths.isEmpty()) { // 子目录为空，直接删除自身
                return file.delete()
            } else if (subFilePaths != null && subFilePaths.isNotEmpty()) { // 存在子目录，递归删除子目录
                // Each child's result is ignored. If any child stays behind, the final delete of
                // the still non-empty directory fails, and that false is returned.
                for (path in subFilePaths) {
                    val curFile = File(file.absolutePath + "/" + path)
                    if (curFile.isDirectory) {
                        deleteRecursively(curFile.absolutePath)
                    } else if (curFile.isFile) {
                        curFile.delete()
                    }
                }
            }

            // 删除
            if (file.exists()) {
                file.delete()
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * 取得文件拓展名
     */
    @JvmStatic
    fun getFileExtension(name: String): String {
        // Takes the text after the last dot: "a.tar.gz" gives "gz", "name." gives "", and a name
        // with no dot gives "".
        return if (name.lastIndexOf(".") == -1) {
            ""
        } else {
            val itr = name.lastIndexOf(".")
            name.substring(itr + 1, name.length)
        }
    }


    /**
     * 取得文件名（不带文件路径），从路径中获得
     * @param file
     * @return 如果文件名是null,返回null
     */
    @JvmStatic
    fun getFileName(file: File?): String? {
        return if (file == null) {
            null
        } else {
            getFileNameFromPath(file.path)
        }
    }

    /**
     * 取得文件名（不带文件路径）,从路径中得到文件名
     * @param filePath
     * @return
     */
    @JvmStatic
    fun getFileNameFromPath(filePath: String): String {
        var filePath = filePath
        // An empty path is returned as is. Otherwise only the part after the last separator is
        // kept, so "/sdcard/a/b.txt" gives "b.txt".
        if (TextUtils.isEmpty(filePath)) {
            return filePath
        }
        val position = filePath.lastIndexOf(File.separator)
        if (position != -1) {
            filePath = filePath.substring(position + 1)
        }
        return filePath
    }


    /**
     * 是否存在指定包名的应用的内部缓存
     *
     * @param packageName 应用包名
     * @return true/false
     */
    fun hasInternalCache(packageName: String): Boolean {
        val cacheDir = AppApplication.context!!.cacheDir
        val cachePath = cacheDir.absolutePath
        // Derives the other app's path by replacing this app's package name inside its own cache
        // path. For example, /data/user/0/<own package>/cache becomes
        // /data/user/0/<packageName>/cache. Every occurrence of the name is replaced.
        val otherCachePath = cachePath.replace(AppApplication.context!!.packageName, packageName)
        val otherCacheFile = File(otherCachePath)
        return otherCacheFile.exists() && otherCacheFile.canWrite()
    }

    /**
     * 是否存在制定包名的应用的外部缓存，并且可以被访问
     *
     * @param packageName 应用包名
     * @return true | false
     */
    fun hasExternalCache(packageName: String): Boolean {
        val externalCacheDir = AppApplication.context!!.externalCacheDir
        if (externalCacheDir != null) {
            val cachePath = externalCacheDir.absolutePath
            val otherCachePath = cachePath.replace(AppApplication.context!!.packageName, packageName)
            val otherCacheFile = File(otherCachePath)
            return otherCacheFile.exists() && otherCacheFile.canWrite()
        } else {
            return false
        }
    }

    /**
     * 删除目录及其内容；
     */
    fun deleteDir(dir: File): Boolean {
        if (dir.isDirectory) {
            // An unreadable directory stops the whole deletion with false before anything at this
            // level is removed.
            val children = dir.list() ?: return false
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) return false
            }
        }
        return dir.delete()
    }

    /**
     * 递归列出目录下文件路径；
     */
    fun listFilesRecursive(root: String, buffer: ArrayList<String>): List<String>? {
        try {
            // Files are appended to the caller's buffer in listing order, and subdirectories are
            // walked depth-first into the same buffer. Only the top call's null shows that root
            // could not be listed; nested listing failures are skipped.
            val files = File(root).listFiles()
            if (files == null) {
                LogUtils.error("空目录")
            } else {
                for (i in files.indices) {
                    if (files[i].isFile) buffer.add(files[i].path) else listFilesRecursive(files[i].path, buffer)
                }
                LogUtils.error(buffer.toString())
                return buffer
            }
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * 返回第一个不在排除名单中的名称（附加路径分隔符）；
     */
    fun firstDirectory(paths: List<String>): String {
        // Names are compared whole, so "game" is skipped but "games" is returned with the
        // separator appended. "" means the list was empty or every name was excluded.
        val skip = setOf("wxacache", "recovery", ".tmp", "game", "xlog")
        for (i in paths.indices) {
            if (!skip.contains(paths[i])) return paths[i] + File.separator
        }
        return ""
    }

    /**
     * 列出目录下一级的文件名称；
     */
    fun listFileNames(target: String): List<String>? {
        try {
            // Returns bare names one level deep, not paths. It returns null when the directory
            // cannot be listed.
            val files = File(target).listFiles()
            if (files == null) {
                LogUtils.error("空目录")
            } else {
                val names = ArrayList<String>()
                for (i in files) names.add(i.name)
                LogUtils.error(names.toString())
                return names
            }
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * 目录大小（字节）计算；
     */
    fun directorySize(root: File): Long = try {
        // A null listing throws inside sumOf and is counted as 0 through the catch. As a result, a
        // plain file passed as root gives 0, and an unreadable subdirectory adds 0 while its
        // siblings are still summed.
        root.listFiles().sumOf { f ->
            if (f.isDirectory) directorySize(f) else f.length()
        }
    } catch (e: Exception) {
        e.printStackTrace(); 0L
    }
}
