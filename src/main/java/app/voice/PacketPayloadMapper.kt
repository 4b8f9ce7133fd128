/*
 * Decodes each packet's payload with SdpCodec into a session description and emits the result.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class PacketPayloadMapper(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<MediaPacket2> {
    override suspend fun emit(value: MediaPacket2) {
        downstream.emit(SdpCodec.decodeSessionDescription(value.payload))
    }
}
