/*
 * Turns every Unit emitted upstream into one SdpType.ANSWER sent to the wrapped downstream
 * collector.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class AnswerEmitter(
    private val downstream: FlowCollector<SdpType>,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        downstream.emit(SdpType.ANSWER)
    }
}
