/*
 * Forwards only PeerConnection.IceConnectionState values to the next collector; anything else,
 * including null, is discarded without error.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.PeerConnection

class IceConnectionStateFilter(
    private val next: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is PeerConnection.IceConnectionState) {
            next.emit(value)
        }
    }
}
