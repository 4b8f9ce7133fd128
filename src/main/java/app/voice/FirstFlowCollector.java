/*
 * Presents a SharedFlow as a Flow whose collection sends each shared value through a
 * PacketTypeFilter wrapped around the caller's collector.
 */
package app.voice;
import kotlinx.coroutines.flow.SharedFlow;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class FirstFlowCollector implements Flow {
    public final Flow source;

    public FirstFlowCollector(SharedFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new PacketTypeFilter(collector), continuation);
        // Propagates COROUTINE_SUSPENDED so the caller suspends; any finished collection reports
        // Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
