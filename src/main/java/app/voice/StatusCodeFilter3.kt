package app.voice

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only packets whose payload type is 100
 */
class StatusCodeFilter3(
    private val collector: FlowCollector<MediaPacket2>
) : FlowCollector<MediaPacket2> {

    override suspend fun emit(value: MediaPacket2) {
        // Other payload types are dropped silently, not passed on or reported.
        if (value.payloadType == 100) {
            collector.emit(value)
        }
    }
}
