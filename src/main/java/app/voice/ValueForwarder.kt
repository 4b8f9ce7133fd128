/*
 * Discards each incoming value and emits Unit to the delegate instead.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

internal class ValueForwarder(private val delegate: FlowCollector<Unit>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        delegate.emit(Unit)
    }
}
