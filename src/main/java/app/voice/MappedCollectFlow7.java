/*
 * Flow over a SharedFlow that, on each collect, wraps the downstream collector in a new
 * BooleanTrueCollector and collects the shared flow through it, so every collection gets its own
 * wrapper.
 */
package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;

public final class MappedCollectFlow7 implements Flow {
    public final Flow source;

    public MappedCollectFlow7(SharedFlow sharedFlow) {
        this.source = sharedFlow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.source.collect(new BooleanTrueCollector(flowCollector), continuation);
        // Suspension passes up as is; any other result becomes Unit.
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
