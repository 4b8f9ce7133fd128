package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class ElementFlowCollector implements Flow {
    public final Flow source;

    public ElementFlowCollector(lk.i0_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A new IceCandidateBuilder wraps each collector; suspension propagates unchanged and
        // normal completion returns Unit.
        Object result = source.collect(new IceCandidateBuilder(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
