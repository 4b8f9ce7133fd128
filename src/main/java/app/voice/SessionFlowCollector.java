package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class SessionFlowCollector implements Flow {
    public final Flow source;

    public SessionFlowCollector(SessionForwardingFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Elements reach the collector through a new LittleEndianIntReader per collection;
        // suspension passes through, completion is reported as Unit.
        Object result = source.collect(new LittleEndianIntReader(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
