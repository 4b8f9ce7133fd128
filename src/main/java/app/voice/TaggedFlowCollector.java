package app.voice;

import lk.Flow;
import lk.FlowCollector;
import wi.Continuation;

public final class TaggedFlowCollector implements Flow {
    public final Flow source;
    public final Mapper transform;

    public TaggedFlowCollector(Flow source, PeerConnectionManager transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // One transform is shared by all collections; each gets its own LatestValueZipFlow, and
        // suspension is passed up unchanged.
        Object result = source.collect(new LatestValueZipFlow(collector, transform), continuation);
        if (result == yi.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return li.Unit.INSTANCE;
    }
}
