package app.voice

import kotlinx.coroutines.flow.FlowCollector

class PacketTypeGate(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        // This is the same check as PacketTypeFilter; other payload types are dropped without a signal.
        if (value.payloadType != 0xDD) return
        downstream.emit(value)
    }
}
