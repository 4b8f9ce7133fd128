package app.voice

import kotlinx.coroutines.flow.FlowCollector

internal class ViewerPacketFilter(val upstream: FlowCollector<MediaPacket2>) :
    FlowCollector<MediaPacket2> {
    override suspend fun emit(packet: MediaPacket2) {
        // Only packets with messageId 105 pass; all others are dropped silently.
        if (packet.messageId == 105) {
            upstream.emit(packet)
        }
    }
}
