/*
 * A Flow that collects its source through a LatestValueZipFlow built from the downstream collector
 * and the PeerConnectionManager given at construction, which is held as a Mapper.
 */
package app.voice;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class TaggedFlowCollector implements Flow {
    public final Flow source;
    /**
     * Typed as Mapper while the constructor takes a PeerConnectionManager, so that manager must be
     * a Mapper; the same instance goes to every LatestValueZipFlow this flow creates.
     */
    public final Mapper transform;

    public TaggedFlowCollector(Flow source, PeerConnectionManager transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new LatestValueZipFlow(collector, transform), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
