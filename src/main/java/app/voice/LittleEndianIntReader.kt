/*
 * Reads the first four payload bytes as a little-endian Int and emits it as an ErrorCommand.
 */
package app.voice

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.flow.FlowCollector

class LittleEndianIntReader(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        // Shorter payloads make getInt throw BufferUnderflowException.
        val errorCode = ByteBuffer.wrap(value.payload).order(ByteOrder.LITTLE_ENDIAN).int
        downstream.emit(ErrorCommand(errorCode))
    }
}
