/*
 * For each media packet, encodes it as a session description, sends it as an RTCVoiceChatSDP
 * payload through the viewer use case, and then emits Unit downstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class SdpMessageEmitter(
    private val downstream: FlowCollector<Unit>,
    private val sessionHolder: VoiceViewerSession,
) : FlowCollector<MediaPacket> {

    override suspend fun emit(value: MediaPacket) {
        with(
            sessionHolder.viewerUseCase,
        ) {
            sendPayload(VoiceChatMessageType.RTCVoiceChatSDP, SdpCodec.encodeSessionDescription(value))
        }
        // Emitted only after sendPayload returns, so downstream steps follow the send.
        downstream.emit(Unit)
    }
}
