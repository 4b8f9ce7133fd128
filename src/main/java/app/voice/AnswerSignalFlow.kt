/*
 * Turns each Unit emission into an SdpType.ANSWER sent to the wrapped collector.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class AnswerSignalFlow(
    private val downstream: FlowCollector<SdpType>,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        downstream.emit(SdpType.ANSWER)
    }
}
