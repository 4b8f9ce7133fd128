/*
 * Replaces each Unit signal with the fixed session description given at construction, so a
 * completion signal carries that SDP downstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.SessionDescription

class SessionDescriptionEmitter(
    private val collector: FlowCollector<SessionDescription>,
    private val sessionDescription: SessionDescription
): FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        collector.emit(sessionDescription)
    }
}
