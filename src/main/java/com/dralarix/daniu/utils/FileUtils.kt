/*
 * File-system helpers that walk directory trees to delete them, collect file paths or add up
 * sizes, plus a filter over a list of names. Each recursive method calls itself on every
 * subdirectory.
 */
package com.dralarix.daniu.utils

import android.util.Log

import java.io.File
import java.util.ArrayList

object FileUtils {
    // 递归删除文件夹和文件的方法
    fun deleteRecursively(fileOrDirectory: File): Boolean {
        // Children are deleted first because a directory must be empty before it can be deleted.
        // The first child that fails stops the walk and returns false, leaving the remaining
        // entries in place.
        if (fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.list()!!) {
                val success = deleteRecursively(File(fileOrDirectory, child))
                if (!success) {
                    return false
                }
            }
        }
        return fileOrDirectory.delete()
    }

    // 递归方法
    fun listFilesRecursive(pathString: String, filePaths: ArrayList<String>) : List<String>? {
        try {
            val path = File(pathString)
            val files: Array<File> = path.listFiles()

            if (files == null) {
                Log.e("error","空目录")
                return null
            }

            // Nested calls append to the same filePaths list and their return values are ignored.
            // A subdirectory that fails adds nothing further, while the outer walk continues.
            for (file in files) {
                if (file.isFile) {
                    filePaths.add(file.path)
                } else {
                    listFilesRecursive(file.path, filePaths)
                }
            }
            Log.e("Tag",filePaths.toString())
            return filePaths
        } catch (e : Exception) {
            return null
        }

    }
    //排除不想要的目录并选择第一个剩下的目录
    fun getFirstNonExcludedDir(directories: List<String>): String {
        val excludedDirs = listOf("wxacache", "recovery",".tmp","game","xlog")
        for (dir in directories) {
            // An entry must equal an excluded name exactly. For ["game", "Download"] the result is
            // "Download/", and an empty string comes back when every entry is excluded.
            if (dir !in excludedDirs) {
                return dir + File.separator // Add File.separator here
            }
        }
        return ""
    }
    fun listFileNames(pathString: String?) : List<String>? {
        try {
            val path = File(pathString)
            val files: Array<File> = path.listFiles()

            if (files == null) {
                Log.e("error","空目录")
                return null
            }
            val fileNames = ArrayList<String>()
            for (file in files) {
                val fileName = file.name
                fileNames.add(fileName)
            }
            Log.e("Tag",fileNames.toString())
            return fileNames
        } catch (e : Exception) {
            return null
        }
    }

    fun getDirectorySize(directory: File): Long {
        var size: Long = 0
        try {
            val files = directory.listFiles()!!
            for (file in files) {
                // Any exception, such as listFiles() giving null, ends this level with the bytes
                // summed so far. An unreadable subdirectory therefore counts as 0, and its parent
                // keeps going.
                size += if (file.isDirectory) {
                    getDirectorySize(file)
                } else {
                    file.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }
}
