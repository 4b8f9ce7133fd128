/*
 * Flow that, on every collect, wraps the collector in a new ResultCode102Filter and collects the
 * ErrorFlowCollector given at construction through it.
 */
package app.voice;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

public final class ForwardingCollectorU0 implements Flow {
    public final Flow upstream;

    public ForwardingCollectorU0(ErrorFlowCollector upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        Object outcome = this.upstream.collect(new ResultCode102Filter(collector), completion);
        // Returns the suspension marker unchanged so the caller suspends; any other outcome
        // becomes Unit.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return Unit.INSTANCE;
    }
}
