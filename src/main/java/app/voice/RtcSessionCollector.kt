package app.voice

import kotlinx.coroutines.flow.FlowCollector

/**
 * Casts each value to RTCSession and passes it on
 */
class RtcSessionCollector(
    private val callback: FlowCollector<RTCSession>
) : FlowCollector<Any?>  {
    override suspend fun emit(value: Any?) {
        // Throws ClassCastException for any value not an RTCSession, null included.
        callback.emit(value as RTCSession)
    }
}
