/*
 * Converts each WebRTC ICE candidate into an audio IceData record and emits it downstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.IceCandidate

class IceCandidateMapper(
    private val origin: FlowCollector<IceData>,
) : FlowCollector<IceCandidate> {

    override suspend fun emit(value: IceCandidate) {
        value
            .let {
                val mediaId = it.sdpMid.encodeToByteArray()
                val candidate = it.sdp.encodeToByteArray()
                // The mid and candidate strings become UTF-8 bytes joined in that order, and the
                // two lengths let a reader split them. For example, a 1-byte mid plus a 40-byte
                // candidate gives 41 bytes.
                IceData(
                    type = MediaKind.AUDIO,
                    mLineIndex = it.sdpMLineIndex,
                    midLength = mediaId.size,
                    sdpLength = candidate.size,
                    bytes = mediaId + candidate
                )
            }
            .let { origin.emit(it) }
    }
}
