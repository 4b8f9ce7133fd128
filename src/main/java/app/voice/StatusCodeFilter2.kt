package app.voice

import kotlinx.coroutines.flow.FlowCollector

class StatusCodeFilter2(
    private val next: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only payload type 221 passes; any value that is not a MediaPacket2 throws ClassCastException.
        val payloadType = (value as MediaPacket2).payloadType
        if (payloadType == 221) {
            next.emit(value)
        }
    }
}
