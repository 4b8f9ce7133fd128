package app.voice

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.timeout
import lk.g
import lk.m
import kotlin.time.Duration.Companion.seconds

class TimeoutContinuation(
    private val outer: CallViewModel,
) {

    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        value: Unit,
    ) {

        // timeout throws when statusStream stays silent for two seconds; the catch hands that to
        // TimeoutRethrowHandler with VoiceEngineFactory.instance.
        val statusFlow =
            outer.voiceChatUseCase.statusStream
                .m(flow(StatusFlowBlock(outer)))
                .timeout(2.seconds)
                .catch(TimeoutRethrowHandler(VoiceEngineFactory.instance))
                .g(1)

        collector.emitAll(statusFlow)
    }


}
