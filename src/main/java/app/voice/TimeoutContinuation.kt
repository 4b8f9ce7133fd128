/*
 * On each Unit, it emits into the collector the first item from the merged status stream and
 * status block. The caller resumes once that item arrives.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import kotlin.time.Duration.Companion.seconds

class TimeoutContinuation(
    private val outer: CallViewModel,
) {

    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        value: Unit,
    ) {

        // Two seconds without an item raise a timeout, which TimeoutRethrowHandler handles with
        // VoiceEngineFactory. Once take(1) has its item, it cancels both merged sources.
        val statusFlow =
            merge(outer.voiceChatUseCase.statusStream, flow(StatusFlowBlock(outer)))
                .timeout(2.seconds)
                .catch(TimeoutRethrowHandler(VoiceEngineFactory, null) as suspend kotlinx.coroutines.flow.FlowCollector<Any?>.(Throwable) -> Unit)
                .take(1)

        collector.emitAll(statusFlow)
    }


}
