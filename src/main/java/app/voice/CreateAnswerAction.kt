/*
 * Invoking it asks the peer connection to create an SDP answer with the stored constraints,
 * reporting back through the given observer.
 */
package app.voice

import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SdpObserver

class CreateAnswerAction(
    private val peerConnection: PeerConnection,
    private val constraints: org.webrtc.MediaConstraints,
) : (SdpObserver) -> Unit {
    override fun invoke(observer: SdpObserver) {
        peerConnection.createAnswer(observer, constraints)
    }
}
