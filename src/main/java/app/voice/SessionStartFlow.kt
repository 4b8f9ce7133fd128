/*
 * For each pair it receives, builds a fresh chain of start flows around the CallViewModel and
 * emits whatever CallViewModel.awaitStart returns for that chain.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

class SessionStartFlow(
    private val downstream: FlowCollector<Any?>,
    private val session: CallViewModel
) : FlowCollector<Pair<*, *>> {
    // Every incoming pair restarts the session start sequence and emits its result.
    override suspend fun emit(value: Pair<*, *>) {
        // The chain starts from a single Unit, so StartSignalAction runs once per incoming pair
        // before lk.w_2.n is applied with StartSignalHandler.
        val startFlow = lk.w_2.n(flowOf(Unit).onEach(StartSignalAction(session)), StartSignalHandler(session))
        val eventFlow = StartEventFlow(startFlow.onEach(StartEventAction(session)), session)
        val stateFlow = StartStateFlow(eventFlow.onEach(StartStateAction(session)), session)
        val resultFlow = StartResultFlow(stateFlow.onEach(StartResultAction(session)))
        // Once collected, values pass the onEach actions in a fixed order: signal, event, state,
        // then result.
        downstream.emit(CallViewModel.awaitStart(session, resultFlow))
    }
}
