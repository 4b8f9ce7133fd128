/*
 * Flow over a FirstFlowCollector source that, on each collect, wraps the downstream collector in a
 * new ViewerPacketFilter and collects the source through it, one wrapper per collection.
 */
package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedCollectFlow11 implements Flow {
    public final Flow source;

    public MappedCollectFlow11(FirstFlowCollector firstFlowCollector) {
        this.source = firstFlowCollector;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.source.collect(new ViewerPacketFilter(flowCollector), continuation);
        // A suspended collect passes COROUTINE_SUSPENDED up; otherwise Unit is returned.
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
