package app.voice

import kotlinx.coroutines.flow.FlowCollector

/**
 * Indices are kept as they arrive, so passed values still carry their original positions.
 */
internal class FlaggedEmitter(private val delegate: FlowCollector<IndexedValue<Boolean>>): FlowCollector<IndexedValue<Boolean>> {
    override suspend fun emit(value: IndexedValue<Boolean>) {
        // Only values flagged true are passed on
        if (value.value) {
            delegate.emit(value)
        }
    }
}
