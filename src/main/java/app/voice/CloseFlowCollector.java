/*
 * A Flow that collects its source through a TrueForwarder wrapped around the caller's collector;
 * each source element reaches the caller only through that forwarder.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class CloseFlowCollector implements Flow {
    public final Flow source;

    public CloseFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new TrueForwarder(collector), continuation);
        // A suspended source returns the marker, and it must propagate upward; otherwise
        // collection has finished and Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
