package app.voice

import kotlinx.coroutines.flow.FlowCollector

class ResultTypeGate(private val upstream: FlowCollector<MediaPacket2>) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        // Same check as ResultType221Filter; other payload types are dropped silently.
        if (value.payloadType == 221) {
            upstream.emit(value)
        }
    }
}
