/*
 * A Flow that collects its source through a SessionDescriptionCollector wrapped around the
 * downstream collector, so every source value passes through that wrapper first.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class ClosableFlowCollector implements Flow {
    public final Flow source;

    public ClosableFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new SessionDescriptionCollector(collector), continuation);
        // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends as well; any other
        // completion is reported as Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
