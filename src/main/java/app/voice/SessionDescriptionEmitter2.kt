/*
 * Replaces every Unit from upstream with the single SessionDescription given at construction, so
 * downstream always receives that same description.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.SessionDescription

class SessionDescriptionEmitter2(
    private val downstream: FlowCollector<SessionDescription>,
    private val description: org.webrtc.SessionDescription,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        downstream.emit(description)
    }
}
