/*
 * Presents a SharedFlow as a Flow whose collection feeds every value through a
 * ConnectionFlowPipeline, built from the downstream collector and the CallViewModel given at
 * construction.
 */
package app.voice;
import kotlinx.coroutines.flow.SharedFlow;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class ProjectedFlowCollector implements Flow {
    public final Flow source;
    public final CallViewModel mapper;

    public ProjectedFlowCollector(SharedFlow source, CallViewModel mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect builds its own pipeline, but every pipeline gets the same view model
        // instance; a suspended source returns the marker instead of Unit.
        Object result = source.collect(new ConnectionFlowPipeline(collector, mapper), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
