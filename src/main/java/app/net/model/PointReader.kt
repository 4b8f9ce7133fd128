package app.net.model

import app.geometry.PointData
import app.util2.ByteConverter

/** Reads the points of a drawing packet (payload 204, messages 3 and 23): little-endian int x, y pairs. */
class PointReader(private val buffer: ByteArray) {
    private var offset = 0

    fun hasNext(): Boolean = offset + 8 <= buffer.size

    fun readPoint(): PointData {
        val point = PointData(ByteConverter.readIntLEAt(buffer, offset).toFloat(), ByteConverter.readIntLEAt(buffer, offset + 4).toFloat())
        offset += 8
        return point
    }
}
