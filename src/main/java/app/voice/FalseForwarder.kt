/*
 * Collector that turns each Unit emission into false for the next Boolean collector.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class FalseForwarder(
    private val next: FlowCollector<Boolean>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        next.emit(false)
    }
}
