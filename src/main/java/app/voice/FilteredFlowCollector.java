/*
 * A Flow that collects the source through a PhoneCallGate, which is built from the downstream
 * collector and the CallViewModel given at construction.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class FilteredFlowCollector implements Flow {
    public final Flow source;
    public final CallViewModel mapper;

    public FilteredFlowCollector(Flow source, CallViewModel mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A new gate is built on every collect and receives the same mapper each time, so the view
        // model is shared across all collections.
        Object result = source.collect(new PhoneCallGate(collector, mapper), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
