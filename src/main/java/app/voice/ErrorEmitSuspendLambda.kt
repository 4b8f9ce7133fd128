/*
 * Handles a flow error by emitting a new Any into the collector; the throwable is not inspected.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class ErrorEmitSuspendLambda : suspend (FlowCollector<Any>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>, throwable: Throwable) {
        collector.emit(Any())
    }
}
