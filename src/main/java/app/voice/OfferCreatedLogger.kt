/*
 * Logs a created SDP offer through the owner's logger, showing only its first and last ten
 * characters.
 */
package app.voice

import org.webrtc.SessionDescription

class OfferCreatedLogger(private val owner: VoiceSessionManager) : suspend (SessionDescription) -> Unit {
    override suspend fun invoke(sdp: SessionDescription) {
        owner.logger.info("offer created: ${sdp.description.take(10)} ... ${sdp.description.takeLast(10)}")
    }
}
