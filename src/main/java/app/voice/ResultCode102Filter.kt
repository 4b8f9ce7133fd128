package app.voice

import kotlinx.coroutines.flow.FlowCollector

class ResultCode102Filter(private val upstream: FlowCollector<MediaPacket2>) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        // Packets with any other message id are dropped without being forwarded.
        if (value.messageId == 102) upstream.emit(value)
    }
}
