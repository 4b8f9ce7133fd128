/*
 * Forwards a flag pair downstream only when it is exactly (true, false); every other pair is
 * dropped.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

internal class BothFlagsFilter(val upstream: FlowCollector<Pair<Boolean, Boolean>>) :
    FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(guard: Pair<Boolean, Boolean>) {
        if (guard == Pair(true, false)) {
            upstream.emit(guard)
        }
    }
}
