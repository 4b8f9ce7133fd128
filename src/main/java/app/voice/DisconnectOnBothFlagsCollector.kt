package app.voice

import kotlinx.coroutines.flow.FlowCollector

private class DisconnectOnBothFlagsCollector(
    val upstream: FlowCollector<Boolean>,
    val viewerUseCase: ViewerPort
) :
    FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(guard: Pair<Boolean, Boolean>) {
        // Disconnect is sent only when both flags are true, but the second flag is always
        // forwarded.
        if (guard.first && guard.second) {
            (viewerUseCase as ViewerUseCase).sendEmptyPacket(VoiceEvent.RTCVoiceChatDisconnect)
        }
        upstream.emit(guard.second)
    }
}
