/*
 * Flow that, on every collect, wraps the collector in a new ReadyNotifier2, which also receives
 * the captured CallViewModel, and collects the upstream flow through it.
 */
package app.voice;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

public final class ForwardingCollectorUb implements Flow {
    public final Flow upstream;
    public final CallViewModel client;

    public ForwardingCollectorUb(Flow upstream, CallViewModel client) {
        this.upstream = upstream;
        this.client = client;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        Object outcome = this.upstream.collect(new ReadyNotifier2(collector, this.client), completion);
        // Returns the suspension marker unchanged so the caller suspends; any other outcome
        // becomes Unit.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return Unit.INSTANCE;
    }
}
