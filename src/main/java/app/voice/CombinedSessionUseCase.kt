package app.voice

import app.response.VoiceChatResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

/**
 * The disconnect use case: the device user's stop (sends Disconnect 105 to the viewer), the viewer's
 * Disconnect (105), or a stop on this side (ICE failed or closed, phone call) closes the session.
 * Emits true when a session was closed.
 */
class CombinedSessionUseCase(
    private val peers: PeerConnectionManager,
    private val user: VoiceCallController,
    private val viewer: VoiceChatClient,
    private val logger: VoiceLogger,
) {
    @Suppress("UNCHECKED_CAST")
    val flow: Flow<Boolean> = merge(
        user.responses.filter { it == VoiceChatResponse.Stop }.onEach {
            logger.info("user stop")
            viewer.sendPacket(VoiceChatMessageType.RTCVoiceChatDisconnect)
        },
        (viewer.viewerStreamHolder as Flow<Unit>).onEach { logger.info("viewer disconnect") },
        viewer.stopEvents,
    ).map {
        val closed = peers.disconnect()
        user.active.value = false
        closed
    }
}
