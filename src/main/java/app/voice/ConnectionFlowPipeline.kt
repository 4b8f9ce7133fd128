/*
 * For each Unit received, builds a connection flow from init, setup, offer, answer, ICE-exchange
 * and ready actions bound to the same CallViewModel, each stage wrapping the one before, then
 * emits owner.forwardFlow of the result downstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class ConnectionFlowPipeline(
    private val downstream: FlowCollector<Any?>,
    private val owner: CallViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val start = lk.a0_2.h(lk.l_2.l(Unit), ConnectionInitAction(owner))
        // Setup and offer each get a fallback bound to the same owner.
        val setup = lk.w_2.n(lk.a0_2.h(start, ConnectionSetupAction(owner)), ConnectionSetupFallback(owner))
        val offer = lk.w_2.a(lk.a0_2.h(setup, ConnectionOfferAction(owner)), ConnectionOfferFallback(owner))
        val answer = ConnectionAnswerFlow(lk.a0_2.h(offer, ConnectionAnswerAction(owner)), owner)
        val iceExchange = IceExchangeFlow(lk.a0_2.h(answer, IceExchangeAction(owner)), owner)
        val result = ConnectionResultFlow(lk.a0_2.h(iceExchange, ConnectionReadyAction(owner)))
        downstream.emit(owner.forwardFlow(result))
    }
}
