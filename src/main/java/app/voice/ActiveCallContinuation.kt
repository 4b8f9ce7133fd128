/*
 * Maps one Boolean into a flow of Boolean pairs and emits all of it into the given collector. It
 * suspends until that flow ends.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class ActiveCallContinuation(
    private val provider: FlowProvider,
) : suspend (FlowCollector<Pair<Boolean, Boolean>>, Boolean) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<Pair<Boolean, Boolean>>,
        value: Boolean,
    ) {

        // True puts (true, false) before the provider's states, while false yields only (false,
        // false) and ends at once.
        val delegate = if (value)
            ActiveCallStateFlow(provider.flow()).onStart { emit(true to false) }
        else
            flowOf(false to false)

        collector.emitAll(delegate)
    }


}
