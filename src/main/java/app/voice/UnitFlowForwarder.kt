package app.voice

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for streams expected to carry only Unit; it forwards each one as Unit.
 */
internal class UnitFlowForwarder(private val delegate: FlowCollector<Unit>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Anything other than Unit is treated as an error
        if ((value as? Unit) == null) {
            // The value's text becomes the exception message, so the failure shows what arrived.
            throw Exception(value.toString())
        }
        delegate.emit(Unit)
    }
}
