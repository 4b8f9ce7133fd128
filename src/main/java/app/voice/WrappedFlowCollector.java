package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class WrappedFlowCollector implements Flow {
    public final Flow source;
    public final VoiceSession mapper;

    public WrappedFlowCollector(MappedCollectFlow8 source, VoiceSession mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect wraps the downstream collector with the mapper; a suspended marker is
        // passed up unchanged, any other result becomes Unit.
        Object result = source.collect(new SessionStartFlow(collector, mapper), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
