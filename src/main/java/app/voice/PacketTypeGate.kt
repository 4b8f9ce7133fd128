package app.voice

import kotlinx.coroutines.flow.FlowCollector

class PacketTypeGate(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        // This is the same check as PacketTypeFilter; other versions are dropped without a signal.
        if (value.version != 0xDD) return
        downstream.emit(value)
    }
}
