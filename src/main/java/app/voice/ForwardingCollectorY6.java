/*
 * Flow that, on every collect, wraps the collector in a new ConnectedStateFilter and collects the
 * MappedCollectFlow given at construction through it.
 */
package app.voice;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

public final class ForwardingCollectorY6 implements Flow {
    public final Flow upstream;

    public ForwardingCollectorY6(MappedCollectFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        Object outcome = this.upstream.collect(new ConnectedStateFilter(collector), completion);
        // Returns the suspension marker unchanged so the caller suspends; any other outcome
        // becomes Unit.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return Unit.INSTANCE;
    }
}
