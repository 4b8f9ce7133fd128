package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class ClosableFlowCollector implements Flow {
    public final Flow source;

    public ClosableFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Wraps each collector in a new SessionDescriptionCollector; suspension propagates
        // unchanged, completion returns Unit.
        Object result = source.collect(new SessionDescriptionCollector(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
