package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class RetryFlowCollector implements Flow {
    public final Flow source;

    public RetryFlowCollector(MappedCollectFlow11 source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect wraps the collector in a new UnitEmitCollector; suspension is passed up,
        // completion returns Unit.
        Object result = source.collect(new UnitEmitCollector(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
