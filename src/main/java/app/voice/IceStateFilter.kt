/*
 * Passes upstream only values that are IceConnectionState; anything else, including null, is
 * ignored without error.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.PeerConnection

class IceStateFilter(
    private val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is PeerConnection.IceConnectionState) {
            upstream.emit(value)
        }
    }
}
