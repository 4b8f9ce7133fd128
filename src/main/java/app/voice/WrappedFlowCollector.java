/*
 * A Flow that collects a MappedCollectFlow8 source through a SessionStartFlow, built from the
 * downstream collector and the CallViewModel given at construction.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class WrappedFlowCollector implements Flow {
    public final Flow source;
    public final CallViewModel mapper;

    public WrappedFlowCollector(MappedCollectFlow8 source, CallViewModel mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect builds its own SessionStartFlow around the shared mapper; a suspended
        // source returns the marker instead of Unit.
        Object result = source.collect(new SessionStartFlow(collector, mapper), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
