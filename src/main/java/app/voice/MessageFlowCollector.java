package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class MessageFlowCollector implements Flow {
    public final Flow source;

    public MessageFlowCollector(lk.d0_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A new ResultTypeGate sits before each collector; the suspended marker propagates
        // unchanged, other results become Unit.
        Object result = source.collect(new ResultTypeGate(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
