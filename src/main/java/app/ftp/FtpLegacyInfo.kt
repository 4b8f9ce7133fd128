package app.ftp

import app.util2.ByteConverter
import file.BaseFileReader
import java.io.File
import java.nio.charset.Charset

class FtpLegacyInfo : BaseFileReader() {

    var attributes = 0
        private set
    var modifiedTime = 0L
        private set
    var name: String = ""
        private set


    override fun readBytes(): ByteArray = ByteArray(0)

    override fun onFileReady(file: File) {

    }

    fun reset() {
        attributes = 0
        modifiedTime = 0
        name = ""
    }

    /**
     * Layout is an int of attributes, the time as low and high ints, then the name in UTF-16LE.
     */
    override fun read(bytes: ByteArray, offset: Int, size: Int) {
        try {
            val buffer = ByteArray(520)

            attributes = ByteConverter.readIntLEAt(bytes, offset)

            val tempoffset = offset + 4
            val timeLow = ByteConverter.readIntLEAt(bytes, tempoffset)
            val timeHigh = ByteConverter.readIntLEAt(bytes, tempoffset + 4)

            var newOffset = offset + 12

            modifiedTime = packLongs(timeHigh, timeLow)

            // size is used as an end index into bytes, not a count from offset. With a 520-byte
            // buffer, a longer name throws and is caught below.
            val length = size - newOffset

            System.arraycopy(bytes, newOffset, buffer, 0, length)
            name = String(buffer, 0, length, Charset.forName("UTF-16LE")).replace("%sd%", "")


        } catch (e: Exception) {
            // Fields assigned before the failure keep their new values.
            e.printStackTrace()
        }

    }
}
