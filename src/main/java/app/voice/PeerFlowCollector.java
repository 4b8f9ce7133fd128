/*
 * A Flow that collects its source through an AnswerSignalFlow built around the downstream
 * collector, so source values pass through that wrapper first.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class PeerFlowCollector implements Flow {
    public final Flow source;

    public PeerFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new AnswerSignalFlow(collector), continuation);
        // A paused source returns COROUTINE_SUSPENDED, and it is forwarded so the caller also
        // suspends; otherwise Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
