/*
 * Forwards exactly one voice chat response upstream, whichever arrives first: one from the
 * response flow or one from the flow built on DelayedRequestSender.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take

internal class InfosCollector(private val session: CallViewModel) {
    suspend fun invoke(upstream: FlowCollector<app.response.VoiceChatResponse>, value: Unit) {
        val responses = session.viewerUseCase.responseFlow
        // take(1) stops collecting after the first value, which cancels both merged sources.
        upstream.emitAll(merge(responses, flow(DelayedRequestSender(session))).take(1))
    }
}
