/*
 * Flow over a StateFlow that, on each collect, wraps the downstream collector in a new
 * RtcSessionCollector and collects the state flow through it, giving each collection its own
 * wrapper.
 */
package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class MappedCollectFlow2 implements Flow {
    public final Flow source;

    public MappedCollectFlow2(StateFlow stateFlow) {
        this.source = stateFlow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.source.collect(new RtcSessionCollector(flowCollector), continuation);
        // Suspension passes up as is; any other result becomes Unit.
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
