/*
 * Wraps applying a description to the PeerConnection, through SessionDescriptionApplier and
 * SdpObserverBlock, into an SdpResultFlow and returns it together with that description.
 */
package app.voice

import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

class SessionDescriptionSetter(
    private val connection: PeerConnection,
) {
    suspend fun setDescription(description: SessionDescription): SessionDescriptionSetterResult {
        val setter = SessionDescriptionApplier(connection, description)
        val flow = lk.l_2.k(SdpObserverBlock(setter))
        return SessionDescriptionSetterResult(SdpResultFlow(flow), description)
    }
}
