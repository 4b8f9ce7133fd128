/*
 * Ignores each incoming value and emits false to the delegate in its place.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

internal class FalseEmitter(private val delegate: FlowCollector<Boolean>): FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        delegate.emit(false)
    }
}
