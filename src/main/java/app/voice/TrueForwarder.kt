/*
 * Collector that turns each Unit emission into true for the next Boolean collector.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class TrueForwarder(
    private val next: FlowCollector<Boolean>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        next.emit(true)
    }
}
