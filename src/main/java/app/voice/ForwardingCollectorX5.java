package app.voice;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

public final class ForwardingCollectorX5 implements Flow {
    public final Flow upstream;

    /**
     * Upstream is a Flow of IceCandidate. The collector is wrapped in a new IceCandidateMapper on every
     * collect.
     */
    public ForwardingCollectorX5(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        Object outcome = this.upstream.collect(new IceCandidateMapper(collector), completion);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return Unit.INSTANCE;
    }
}
