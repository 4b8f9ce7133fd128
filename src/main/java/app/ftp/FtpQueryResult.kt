/*
 * Serializes a path and its child readers into one little-endian byte record. Each child's own
 * bytes follow the header back to back. Any exception is logged and yields an empty array.
 */
package app.ftp

import android.util.Log
import app.util2.ByteConverter
import file.BaseFileReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

data class FtpQueryResult(
    val path: String,
    val streamList: List<BaseFileReader>
) : BaseFileReader() {
    override fun readBytes(): ByteArray {
        val outs = ByteArrayOutputStream()
        val ds = DataOutputStream(outs)
        try {
            // UTF-16LE takes two bytes per BMP character, so "ab" gives 4 bytes and a length field
            // of 4.
            val arr = path.toByteArray(Charsets.UTF_16LE)
            ds.write(ByteConverter.intToBytesLE(computeFlagsForPath(path)))
            ds.write(ByteConverter.intToBytesLE(arr.size))
            ds.write(arr)
            // toShort keeps only the low 16 bits, so child counts above 32767 wrap around.
            ds.write(ByteConverter.shortToBytesLE(streamList.size.toShort()))
            streamList.forEach { ds.write(it.readBytes()) }
            return outs.toByteArray()
        } catch (e: Exception) {
            // The partial output is dropped and callers get zero bytes.
            Log.w("LegacyFtpFile", e)
            return ByteArray(0)
        } finally {
            ds.flush()
            ds.close()
            outs.close()
        }
    }
}
