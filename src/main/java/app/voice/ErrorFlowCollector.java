/*
 * Turns a SharedFlow into a Flow whose collection passes every shared value through a
 * ResultType221Filter wrapped around the downstream collector.
 */
package app.voice;
import kotlinx.coroutines.flow.SharedFlow;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class ErrorFlowCollector implements Flow {
    public final Flow source;

    public ErrorFlowCollector(SharedFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new ResultType221Filter(collector), continuation);
        // A suspended source makes this method return the marker so the caller suspends; otherwise
        // the result is Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
