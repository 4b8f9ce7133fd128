/*
 * Maps each Unit signal to the same PeerConnection given at construction and emits it to the next
 * collector.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.PeerConnection

class PeerConnectionForwarder(
    private val next: FlowCollector<PeerConnection>,
    private val connection: PeerConnection
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        next.emit(connection)
    }
}
