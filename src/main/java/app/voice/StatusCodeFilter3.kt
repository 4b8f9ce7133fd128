package app.voice

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only packets whose message id is 100
 */
class StatusCodeFilter3(
    private val collector: FlowCollector<MediaPacket2>
) : FlowCollector<MediaPacket2> {

    override suspend fun emit(value: MediaPacket2) {
        // Other message ids are dropped silently, not passed on or reported.
        if (value.messageId == 100) {
            collector.emit(value)
        }
    }
}
