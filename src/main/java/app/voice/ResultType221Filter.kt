package app.voice

import kotlinx.coroutines.flow.FlowCollector

class ResultType221Filter(private val upstream: FlowCollector<MediaPacket2>) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        // Only payload type 221 passes; every other packet is dropped silently.
        if (value.payloadType == 221) upstream.emit(value)
    }
}
