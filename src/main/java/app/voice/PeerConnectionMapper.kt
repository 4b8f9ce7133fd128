package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.PeerConnection

class PeerConnectionMapper(private val upstream: FlowCollector<PeerConnection?>) : FlowCollector<RtcSession> {
    override suspend fun emit(value: RtcSession) {
        // A null peerConnection is passed on, not skipped.
        upstream.emit(value.peerConnection)
    }
}
