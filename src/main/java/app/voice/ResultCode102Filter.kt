package app.voice

import kotlinx.coroutines.flow.FlowCollector

class ResultCode102Filter(private val upstream: FlowCollector<MediaPacket2>) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        // Packets with any other payload type are dropped without being forwarded.
        if (value.payloadType == 102) upstream.emit(value)
    }
}
