package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class PeerFlowCollector implements Flow {
    public final Flow source;

    public PeerFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collection wraps the collector in a new AnswerSignalFlow; suspension propagates,
        // normal completion returns Unit.
        Object result = source.collect(new AnswerSignalFlow(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
