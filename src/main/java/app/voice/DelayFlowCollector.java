/*
 * A Flow that collects its source while feeding each value through a SessionDescriptionMapper4
 * that wraps the downstream collector.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class DelayFlowCollector implements Flow {
    public final Flow source;

    public DelayFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new SessionDescriptionMapper4(collector), continuation);
        // The suspension marker is forwarded so the caller's coroutine pauses too; normal
        // completion collapses to Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
