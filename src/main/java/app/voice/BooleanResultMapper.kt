/*
 * Forwards each Boolean into a pair collector as the second element, with false always first.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class BooleanResultMapper(private val upstream: FlowCollector<Pair<Boolean, Boolean>>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        upstream.emit(false to value)
    }
}
