package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class ConnectionFlowCollector implements Flow {
    public final Flow source;

    public ConnectionFlowCollector(lk.d0_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collection puts a new PacketTypeGate before the collector; suspension propagates
        // unchanged, completion returns Unit.
        Object result = source.collect(new PacketTypeGate(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
