package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the source through a StepCollector that receives the IceConnectionMonitor as its
 * IceConnectionWaiter. That same sink is shared by every collection.
 */
public final class ZippedCollectFlow implements Flow {
    public final Flow source;
    public final IceConnectionWaiter sink;

    public ZippedCollectFlow(Flow flow, IceConnectionMonitor iceConnectionMonitor) {
        this.source = flow;
        this.sink = iceConnectionMonitor;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object objCollect = source.collect(new StepCollector(collector, sink), continuation);
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
