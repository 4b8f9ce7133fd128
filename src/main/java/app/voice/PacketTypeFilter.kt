package app.voice

import kotlinx.coroutines.flow.FlowCollector

class PacketTypeFilter(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        // Packets of any other payload type are dropped silently, not reported.
        if (value.payloadType != 0xDD) return
        downstream.emit(value)
    }
}
