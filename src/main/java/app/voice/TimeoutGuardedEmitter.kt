/*
 * Each incoming flag starts a request-and-wait round. It merges the viewer's response stream with
 * a sender flow and waits until that ends or two seconds pass without an element. Then, if the
 * handler lets it continue, it emits Unit downstream.
 */
package app.voice

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.timeout

class TimeoutGuardedEmitter(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: CallViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val connectionEvents = (viewModel.viewerUseCase as VoiceChatClient).connectionEvents
        // The flag's value is ignored; merge runs until both sources finish.
        val responses = merge(connectionEvents, flow(DelayedRequestSender(viewModel)))
        val error = CallError.TIMEOUT
        // Stops waiting after two seconds and hands the timeout error to the handler.
        responses.timeout(2.seconds).catch(TimeoutRethrowHandler(error, null) as suspend FlowCollector<Any?>.(Throwable) -> Unit).collect()
        downstream.emit(Unit)
    }
}
