/*
 * Forwards every Boolean it receives as false, so downstream gets one false per upstream value.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class FalseEmitter2(
    private val delegate: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        delegate.emit(false)
    }
}
