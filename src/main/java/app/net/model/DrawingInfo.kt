package app.net.model

import app.util2.ByteConverter

/**
 * The viewer's drawing settings (payload 204, messages 2 and 21): little-endian int shape type
 * (0 free line, 1-4 two-point shapes), int stroke width, unsigned int ARGB colour.
 */
class DrawingInfo(private val buffer: ByteArray) {
    fun type(): Int = ByteConverter.readIntLEAt(buffer, 0)

    fun width(): Int = ByteConverter.readIntLEAt(buffer, 4)

    /** The colour, as the unsigned 32-bit value the viewer sends. */
    fun height(): Long = ByteConverter.readIntLEAt(buffer, 8).toLong() and 0xFFFFFFFFL
}
