package com.talvetec.app.utils

import java.io.File

/**
 * 文件工具类：提供目录遍历与删除操作；
 */
object FileUtils {
    /**
     * 删除目录及其内容；
     */
    fun deleteDir(dir: File): Boolean {
        // Children are removed depth-first, so the directory is empty by the time it is deleted.
        if (dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                // Stops at the first failure. Entries already deleted stay deleted.
                if (!success) return false
            }
        }
        return dir.delete()
    }

    /**
     * 递归列出目录下文件路径；
     */
    fun listFilesRecursive(root: String, buffer: ArrayList<String>): List<String>? {
        // buffer is shared across recursion and returned as-is. A nested null listing returns
        // null, and that result is ignored here. Any exception yields null.
        try {
            val files = File(root).listFiles()
            if (files == null) {
                LogUtils.error("空目录")
            } else {
                for (i in files.indices) {
                    if (files[i].isFile) buffer.add(files[i].path) else listFilesRecursive(files[i].path, buffer)
                }
                // Logs the whole accumulated buffer at each directory level.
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
        // Only exact name matches are skipped, not suffixes or prefixes. Returns "" when the list
        // is empty or every entry is skipped.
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
            val files = File(target).listFiles()
            // listFiles gives null when target is not a directory or cannot be read.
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
        // A null listing throws inside sumOf and is caught, so a non-directory counts as 0. A
        // subdirectory's failure only zeroes that subtree.
        root.listFiles().sumOf { f ->
            if (f.isDirectory) directorySize(f) else f.length()
        }
    } catch (e: Exception) {
        e.printStackTrace(); 0L
    }
}
