/*
 * For each Unit, waits for the ICE connection first and then forwards Unit; the cast throws unless
 * the step is an IceConnectionMonitor.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class StepCollector(
    private val upstream: FlowCollector<Unit>,
    private val step: IceConnectionWaiter
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        (step as IceConnectionMonitor).waitForIceConnection()
        upstream.emit(Unit)
    }
}
