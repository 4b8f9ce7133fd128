/*
 * For each session description, converts it to a model, sends it SDP-encoded as an RTCVoiceChatSDP
 * payload, then signals Unit downstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.SessionDescription

class SessionDescriptionSender(
    private val next: FlowCollector<Unit>,
    private val connectionSource: VoiceSessionManager
) : FlowCollector<SessionDescription> {
    override suspend fun emit(value: SessionDescription) {
        val model = value.toModel()
        (connectionSource.viewerUseCase as ViewerUseCase).sendPayload(
            VoiceChatMessageType.RTCVoiceChatSDP,
            SdpCodec.encodeSessionDescription(model)
        )
        // Emitted only after sendPayload returns, so downstream steps run after the send.
        next.emit(Unit)
    }
}
