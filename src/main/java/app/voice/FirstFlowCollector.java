package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class FirstFlowCollector implements Flow {
    public final Flow source;

    public FirstFlowCollector(lk.d0_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A fresh PacketTypeFilter wraps each collector; the suspended marker is returned
        // unchanged, any other result as Unit.
        Object result = source.collect(new PacketTypeFilter(collector), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
