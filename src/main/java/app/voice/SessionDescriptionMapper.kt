/*
 * Converts each incoming media packet into a WebRTC SessionDescription via toSessionDescription
 * and passes it to the delegate.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.SessionDescription

internal class SessionDescriptionMapper(private val delegate: FlowCollector<SessionDescription>) : FlowCollector<MediaPacket> {
    override suspend fun emit(value: MediaPacket) {
        delegate.emit(value.toSessionDescription())
    }
}
