package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class ResultFlowCollector implements Flow {
    public final Flow source;

    public ResultFlowCollector(ConnectionFlowCollector source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A new MessageTypeFilter wraps each collector; suspension is passed up unchanged,
        // completion returns Unit.
        Object result = source.collect(new MessageTypeFilter(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
