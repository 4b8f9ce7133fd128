package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class DelayFlowCollector implements Flow {
    public final Flow source;

    public DelayFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect wraps the collector in SessionDescriptionMapper4; suspension passes
        // through, normal completion returns Unit.
        Object result = source.collect(new SessionDescriptionMapper4(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
