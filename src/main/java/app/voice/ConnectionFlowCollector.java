/*
 * Adapts a SharedFlow into a Flow whose collection routes every shared value through a
 * PacketTypeGate built around the downstream collector.
 */
package app.voice;
import kotlinx.coroutines.flow.SharedFlow;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class ConnectionFlowCollector implements Flow {
    public final Flow source;

    /**
     * Stored as a plain Flow, so collect only relies on the Flow contract of the shared source.
     */
    public ConnectionFlowCollector(SharedFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each call creates a new gate, so separate collectors never share gate state.
        Object result = source.collect(new PacketTypeGate(collector), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
