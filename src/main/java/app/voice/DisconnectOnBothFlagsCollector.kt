/*
 * Sends a voice-chat disconnect packet when both flags are true, then always forwards the second
 * flag, so the packet goes out before downstream sees it.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

internal class DisconnectOnBothFlagsCollector(
    val upstream: FlowCollector<Boolean>,
    val viewerUseCase: ViewerUseCase
) :
    FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(guard: Pair<Boolean, Boolean>) {
        if (guard.first && guard.second) {
            (viewerUseCase as ViewerUseCase).sendPacket(VoiceChatMessageType.RTCVoiceChatDisconnect)
        }
        upstream.emit(guard.second)
    }
}
