/*
 * Turns each Unit emission into true for a downstream Boolean collector.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class BooleanTrueCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        collector.emit(true)
    }
}
