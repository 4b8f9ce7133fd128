/*
 * A Flow that collects the source through an IceCandidateBuilder around the caller's collector, so
 * source values pass through that builder before they reach downstream.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class ElementFlowCollector implements Flow {
    public final Flow source;

    public ElementFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new IceCandidateBuilder(collector), continuation);
        // Returns COROUTINE_SUSPENDED while the source is paused; once collection completes
        // normally the result is Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
