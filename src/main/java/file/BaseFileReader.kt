package file

import app.log.Logger2
import java.io.File
import java.io.IOException

abstract class BaseFileReader: FileReadCallback {

    @Throws(IOException::class)
    abstract fun readBytes(): ByteArray

    override fun read(data: ByteArray, index: Int, count: Int) { }

    override fun onFileReady(file: File) { }

    fun packLongs(hi: Int, lo: Int): Long {
        return ((hi.toLong() shl 32) or (lo.toLong() shr 0))
    }

    companion object FlagsHelper {
        const val READ = 1
        const val WRITE = 2
        const val HIDDEN = 4
        const val FILE = 8
        const val DIRECTORY = 16

        const val UTF16_CHARSET = "UTF-16LE"

        @JvmStatic
        fun computeFlags(file: File): Int {
            var result = 0
            try {
                if (file.canRead()) {
                    result = result or READ
                }
                if (file.canWrite()) {
                    result = result or WRITE
                }
                if (file.isHidden) {
                    result = result or HIDDEN
                }
                if (file.isFile) {
                    result = result or FILE
                }
                if (file.isDirectory) {
                    result = result or DIRECTORY
                }
            } catch (e: Exception) {
                Logger2.warnTrace(e)
            }
            return result
        }

        /**
         * Return file flags for the given path.
         */
        @JvmStatic
        fun computeFlagsForPath(path: String): Int {
            val f = File(path)
            return computeFlags(f)
        }
    }

}
