package app.voice

import kotlinx.coroutines.flow.FlowCollector

class PacketTypeFilter2(
    private val downstream: FlowCollector<MediaPacket2>,
) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        // Only message id 103 passes; every other packet is dropped silently.
        if (value.messageId == 103) {
            downstream.emit(value)
        }
    }
}
