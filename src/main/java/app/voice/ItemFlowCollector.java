/*
 * A Flow that collects the source through a SessionDescriptionCast wrapped around the downstream
 * collector, so each source value passes through the cast wrapper.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class ItemFlowCollector implements Flow {
    public final Flow source;

    public ItemFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new SessionDescriptionCast(collector), continuation);
        // Hands the suspension marker back to the caller so it pauses as well; normal completion
        // becomes Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
