/*
 * Turns an IceData record into a WebRTC IceCandidate and emits it; the byte array holds the sdpMid
 * bytes first, then the candidate SDP bytes.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.IceCandidate

class IceCandidateBuilder(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<IceData> {
    override suspend fun emit(value: IceData) {
        val sdpMid = value.bytes.take(value.midLength).toByteArray().decodeToString()
        // For example, midLength 1 and sdpLength 4 read byte 0 as the mid and bytes 1 to 4 as the
        // SDP.
        val sdp = value.bytes.drop(value.midLength).take(value.sdpLength).toByteArray().decodeToString()
        value.bytes.slice(0 until value.midLength)
        val candidate = IceCandidate(
            sdpMid,
            value.mLineIndex,
            sdp,
        )
        downstream.emit(candidate)
    }
}
