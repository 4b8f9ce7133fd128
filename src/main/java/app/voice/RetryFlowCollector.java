/*
 * A Flow that collects a MappedCollectFlow11 source through a DelegatingCollector wrapped around
 * the downstream collector.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class RetryFlowCollector implements Flow {
    public final Flow source;

    public RetryFlowCollector(MappedCollectFlow11 source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new DelegatingCollector(collector), continuation);
        // COROUTINE_SUSPENDED propagates upward so the caller pauses; otherwise collection has
        // finished and Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
