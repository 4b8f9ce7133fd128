/*
 * Converts each WebRTC SessionDescription to its model form with toModel and forwards the result
 * upstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.SessionDescription

class SessionDescriptionMapper2(private val upstream: FlowCollector<MediaPacket>) : FlowCollector<SessionDescription> {
    override suspend fun emit(value: SessionDescription) {
        upstream.emit(value.toModel())
    }
}
