package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class ErrorFlowCollector implements Flow {
    public final Flow source;

    public ErrorFlowCollector(lk.d0_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // TypeFilterCollector wraps the downstream collector per collection; a suspended marker is
        // passed up, completion becomes Unit.
        Object result = source.collect(new TypeFilterCollector(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
