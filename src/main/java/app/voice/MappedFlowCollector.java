/*
 * A Flow that collects its source through a PairSecondFilter built on the caller's collector, so
 * downstream receives only what that filter forwards.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class MappedFlowCollector implements Flow {
    public final Flow source;

    public MappedFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new PairSecondFilter(collector), continuation);
        // COROUTINE_SUSPENDED travels up unchanged; a completed collection is reported as Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
