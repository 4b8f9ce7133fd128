/*
 * Re-collects the flow into the collector after each completion, endlessly; only cancellation or
 * an exception ends invoke.
 */
package app.voice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CollectLoop(private val flow : Flow<Any?>) {
    suspend operator fun invoke(flowCollector: FlowCollector<Any?>) {
        while (true) {
            flowCollector.emitAll(flow)
        }
    }
}
