/*
 * Flow over a MessageFlowCollector source that, on each collect, wraps the downstream collector in
 * a new StatusCodeFilter3 and collects the source through it, one wrapper per collection.
 */
package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedCollectFlow5 implements Flow {
    public final Flow source;

    public MappedCollectFlow5(MessageFlowCollector messageFlowCollector) {
        this.source = messageFlowCollector;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.source.collect(new StatusCodeFilter3(flowCollector), continuation);
        // A suspended collect passes COROUTINE_SUSPENDED up; otherwise Unit is returned.
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
