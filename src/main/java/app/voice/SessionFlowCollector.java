/*
 * A Flow that collects the source through a LittleEndianIntReader wrapped around the downstream
 * collector, so the reader sees every source value before downstream does.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class SessionFlowCollector implements Flow {
    public final Flow source;

    public SessionFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new LittleEndianIntReader(collector), continuation);
        // A suspended source makes this return COROUTINE_SUSPENDED to the caller; a finished
        // collection yields Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
