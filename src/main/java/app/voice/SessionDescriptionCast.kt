/*
 * Passes SessionDescription values downstream; any other value throws an Exception whose message
 * is its toString(), ending collection.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.SessionDescription

class SessionDescriptionCast(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val description = value as? SessionDescription
            ?: throw Exception(value.toString())
        downstream.emit(description)
    }
}
