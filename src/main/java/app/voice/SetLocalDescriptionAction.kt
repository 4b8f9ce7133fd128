/*
 * Wraps one setLocalDescription call so it can run later with the SdpObserver that WebRTC notifies
 * of success or failure.
 */
package app.voice

import org.webrtc.PeerConnection
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

class SetLocalDescriptionAction(
    private val connection: PeerConnection,
    private val description: SessionDescription,
) : (SdpObserver) -> Unit {

    override fun invoke(observer: SdpObserver) {
        connection.setLocalDescription(observer, description)
    }

}
