/*
 * Passes downstream only values that are IceCandidate instances; every other value, null included,
 * is dropped silently.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.IceCandidate

class IceCandidateFilter(
    private val next: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is IceCandidate) {
            next.emit(value)
        }
    }
}
