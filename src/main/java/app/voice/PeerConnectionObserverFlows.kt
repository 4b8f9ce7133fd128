package app.voice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

/** The observer's local ICE candidates. */
class TrackEventsFlow(private val events: SharedFlow<Any>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = events.collect(IceCandidateFilter(collector))
}
