/*
 * Maps each RTCSession to its peerConnection, which may be null, and forwards it upstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.PeerConnection

class PeerConnectionMapper(private val upstream: FlowCollector<PeerConnection?>) : FlowCollector<RTCSession> {
    override suspend fun emit(value: RTCSession) {
        upstream.emit(value.peerConnection)
    }
}
