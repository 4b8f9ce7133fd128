/*
 * Encodes and decodes an ICE candidate message as a fixed 16-byte little-endian header of four
 * int32s, followed by a byte tail. toPayload and fromPayload mirror each other, and the header's
 * two length fields decide how many tail bytes are read back.
 */
package app.voice

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * An RTCVoiceChatCandidate (104) payload: [type] code, [mLineIndex], [midLength] and [sdpLength] as
 * little-endian int32s, then [bytes] = sdpMid + candidate SDP in UTF-8.
 */
class IceData(
    val type: MediaKind,
    val mLineIndex: Int,
    val midLength: Int,
    val sdpLength: Int,
    val bytes: ByteArray
) {
    /**
     * The size is 16 header bytes plus the tail; for example, a 64-byte tail gives 80 bytes. The
     * length fields are written as given.
     */
    fun toPayload(): ByteArray =
        ByteBuffer.allocate(16 + bytes.size).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(type.code).putInt(mLineIndex).putInt(midLength).putInt(sdpLength).put(bytes)
            .array()

    override fun toString(): String = "IceData($type, $mLineIndex, $midLength, $sdpLength)"

    companion object {
        fun fromPayload(payload: ByteArray): IceData {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            // first throws NoSuchElementException when no MediaKind has the code that was read.
            val type = buffer.int.let { code -> MediaKind.values().first { it.code == code } }
            val mLineIndex = buffer.int
            val midLength = buffer.int
            val sdpLength = buffer.int
            // Reads exactly midLength + sdpLength bytes. A shorter payload throws
            // BufferUnderflowException, and extra trailing bytes are ignored.
            val bytes = ByteArray(midLength + sdpLength).also { buffer.get(it) }
            return IceData(type, mLineIndex, midLength, sdpLength, bytes)
        }
    }
}
