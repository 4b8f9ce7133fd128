/*
 * Writes an OkHttp response body to a file, reporting percent progress after each buffer. The
 * callback can cancel the copy by returning false.
 */
package com.raltetix.android.plugin.library

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.ResponseBody

@Throws(IOException::class)
fun ResponseBody.copyTo(
    file: File,
    progressCallback: (progress: Int) -> Boolean
): Boolean {
    val total = contentLength()
    var finished = false
    // use closes both streams even when the copy stops early or throws.
    val bytesCopied = byteStream().use { input ->
        FileOutputStream(file).use { output ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var read = input.read(buffer)
            var copied: Long = 0
            while (read >= 0) {
                output.write(buffer, 0, read)
                copied += read

                // contentLength() is taken as the total size, so 512 of 2048 bytes gives 25. If it is unknown or 0,
                // progress is reported as 0.
                val progress = if (total > 0) (100 * copied / total).toInt() else 0
                val result = progressCallback(progress)
                if (!result) {
                    break
                }
                read = input.read(buffer)
            }
            // True only when end of stream was reached, so it stays false after a cancel.
            finished = read < 0
            copied
        }
    }

    // With a known length, success means exactly that many bytes were written, and a cancel leaves
    // fewer. With -1, success depends on reaching the end.
    return if (total >= 0) bytesCopied == total else finished
}
