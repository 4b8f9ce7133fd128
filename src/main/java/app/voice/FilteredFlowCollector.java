package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class FilteredFlowCollector implements Flow {
    public final Flow source;
    public final VoiceSession mapper;

    public FilteredFlowCollector(Flow source, VoiceSession mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Every collection gets its own PhoneCallGate around the downstream collector; a suspended
        // marker is returned as is, otherwise Unit.
        Object result = source.collect(new PhoneCallGate(collector, mapper), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
