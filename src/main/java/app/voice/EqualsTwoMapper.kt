/*
 * Maps each incoming integer to true when it equals 2, and to false otherwise.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

internal class EqualsTwoMapper(private val delegate: FlowCollector<Boolean>): FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        delegate.emit(value == 2)
    }
}
