/*
 * Adds each incoming ICE candidate to the session's peer connection and emits the value returned
 * by addIceCandidate upstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.IceCandidate

class IceCandidateAdder(
    private val upstream: FlowCollector<Any?>,
    private val session: RTCSession
) : FlowCollector<IceCandidate> {

    override suspend fun emit(value: IceCandidate) {
        val added = session.peerConnection.addIceCandidate(value)
        upstream.emit(added)
    }
}
