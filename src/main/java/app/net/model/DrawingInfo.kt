package app.net.model

import app.util2.ByteConverter

/**
 * The viewer's drawing settings (payload 204, messages 2 and 21), little-endian: int shape type
 * (0 free line, 1-4 two-point shapes), int ARGB colour, float stroke width. The packet's field
 * names are kept: width() is the colour and height() the stroke width.
 */
class DrawingInfo(private val buffer: ByteArray) {
    fun type(): Int = ByteConverter.readIntLEAt(buffer, 0)

    fun width(): Int = ByteConverter.readIntLEAt(buffer, 4)

    fun height(): Float = java.lang.Float.intBitsToFloat(ByteConverter.readIntLEAt(buffer, 8))
}
