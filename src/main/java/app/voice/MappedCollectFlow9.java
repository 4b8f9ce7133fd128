/*
 * Flow that, on each collect, wraps the downstream collector in a new PacketPayloadMapper and
 * collects its source through that wrapper, one wrapper per collection.
 */
package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedCollectFlow9 implements Flow {
    public final Flow source;

    public MappedCollectFlow9(Flow channelFlow) {
        this.source = channelFlow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.source.collect(new PacketPayloadMapper(flowCollector), continuation);
        // A suspended collect passes COROUTINE_SUSPENDED up; otherwise Unit is returned.
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }
}
