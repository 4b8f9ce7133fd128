/*
 * Sends a deny-mic packet when the manager's current session is absent or has no audio track, as
 * happens without mic permission.
 */
package app.voice

import kotlinx.coroutines.flow.first

internal class MicDenyCoroutine(
    val session: SignalingListener,
    val viewerUseCase: ViewerUseCase
) {
    suspend operator fun invoke() {
        if ((session as PeerConnectionManager).connectionState.first()?.track == null) {
            (viewerUseCase as ViewerUseCase).sendPacket(VoiceChatMessageType.RTCVoiceChatDenyMic)
        }
    }
}
