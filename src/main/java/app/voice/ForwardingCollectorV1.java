/*
 * Flow that, on every collect, wraps the collector in a new PeerConnectionMapper and collects the
 * upstream flow through it.
 */
package app.voice;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

public final class ForwardingCollectorV1 implements Flow {
    public final Flow upstream;

    public ForwardingCollectorV1(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        Object outcome = this.upstream.collect(new PeerConnectionMapper(collector), completion);
        // Returns the suspension marker unchanged so the caller suspends; any other outcome
        // becomes Unit.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return Unit.INSTANCE;
    }
}
