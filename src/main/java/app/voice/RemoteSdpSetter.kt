/*
 * Wraps the peer connection and SDP in a RemoteDescriptionCall, nests it through several wrappers,
 * and returns the outer LocalDescriptionFlow built with the same connection.
 */
package app.voice

import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

class RemoteSdpSetter {
    suspend operator fun invoke(sdp: SessionDescription, peerConnection: PeerConnection) =
        LocalDescriptionFlow(
            RemoteSdpResultFlow(lk.l_2.k(SdpCallbackBlock(RemoteDescriptionCall(peerConnection, sdp), null))),
            peerConnection
        )
}
