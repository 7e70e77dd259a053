/*
 * Each test lowercases the name's extension and checks it against its own fixed set, so a file can
 * match several tests or none; the big-file test looks only at size.
 */
package com.talvetec.app.utils

import java.io.File

/**
 * 文件类型判断：按扩展名（不区分大小写）归类，大文件按大小；
 */
object FileTypeUtils {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; a file of exactly this size already counts as big.
     */
    private const val BIG_FILE_BYTES = 10L * 1024 * 1024

    /**
     * Lowercasing lets "PHOTO.JPG" match "jpg".
     */
    private fun File.ext() = FileUtils.getFileExtension(name).lowercase()

    fun isApk(file: File) = file.ext() == "apk"

    fun isLog(file: File) = file.ext() == "log"

    fun isTemp(file: File) = file.ext() in setOf("tmp", "temp")

    fun isMusic(file: File) = file.ext() in setOf("mp3", "wav", "flac", "aac", "ogg", "m4a", "amr", "wma")

    fun isDoc(file: File) = file.ext() in setOf("txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx")

    fun isZip(file: File) = file.ext() in setOf("zip", "rar", "7z", "tar", "gz")

    fun isVideo(file: File) = file.ext() in setOf("mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm")

    fun isPicture(file: File) = file.ext() in setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

    fun isBigFile(file: File) = file.length() >= BIG_FILE_BYTES
}
