package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class CloseFlowCollector implements Flow {
    public final Flow source;

    public CloseFlowCollector(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // EmitTrueFilter wraps the downstream collector per collection; suspension propagates, and
        // completion is reported as Unit.
        Object result = source.collect(new EmitTrueFilter(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
