package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class ProjectedFlowCollector implements Flow {
    public final Flow source;
    public final VoiceSession mapper;

    public ProjectedFlowCollector(lk.d0_2 source, VoiceSession mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // The mapper is shared by every collection, while a new ConnectionFlowPipeline wraps each
        // collector; suspension is passed up unchanged.
        Object result = source.collect(new ConnectionFlowPipeline(collector, mapper), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
