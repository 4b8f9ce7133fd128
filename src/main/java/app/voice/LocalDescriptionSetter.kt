package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/**
 * Local SDP setting
 */
class LocalDescriptionSetter(
    private val collector: FlowCollector<SessionDescription>,
    private val peerConnection: PeerConnection
) : FlowCollector<SessionDescription> {

    override suspend fun emit(value: SessionDescription) {
        // Each emitted description gets its own set-local call on the shared connection.
        val call = LocalDescriptionCall(peerConnection, value)
        val sdpFlow = SessionDescriptionFlow(LocalSdpResultFlow(lk.l_2.k(SdpCallbackBlock(call, null))), value)
        // Emits a wrapped flow, not the description itself.
        collector.emit(lk.y_2.b(sdpFlow))
    }
}
