/*
 * Emits only the second element of each pair; a null second passes through.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class PairSecondFilter(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Pair<*, *>> {
    override suspend fun emit(value: Pair<*, *>) {
        downstream.emit(value.second)
    }
}
