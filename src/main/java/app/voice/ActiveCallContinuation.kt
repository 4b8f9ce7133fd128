package app.voice

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import lk.m

class ActiveCallContinuation(
    private val provider: FlowProvider,
) {

    suspend operator fun invoke(
        collector: FlowCollector<Pair<Boolean, Boolean>>,
        value: Boolean,
    ) {

        // The provider's flow is used only when value is true; otherwise a fixed false-to-false
        // pair is emitted.
        val delegate = if (value)
            flowOf(true to false).m(ActiveCallStateFlow(provider.flow()))
        else
            flowOf(false to false)

        collector.emitAll(delegate)
    }


}
