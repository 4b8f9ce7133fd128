/*
 * Wraps a peer connection and its media constraints as a function that starts an SDP offer and
 * reports to the given observer.
 */
package app.voice

import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SdpObserver

internal class OfferCreator(private val connection: PeerConnection, private val constraints: MediaConstraints): (SdpObserver) -> Unit {
    override fun invoke(observer: SdpObserver) {
        connection.createOffer(observer, constraints)
    }
}
