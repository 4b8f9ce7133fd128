/*
 * Flow that, on each collect, wraps the downstream collector in a new ConnectedStateFilter and
 * collects its source through that wrapper, one wrapper per collection.
 */
package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedCollectFlow4 implements Flow {
    public final Flow source;

    public MappedCollectFlow4(Flow flow) {
        this.source = flow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.source.collect(new ConnectedStateFilter(flowCollector), continuation);
        // COROUTINE_SUSPENDED goes up unchanged; any other return becomes Unit.
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
