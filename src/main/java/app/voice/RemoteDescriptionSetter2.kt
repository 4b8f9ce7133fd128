/*
 * Function object that applies one fixed remote SessionDescription to a PeerConnection, reporting
 * the outcome to the SdpObserver it is invoked with.
 */
package app.voice

import org.webrtc.PeerConnection
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

class RemoteDescriptionSetter2(
    private val connection: PeerConnection,
    private val description: SessionDescription,
) : (SdpObserver) -> Unit {
    override fun invoke(observer: SdpObserver) {
        connection.setRemoteDescription(observer, description)
    }
}
