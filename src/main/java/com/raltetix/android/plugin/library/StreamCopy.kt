package com.raltetix.android.plugin.library

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import xk.m0_2

@Throws(IOException::class)
fun m0_2.copyTo(
    file: File,
    progressCallback: (progress: Int) -> Boolean
): Boolean {
    val bytesCopied = b().use { input ->
        FileOutputStream(file).use { output ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var read = input.read(buffer)
            var copied: Long = 0
            while (read >= 0) {
                output.write(buffer, 0, read)
                copied += read

                // g() is taken as the total size, so 512 of 2048 bytes gives 25. If g() is 0, this
                // division throws ArithmeticException.
                val progress = (100 * copied / g()).toInt()
                val result = progressCallback(progress)
                // A false return stops the copy early, so the final comparison is false.
                if (!result) {
                    break
                }
                read = input.read(buffer)
            }
            copied
        }
    }

    return bytesCopied == g()
}
