package app.voice

import kotlinx.coroutines.flow.FlowCollector

class ResultCode101Filter(private val upstream: FlowCollector<MediaPacket2>) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        // Anything not message id 101 is dropped without being forwarded.
        if (value.messageId == 101) upstream.emit(value)
    }
}
