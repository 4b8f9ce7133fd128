/*
 * Passes Unit through unchanged and throws an Exception carrying the value's toString for any
 * other value.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class UnitResultCollector(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value as? Unit != null) collector.emit(Unit)
        else throw Exception(value.toString())
    }
}
