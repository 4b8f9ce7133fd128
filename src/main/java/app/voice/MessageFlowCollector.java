/*
 * Adapts a SharedFlow so that collecting it routes each value through a ResultTypeGate wrapped
 * around the downstream collector.
 */
package app.voice;
import kotlinx.coroutines.flow.SharedFlow;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class MessageFlowCollector implements Flow {
    public final Flow source;

    public MessageFlowCollector(SharedFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new ResultTypeGate(collector), continuation);
        // While the shared source is suspended the marker is returned to the caller; any other
        // result is turned into Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
