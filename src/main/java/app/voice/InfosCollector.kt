package app.voice

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class InfosCollector(private val session: CallViewModel) {
    /**
     * The incoming value is ignored; each upstream emission triggers forwarding the response flow.
     */
    suspend fun invoke(upstream: FlowCollector<Unit>, value: Unit) {
        val responses = session.viewerUseCase.responseFlow
        // emitAll suspends until the wrapped response flow completes.
        upstream.emitAll(lk.v_2.g(lk.w_2.m(responses, lk.h0_2(ResponseFlowAction(session))), 1))
    }
}
