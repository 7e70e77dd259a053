/*
 * Unpacks a 7z archive from the app's assets into outDir. It reads the whole asset into memory
 * first, because SevenZFile needs a seekable channel and asset streams cannot seek. Each entry
 * becomes either a directory or a file under outDir, and files are written in 8 KB chunks.
 */
package util

import android.content.Context
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel
import java.io.File

/**
 * 解压 assets 中的 7z 包到指定目录
 */
object AndUn7z {
    fun extractAsset(context: Context, assetPath: String, outDir: String): Boolean {
        val bytes = context.assets.open(assetPath).use { it.readBytes() }
        SevenZFile(SeekableInMemoryByteChannel(bytes)).use { archive ->
            var entry = archive.nextEntry
            while (entry != null) {
                val target = File(outDir, entry.name)
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    // Creates the parent directories even when the archive lists a file before the
                    // directory that holds it.
                    target.parentFile?.mkdirs()
                    target.outputStream().use { out ->
                        val buffer = ByteArray(8192)
                        var n = archive.read(buffer)
                        // read returns -1 at the end of the current entry's data, so each file's
                        // loop stops at the end of its own entry.
                        while (n > 0) {
                            out.write(buffer, 0, n)
                            n = archive.read(buffer)
                        }
                    }
                }
                entry = archive.nextEntry
            }
        }
        // Returns true whenever it finishes. An unreadable asset or a damaged archive throws
        // instead.
        return true
    }
}
