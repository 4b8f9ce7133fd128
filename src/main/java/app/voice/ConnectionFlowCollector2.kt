/*
 * On each Unit, builds a chain of connection stages in order: call start, session setup, ready,
 * negotiation, exchange and connection result. Each stage wraps the previous flow with an action
 * bound to the same session. The final flow is then handed to session.awaitConnection, and
 * whatever that returns is emitted upstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

class ConnectionFlowCollector2(
    private val upstream: FlowCollector<Any?>,
    private val session: CallViewModel
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        // Chains the connection stages, each wrapped with its own session-bound step.
        val started = lk.w_2.a(lk.`a0_2$h`(flowOf(Unit), CallStartAction(session)), CallStartHandler(session))
        val setUp = SessionSetupFlow(lk.`a0_2$h`(started, SessionSetupAction(session)), session)
        val ready = lk.w_2.a(lk.`a0_2$h`(setUp, SessionReadyAction(session)), SessionReadyHandler(session))
        val negotiated = NegotiationFlow(lk.`a0_2$h`(ready, NegotiationAction(session)), session)
        val exchanged = ExchangeFlow(lk.`a0_2$h`(negotiated, ExchangeAction(session)), session)
        val connectionFlow = ConnectionResultFlow(lk.`a0_2$h`(exchanged, ConnectionResultAction(session)))
        upstream.emit(
        session.awaitConnection(
            connectionFlow
        )
    )
    }
}
