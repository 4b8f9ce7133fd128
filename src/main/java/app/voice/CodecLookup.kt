/*
 * Reads a little-endian int from the start of each packet payload and emits the VoiceChatResponse
 * whose code matches it.
 */
package app.voice

import app.response.VoiceChatResponse
import kotlinx.coroutines.flow.FlowCollector
import java.nio.ByteBuffer
import java.nio.ByteOrder

class CodecLookup(private val upstream: FlowCollector<VoiceChatResponse>) : FlowCollector<MediaPacket2> {

    override suspend fun emit(value: MediaPacket2) {
        // The payload starts with the codec code as a little-endian int.
        val cursor = ByteBuffer.wrap(value.payload)
            .order(ByteOrder.LITTLE_ENDIAN)

        run {
            val codecValue = cursor.int
            // first throws NoSuchElementException when no entry has this code, and reading the int
            // fails with BufferUnderflowException if the payload is shorter than four bytes.
            val codec = VoiceChatResponse.all.first { it.code == codecValue }
            upstream.emit(codec)
        }
    }
}
